/*
 * Supplies FaqMenu with the measuring camera's help pages and names MCFaqContent as the screen
 * that shows them. getHelpHtml maps section indices 0 to 3 to full HTML documents, each built by
 * page from a title and question/answer string resources. Any other index gives null. onCreate
 * sets up the toolbar with up navigation and the help title.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import android.os.Bundle;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.view.FaqMenu;

/**
 * Help menu of the measuring camera on the phone. Each section's answers are built here as HTML
 * and shown by MCFaqContent.
 */
public class MCFaqMenu extends FaqMenu {
    /**
     * Shared document start: HTML 4.01 strict doctype, UTF-8, bold question paragraphs and a
     * centred body 90% wide; page closes body and html after the pairs.
     */
    private static final String HEAD = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">\n"
            + "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><style type=\"text/css\">"
            + "p.question {font-weight:bold;} body {margin-left:auto; margin-right:auto; width:90%;}"
            + "</style></head><body>";

    @Override
    public final Class getDetailActivity() {
        return MCFaqContent.class;
    }

    @Override
    public final String getHelpHtml(int index) {
        // Index 2 has four question/answer pairs and the others two; an index past 3 gets null.
        switch (index) {
            case 0:
                return page(R.string.getting_started, R.string.mc_faq_getting_started_question1, R.string.mc_faq_getting_started_answer1,
                        R.string.mc_faq_getting_started_question2, R.string.mc_faq_getting_started_answer2);
            case 1:
                return page(R.string.creating_and_editing_folders, R.string.mc_faq_creating_and_editing_folders_question1, R.string.mc_faq_creating_and_editing_folders_answer1,
                        R.string.mc_faq_creating_and_editing_folders_question2, R.string.mc_faq_creating_and_editing_folders_answer2);
            case 2:
                return page(R.string.editing_measurement_photos, R.string.mc_faq_editing_measurement_photos_question1, R.string.mc_faq_editing_measurement_photos_answer1,
                        R.string.mc_faq_editing_measurement_photos_question2, R.string.mc_faq_editing_measurement_photos_answer2,
                        R.string.mc_faq_editing_measurement_photos_question3, R.string.mc_faq_editing_measurement_photos_answer3,
                        R.string.mc_faq_editing_measurement_photos_question4, R.string.mc_faq_editing_measurement_photos_answer4);
            case 3:
                return page(R.string.export, R.string.mc_faq_export_question1, R.string.mc_faq_export_answer1,
                        R.string.mc_faq_export_question2, R.string.mc_faq_export_answer2);
            default:
                return null;
        }
    }

    // The title, then the question and answer pairs in order.
    private String page(int title, int... questionsAndAnswers) {
        // wrapTitle, wrapQuestion and formatHelpText come from FaqMenu; their output is appended
        // in title, question, answer order.
        String html = HEAD.concat(wrapTitle(getString(title)));
        // The i + 1 < length check keeps complete pairs only: with five ids after the title, i
        // runs 0 and 2, and a trailing lone question at index 4 is dropped.
        for (int i = 0; i + 1 < questionsAndAnswers.length; i += 2) {
            html = html.concat(wrapQuestion(getString(questionsAndAnswers[i])))
                    .concat(formatHelpText(getString(questionsAndAnswers[i + 1])));
        }
        return html.concat("</body></html>");
    }

    @Override
    public final String getDialogTitle() {
        return getString(R.string.help_section);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.measuring_camera_faq_menu;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupToolbar();
        setHomeAsUpEnabled(true);
        // The title is set after the toolbar is set up, using the same string as the dialog title.
        setTitle(getString(R.string.help_section));
    }
}
