/*
 * Builds the help pages behind a FAQ menu, one HTML document per menu index from 0 to 4, with all
 * visible text read from string resources. getHelpHtml joins a fixed head with embedded styles, a
 * title, and question and answer pairs formatted by inherited helpers. For an Arabic locale the
 * body content is wrapped in a right-to-left div by openRtlWrapper and closeRtlWrapper, which each
 * check the locale separately and must agree. onCreate sets up the toolbar and title, and
 * getDetailActivity names CDFaqContent as the detail screen.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import android.os.Bundle;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.view.FaqMenu;

import java.util.Locale;

import locale.LocaleUtils;

public class CDFaqMenu extends FaqMenu {
    @Override
    public final Class getDetailActivity() {
        return CDFaqContent.class;
    }

    /**
     * Maps a menu index to a full HTML string; any index outside 0 to 4 returns null. Placing
     * default first in the switch changes nothing, since Java uses it only for values no case
     * lists.
     */
    @Override
    public final String getHelpHtml(int index) {
        switch (index) {
            default:
                return null;
            case 0:
                return closeRtlWrapper(openRtlWrapper("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"> \n"
                                .concat("<html>\n")
                                .concat("   <head>\n")
                                .concat("      <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n")
                                .concat("      <meta http-equiv=\"Content-Style-Type\" content= \"text/css\">\n")
                                .concat("      <title></title>\n")
                                .concat("      <style type=\"text/css\">\n")
                                .concat("         @font-face {\n")
                                .concat("         font-family: 'BoschFont';\n")
                                .concat("         src: url(\"file:///android_res/font/boschsans_regular.otf\");\n")
                                .concat("         }\n")
                                .concat("         h3.title {padding-top : 0px;} \n")
                                .concat("         p.question {margin: 20.0px 0.0px 18.0px 0.0px; font-family: 'BoschFont'; font-weight:bold;}\n")
                                .concat("         p.regular {font-family: 'BoschFont'; font-size: 15px;} \n")
                                .concat("         ul {padding-left : 20px; list-style-position:outside; font-family: 'BoschFont'; font-size: 15px;} \n")
                                .concat("         p.list {padding-bottom:5.0px; padding-top:0.0px; margin:0.0px;} \n")
                                .concat("         body {margin-left:auto; margin-right:auto; width:90%; font-family: 'BoschFont';} \n")
                                .concat("      </style>\n")
                                .concat("   </head>")
                                .concat("<body>"))
                        .concat(wrapTitle(getString(R.string.getting_started)))
                        .concat(wrapQuestion(getString(R.string.faq_getting_started_question1)))
                        .concat(formatHelpText(getString(R.string.faq_getting_started_answer1))))
                        .concat("</body>");
            // Same head and nesting as index 0, with four question and answer pairs. Any new pair
            // must be appended inside the closeRtlWrapper argument so it stays within the
            // right-to-left div.
            case 1:
                return closeRtlWrapper(openRtlWrapper("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"> \n"
                                .concat("<html>\n")
                                .concat("   <head>\n")
                                .concat("      <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n")
                                .concat("      <meta http-equiv=\"Content-Style-Type\" content= \"text/css\">\n")
                                .concat("      <title></title>\n")
                                .concat("      <style type=\"text/css\">\n")
                                .concat("         @font-face {\n")
                                .concat("         font-family: 'BoschFont';\n")
                                .concat("         src: url(\"file:///android_res/font/boschsans_regular.otf\");\n")
                                .concat("         }\n")
                                .concat("         h3.title {padding-top : 0px;} \n")
                                .concat("         p.question {margin: 20.0px 0.0px 18.0px 0.0px; font-family: 'BoschFont'; font-weight:bold;}\n")
                                .concat("         p.regular {font-family: 'BoschFont'; font-size: 15px;} \n")
                                .concat("         ul {padding-left : 20px; list-style-position:outside; font-family: 'BoschFont'; font-size: 15px;} \n")
                                .concat("         p.list {padding-bottom:5.0px; padding-top:0.0px; margin:0.0px;} \n")
                                .concat("         body {margin-left:auto; margin-right:auto; width:90%; font-family: 'BoschFont';} \n")
                                .concat("      </style>\n")
                                .concat("   </head>")
                                .concat("<body>"))
                        .concat(wrapTitle(getString(R.string.creating_new_projects_and_reports)))
                        .concat(wrapQuestion(getString(R.string.faq_creating_new_question1)))
                        .concat(formatHelpText(getString(R.string.faq_creating_new_answer1)))
                        .concat(wrapQuestion(getString(R.string.faq_creating_new_question2)))
                        .concat(formatHelpText(getString(R.string.faq_creating_new_answer2)))
                        .concat(wrapQuestion(getString(R.string.faq_creating_new_question3)))
                        .concat(formatHelpText(getString(R.string.faq_creating_new_answer3)))
                        .concat(wrapQuestion(getString(R.string.faq_creating_new_question4)))
                        .concat(formatHelpText(getString(R.string.faq_creating_new_answer4))))
                        .concat("</body>");
            // Same head and nesting, with two pairs under the editing title.
            case 2:
                return closeRtlWrapper(openRtlWrapper("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"> \n"
                                .concat("<html>\n")
                                .concat("   <head>\n")
                                .concat("      <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n")
                                .concat("      <meta http-equiv=\"Content-Style-Type\" content= \"text/css\">\n")
                                .concat("      <title></title>\n")
                                .concat("      <style type=\"text/css\">\n")
                                .concat("         @font-face {\n")
                                .concat("         font-family: 'BoschFont';\n")
                                .concat("         src: url(\"file:///android_res/font/boschsans_regular.otf\");\n")
                                .concat("         }\n")
                                .concat("         h3.title {padding-top : 0px;} \n")
                                .concat("         p.question {margin: 20.0px 0.0px 18.0px 0.0px; font-family: 'BoschFont'; font-weight:bold;}\n")
                                .concat("         p.regular {font-family: 'BoschFont'; font-size: 15px;} \n")
                                .concat("         ul {padding-left : 20px; list-style-position:outside; font-family: 'BoschFont'; font-size: 15px;} \n")
                                .concat("         p.list {padding-bottom:5.0px; padding-top:0.0px; margin:0.0px;} \n")
                                .concat("         body {margin-left:auto; margin-right:auto; width:90%; font-family: 'BoschFont';} \n")
                                .concat("      </style>\n")
                                .concat("   </head>")
                                .concat("<body>"))
                        .concat(wrapTitle(getString(R.string.editing_reports)))
                        .concat(wrapQuestion(getString(R.string.faq_editing_question1)))
                        .concat(formatHelpText(getString(R.string.faq_editing_answer1)))
                        .concat(wrapQuestion(getString(R.string.faq_editing_question2)))
                        .concat(formatHelpText(getString(R.string.faq_editing_answer2))))
                        .concat("</body>");
            // Same head and nesting, with three pairs under the export title.
            case 3:
                return closeRtlWrapper(openRtlWrapper("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"> \n"
                                .concat("<html>\n")
                                .concat("   <head>\n")
                                .concat("      <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n")
                                .concat("      <meta http-equiv=\"Content-Style-Type\" content= \"text/css\">\n")
                                .concat("      <title></title>\n")
                                .concat("      <style type=\"text/css\">\n")
                                .concat("         @font-face {\n")
                                .concat("         font-family: 'BoschFont';\n")
                                .concat("         src: url(\"file:///android_res/font/boschsans_regular.otf\");\n")
                                .concat("         }\n")
                                .concat("         h3.title {padding-top : 0px;} \n")
                                .concat("         p.question {margin: 20.0px 0.0px 18.0px 0.0px; font-family: 'BoschFont'; font-weight:bold;}\n")
                                .concat("         p.regular {font-family: 'BoschFont'; font-size: 15px;} \n")
                                .concat("         ul {padding-left : 20px; list-style-position:outside; font-family: 'BoschFont'; font-size: 15px;} \n")
                                .concat("         p.list {padding-bottom:5.0px; padding-top:0.0px; margin:0.0px;} \n")
                                .concat("         body {margin-left:auto; margin-right:auto; width:90%; font-family: 'BoschFont';} \n")
                                .concat("      </style>\n")
                                .concat("   </head>")
                                .concat("<body>"))
                        .concat(wrapTitle(getString(R.string.exporting_projects_and_reports)))
                        .concat(wrapQuestion(getString(R.string.faq_export_question1)))
                        .concat(formatHelpText(getString(R.string.faq_export_answer1)))
                        .concat(wrapQuestion(getString(R.string.faq_export_question2)))
                        .concat(formatHelpText(getString(R.string.faq_export_answer2)))
                        .concat(wrapQuestion(getString(R.string.faq_export_question3)))
                        .concat(formatHelpText(getString(R.string.faq_export_answer3))))
                        .concat("</body>");
            // Same head and nesting, with two pairs under the settings title. The head text is
            // repeated in every case, so a style change must be made in all five copies to keep
            // the pages alike.
            case 4:
                return closeRtlWrapper(openRtlWrapper("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"> \n"
                                .concat("<html>\n")
                                .concat("   <head>\n")
                                .concat("      <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n")
                                .concat("      <meta http-equiv=\"Content-Style-Type\" content= \"text/css\">\n")
                                .concat("      <title></title>\n")
                                .concat("      <style type=\"text/css\">\n")
                                .concat("         @font-face {\n")
                                .concat("         font-family: 'BoschFont';\n")
                                .concat("         src: url(\"file:///android_res/font/boschsans_regular.otf\");\n")
                                .concat("         }\n")
                                .concat("         h3.title {padding-top : 0px;} \n")
                                .concat("         p.question {margin: 20.0px 0.0px 18.0px 0.0px; font-family: 'BoschFont'; font-weight:bold;}\n")
                                .concat("         p.regular {font-family: 'BoschFont'; font-size: 15px;} \n")
                                .concat("         ul {padding-left : 20px; list-style-position:outside; font-family: 'BoschFont'; font-size: 15px;} \n")
                                .concat("         p.list {padding-bottom:5.0px; padding-top:0.0px; margin:0.0px;} \n")
                                .concat("         body {margin-left:auto; margin-right:auto; width:90%; font-family: 'BoschFont';} \n")
                                .concat("      </style>\n")
                                .concat("   </head>")
                                .concat("<body>"))
                        .concat(wrapTitle(getString(R.string.title_settings)))
                        .concat(wrapQuestion(getString(R.string.faq_settings_question1)))
                        .concat(formatHelpText(getString(R.string.faq_settings_answer1)))
                        .concat(wrapQuestion(getString(R.string.faq_settings_question2)))
                        .concat(formatHelpText(getString(R.string.faq_settings_answer2))))
                        .concat("</body>");
        }
    }

    /**
     * Appends the closing div only when the locale's language code is exactly "ar"; a null locale
     * or any other language returns the input unchanged. Its test must stay the same as
     * openRtlWrapper's, or the markup ends up with an unmatched div.
     */
    public final String closeRtlWrapper(String html) {
        Locale locale = LocaleUtils.getLocale(this);
        if (locale == null || !locale.getLanguage().equals("ar")) {
            return html;
        }
        return html.concat("</div>");
    }

    /**
     * For Arabic, appends the opening right-to-left div after the given text, which ends with the
     * opening body tag, so the div wraps all page content. Otherwise returns the input unchanged.
     */
    public final String openRtlWrapper(String html) {
        Locale locale = LocaleUtils.getLocale(this);
        if (locale == null || !locale.getLanguage().equals("ar")) {
            return html;
        }
        return html.concat("<div dir=\"RTL\">");
    }

    /**
     * Used for both the dialog title and, in onCreate, the screen title.
     */
    @Override
    public final String getDialogTitle() {
        return getString(R.string.help_section);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.construction_documents_faq_menu;
    }

    /**
     * Sets up the toolbar before enabling the up button and setting the title.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupToolbar();
        setHomeAsUpEnabled(true);
        setTitle(getString(R.string.help_section));
    }
}
