/*
 * Builds one help page as an HTML string and shows it in a WebView. When the view is created, the
 * section index comes from the static helpPosition of CDHelpMainFragment. generateHtml assembles a
 * head, a body, an optional right-to-left wrapper, a title and question/answer blocks from string
 * resources. The result then goes through a placeholder swap, an escape of non-ASCII characters
 * and URL encoding before loadData. parseAnswer turns each answer into a paragraph, a bulleted
 * list or both, styled with the CSS classes declared in getHead.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.tablet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.rapport.activity.HelpDescriptionActivity;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.SettingsBaseFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class CDHelpDescriptionFragment extends SettingsBaseFragment {

    private static final String LOG_TAG = HelpDescriptionActivity.class.getSimpleName();
    /**
     * Assigned in onViewCreated and read by the right-to-left helpers to look up the preferred
     * locale; it stays null until the view exists.
     */
    private Context context;

    @Override
    public int getTitleResId() {
        return R.string.help_section;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rapport_layout_help_tablet_description, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set first, because generateHtml below calls openDivTagForRTL and closeDivTagForRTL,
        // which need this context for the locale lookup.
        context = getContext();
        String[] items = { getString(R.string.rapport_help_item1),
                getString(R.string.rapport_help_item2),
                getString(R.string.rapport_help_item3),
                getString(R.string.rapport_help_item4),
                getString(R.string.rapport_help_item5),
                getString(R.string.rapport_help_item6) };
        // Shared static state: the main list fragment writes this index on each click, so the page
        // shown is whichever section was chosen last, or 0 if none was chosen yet.
        int helpPosition = CDHelpMainFragment.helpPosition;
        WebView webView = (WebView)view.findViewById(R.id.webViewHelpDescr);
        // generateHtml has cases for indexes 0 to 4, matching the five entries of the main list in
        // the same order.
        String html = this.generateHtml(helpPosition);
        // Each __img_tag_pl__ marker in the resource text becomes an inline 10 by 10 image tag;
        // the tag is plain ASCII, so the escape step that follows leaves it intact.
        html = html.replaceAll("__img_tag_pl__", "<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADsAAAA6CAYAAAAOeSEWAAAACXBIWXMAADIjAAAyIwHN55PYAAAAIGNIUk0AAHolAACAgwAA+f8AAIDpAAB1MAAA6mAAADqYAAAXb5JfxUYAAAi5SURBVHja1Ft7UFTXGf+dc+8uAru4LguLyFJxRdAAKtHgiwRB2ySN2miqxZbYjjWZidOX0yZtJh0zY6btMKavadqZtFoV66OKTqPNhCi+gihSUVERKQgi4EoXQd7s3ntO/zCaqPcsl5fu/v5iON859/zO+c73fec770KUAAAAdztWtXdzR1sXt12/xUO05CwmwmxhpHOMCY1WMykeYyYbdx1TKkdiTmS4yOZkyaa2Lv5T122+/L9NPKGtk9PBjjUxmrY5IkhJpIX8avdx5YTfkF05X3bW3GT7Llxjyb0ekOHeDUcE6ZnmpLkHTqvvPjGy2Rmyvek23156Vc3q7ht+khq73Z4SR3+876Ty98dKdmGqlFdaxVYORVUHi5Q42pDooN/95wmlcETJZmfI9gvXWHlFPYvEE0SQAchIkTYVnFW/PyJklz8rZxVXqAcb3HzUQD4QaSFwjiWIDqdw2B7U9h4Pxw03R00TR81NBkUdGOmZk2hVooM+nVeodOqRl/UIfWO29MOPS9Xfd/ZwolPVkJ4kIS2RImqMvuOsqEB5LcOpKyqOnGfo6OH99imtYpPau1GXnSE/tfOYcmvIO/vCTOlPh8rUtXpWPXOqhFcXyIgOH5q9Ygz4tEzFlkMKbnf0TzouinTNnixN3nFUuTFosotnSe98XKpu6I9oShzFmhdkJMQMr73q8wL5RQp2H1fQ4/EtO2kcbU1LpLG+VFpIdtk8ecXBEmVXn9e3ofjJUgMyp0ojapDudHFs2OFFeS3zKZc6kV4rq2ZOUTsVBAqO4gp1my+ikRaC375mHHGiADA6lCB3tRFLZvv+Vlk1m7AwVdopapec6e88ugIUF6ubuFXUKSGGIne1ETG2x+dmCQGeSZBgMRGUVTMwwVGub+ZJS+fKFyvq2ZV+rfGiWdK7B06rsb6IblxjRJBB/0Q/+Y+KygaxCq7+mgxzsD6jtihNQpAB2LjXK7TqZdXqlpws+WBeoeIRks3Jkk2flqlviz4UHU7w3irDgIgCwPkahiMXxFZuZYYMc7D+8b6aKqHWxZFfpGi2X3NxszOabwWQLTyzjS38H7dauSYVWQJ+udKA0aEE/oA1z8tISxAfo5JKtjwnS7Zqks3Jkq1l1ewlUefXXzTAOZbCX0Ap8PMVRtjCtBe/vZvTphb+N02yrlb+gSiwd46lWJQmwd8QOgp4/UVxEHiuhi3OyZKNj5CtamSLxbsqg1L4JZ5LkZA0Xntytzu4dKeLv/kA2W+my4tEaZMpsRTTnH7K9HN8J1O8u9eb+ZoHyLpa+Vsi4WXzJPg7UidSxNi0z27lDRZ7z1BRAGh0sxQtQXMwwezJ/k8WABZMl4TxdUc3/x4A0OwM2V7XzM2C+yLkwOCKzGniibrb8QoA0F4PX8wEwU1qPEWgIGoMQaRFW5Wb23gCANDuPqSJBkj6SuCQvXfV1CR7h48GALmjB8miiEmUZbhUx7DuQ8/wWdPcPt2yaQkUG1YZNdtERqqtk9PsDNlOez3cJlILGlgbC0eEOJRlHAnUo0AzgWYxEQQafMXtqgob9SoI0gzFggKOK0J95D1VxqMoJeCCbQ84MN9ZGy81yOjVaunxBB7Zrl5xm0RJi5CsnhSmv+FOF/d1JWySQ4LILQATH250tXIoKjQjKGc0xQdrjbonseWQgtIqsY5tWGWE1aT3XIqNUO0tMdkgAy7JIUGoBjBXS/+vNzPNC3uwEYgfp98v9ZdfirOLo5+B4Mb/tMmGhxElr1DppKGjyHFR54r6wFLl8zXa2mO3kNsAQENHYY8ogXamUg0YorUuLnwfso8h5wCA5hUqnY4I2qa5Utf0PTD5Aw6fE2+MJRT59++zjghyUnQXPFbOAsK/HhWkak3BhJuCydb7ZO0Wsl4UB+8/qfTnrJ84jlxQ4W7X1sDJDlJ5L1lOAWDXceVsfDRt0RJucHOfCW5/2NXdxxVhe4yN/O6+r/3Cd5Itog6bCxS/jagOlKi43sxFRHv3F6t/fYRsuJm8HR1O+rTTGhzbDit+R9TVyrG5QPzUmBxHNz0QRd37I69Q8SSPp9tFHfOLfEdBjxs9HmB9nkeocWOtxGMLI+s0yQJApIW8MSGKdIg+kLvHi6YW/3BFv9ntQa1LPJcZk+ivH37Fe+Tlfdk8ecX+YmWXyALbwgj++Ib4jUUU2fhapPnTJATrD7WxuUDBLh9GaUosba6oZ/aH/69ZZpCeJBV9dkmdKxos0kKw/tuGAcXHw2V5//JvL/51SuwdwkII+/oz0vSdx5TyR24+Wh3G20nmxGjaLhqwuY1j3YcefHbp8bmkjh6ONzd5fBIFgIwUul6LqJBsXqHimRFPM61mIhy5zwts2OHF5gIFvmovhgNXGxh+8GdPvwUk6UnSyY9Oq++J2n2WBr0yT176yVl1b3/FXrYwglcXyHh+xvA+HzS13HV5eoKatAR6ueQqS/Ilo1lA8sUVj115KU2uv+Hmiz2KuPK0uw84dYWh6LIKq+lu6d5Q0rCuVo6thxW8n+9Fzc3+rf80J62bEkuTy2uZz1XRVbu4/Fl5VnGFelRv3WKwEUiNl5CeRDFzEtVVHFJRz3DmKsOJiyoa3PrdW1oiLS+pZFP1yOou1MzOkO0X69j5S3UsaqA7ZQ4miLISWEKBiM8zEopyN42iqNynvxRBloBnk6WPjpxXl+jtM+B643lPSaeKLquznmRAETGaKOlJ0msDLbQe8MkquqzOfnmOtFYUR48kKAXmTJHOLJguxQymonzQZfM5WbKpqYVvK61iS9q7R76iPGk8dSXG0LV7i5R9gx1jyD+IyMmSra5W/oeqRrZUVJcxWIQEgSc6aO2EKPqzoZAcNrJfxreek592t/O3Gt18/tVGZhtMhsNqJmr8OHLZbiF7RoeS3IeDeb8h+2WsnC872rr4j7p6MbW7l8c23+Ex99o8XshGAxQACDGS7rBQNIWFkPKwEFKQX6RsH6mj8P8BALqog+v47C6uAAAAAElFTkSuQmCC\" width=\"10\" height=\"10\">");
        // After this escape every char is at most 127, so the URL-encoded data below holds no
        // multibyte UTF-8 sequences.
        html = this.utf_eight_to_web(html);
        try {
            // URLEncoder turns spaces into '+', and the replace turns them back into spaces; a
            // literal '+' in the text was already encoded as %2B, so it is not affected. For
            // example "a b+c" becomes "a+b%2Bc" and then "a b%2Bc".
            webView.loadData(URLEncoder.encode(html, "UTF-8").replaceAll("\\+", " "), "text/html", null);
        } catch (UnsupportedEncodingException e) {
            Log.e(LOG_TAG, "No UTF-8 on Android o_O");
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rapport_help, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Replaces every char above 127 with a decimal numeric character reference, for example 'ü'
     * (252) becomes "&#252;". ASCII passes through unchanged, including '<' and '&', so markup
     * already in the string still works.
     */
    String utf_eight_to_web(String string) {

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < string.length(); i ++) {
            Character ch = string.charAt(i);

            if (ch <= 127) {
                builder.append(string.charAt(i));
            } else {
                // Numeric character references need ASCII digits regardless of the device locale
                builder.append(String.format(Locale.US, "&#%d;", (int)ch));
            }
        }
        return builder.toString();
    }

    /**
     * Appends an opening div with dir="RTL" when the preferred locale's language is "ar", and
     * returns the string unchanged otherwise, including when no locale is set.
     */
    private String openDivTagForRTL(String html) {
        Locale locale = LocaleDelegate.getPreferenceLocale(context);
        if (locale != null && locale.getLanguage().equals("ar")) {
            html = html.concat("<div dir=\"RTL\">");
        }
        return html;
    }

    /**
     * Appends the closing tag under the same condition as openDivTagForRTL, so calling both around
     * the content keeps the div balanced as long as the locale does not change between the two
     * calls.
     */
    private String closeDivTagForRTL(String html) {
        Locale locale = LocaleDelegate.getPreferenceLocale(context);
        if (locale != null && locale.getLanguage().equals("ar")) {
            html = html.concat("</div>");
        }
        return html;
    }

    /**
     * Every case builds in the same order: head, body open, optional RTL div, the section title
     * through makeTitle, then each question through makeQuestion followed by its answer through
     * parseAnswer, RTL div close and body close. Case 1 has four question/answer pairs, case 3 has
     * three, cases 2 and 4 have two and case 0 has one. An index without a case returns null.
     */
    private String generateHtml(int position) {
        String html = null;
        switch (position) {
            case 0: {
                html = this.getHead();
                html = html.concat(this.openBody());
                html = openDivTagForRTL(html);
                String title = this.getString(R.string.getting_started);
                html = html.concat(this.makeTitle(title));

                title = this.getString(R.string.faq_getting_started_question1);
                html = html.concat(this.makeQuestion(title));

                String answer = this.getString(R.string.faq_getting_started_answer1);
                html = html.concat(this.parseAnswer(answer));
                html = closeDivTagForRTL(html);
                html = html.concat(this.closeBody());
                break;
            }
            case 1: {
                html = this.getHead();
                html = html.concat(this.openBody());
                html = openDivTagForRTL(html);

                String title = this.getString(R.string.creating_new_projects_and_reports);
                html = html.concat(this.makeTitle(title));

                title = this.getString(R.string.faq_creating_new_question1);
                html = html.concat(this.makeQuestion(title));

                String answer = this.getString(R.string.faq_creating_new_answer1);
                html = html.concat(this.parseAnswer(answer));

                title = this.getString(R.string.faq_creating_new_question2);
                html = html.concat(this.makeQuestion(title));

                answer = this.getString(R.string.faq_creating_new_answer2);
                html = html.concat(this.parseAnswer(answer));

                title = this.getString(R.string.faq_creating_new_question3);
                html = html.concat(this.makeQuestion(title));

                answer = this.getString(R.string.faq_creating_new_answer3);
                html = html.concat(this.parseAnswer(answer));

                title = this.getString(R.string.faq_creating_new_question4);
                html = html.concat(this.makeQuestion(title));

                answer = this.getString(R.string.faq_creating_new_answer4);
                html = html.concat(this.parseAnswer(answer));
                html = closeDivTagForRTL(html);

                html = html.concat(this.closeBody());
                break;
            }
            case 2: {
                html = this.getHead();
                html = html.concat(this.openBody());
                html = openDivTagForRTL(html);

                String title = this.getString(R.string.editing_reports);
                html = html.concat(this.makeTitle(title));

                title = this.getString(R.string.faq_editing_question1);
                html = html.concat(this.makeQuestion(title));

                String answer = this.getString(R.string.faq_editing_answer1);
                html = html.concat(this.parseAnswer(answer));

                title = this.getString(R.string.faq_editing_question2);
                html = html.concat(this.makeQuestion(title));

                answer = this.getString(R.string.faq_editing_answer2);
                html = html.concat(this.parseAnswer(answer));
                html = closeDivTagForRTL(html);

                html = html.concat(this.closeBody());
                break;
            }
            case 3: {
                html = this.getHead();
                html = html.concat(this.openBody());
                html = openDivTagForRTL(html);

                String title = this.getString(R.string.exporting_projects_and_reports);
                html = html.concat(this.makeTitle(title));

                title = this.getString(R.string.faq_export_question1);
                html = html.concat(this.makeQuestion(title));

                String answer = this.getString(R.string.faq_export_answer1);
                html = html.concat(this.parseAnswer(answer));

                title = this.getString(R.string.faq_export_question2);
                html = html.concat(this.makeQuestion(title));

                answer = this.getString(R.string.faq_export_answer2);
                html = html.concat(this.parseAnswer(answer));

                title = this.getString(R.string.faq_export_question3);
                html = html.concat(this.makeQuestion(title));

                answer = this.getString(R.string.faq_export_answer3);
                html = html.concat(this.parseAnswer(answer));
                html = closeDivTagForRTL(html);

                html = html.concat(this.closeBody());
                break;
            }
            case 4: {
                html = this.getHead();
                html = html.concat(this.openBody());
                html = openDivTagForRTL(html);

                String title = this.getString(R.string.title_settings);
                html = html.concat(this.makeTitle(title));

                title = this.getString(R.string.faq_settings_question1);
                html = html.concat(this.makeQuestion(title));

                String answer = this.getString(R.string.faq_settings_answer1);
                html = html.concat(this.parseAnswer(answer));

                title = this.getString(R.string.faq_settings_question2);
                html = html.concat(this.makeQuestion(title));

                answer = this.getString(R.string.faq_settings_answer2);
                html = html.concat(this.parseAnswer(answer));
                html = closeDivTagForRTL(html);

                html = html.concat(this.closeBody());
                break;
            }
        }
        return html;
    }

    /**
     * Fixed HTML head whose style block defines the classes the builders use: title for makeTitle,
     * question for makeQuestion, and regular and list for the answer paragraphs. It also sets the
     * list indentation and a centred body at 90% width.
     */
    private String getHead() {
        String head = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"> <html> <head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"> <meta http-equiv=\"Content-Style-Type\" content= \"text/css\"> <title></title> <style type=\"text/css\">h3.title {padding-top : 0px;} p.question {margin: 20.0px 0.0px 18.0px 0.0px; font-weight:bold;} p.regular {font: 15.0px Helvetica;} ul {padding-left : 20px; list-style-position:outside; font: 15.0px Helvetica;} p.list {padding-bottom:5.0px; padding-top:0.0px; margin:0.0px;} body {margin-left:auto; margin-right:auto; width:90%;} </style> </head>";
        return head;
    }

    private String openBody() {
        return "<body>";
    }

    private String closeBody() {
        return "</body>";
    }

    private String makeTitle(String title) {
        // Only apostrophes become &#39;; no other character is escaped, so markup inside the title
        // string is kept.
        title = title.replaceAll("'", "&#39;");
        return "<h3 class=\"title\">" + title + "</h3>";
    }

    /**
     * Question text is inserted as-is, so tags inside the resource string render as HTML.
     */
    private String makeQuestion(String question) {
        return "<p class=\"question\">" + question + "</p>";
    }

    /**
     * Newlines are removed before trimming, so text split across lines is joined without a space.
     * A leading __bullet__ marker is dropped and sets flag, which makes every part a list item.
     * Otherwise the first part becomes a regular paragraph and the rest become items. Example:
     * "Intro__bullet__ A __bullet__B" splits into "Intro", " A ", "B" and yields a regular
     * paragraph Intro followed by a list with items A and B.
     */
    protected String parseAnswer(String answer) {
        String html = "";
        boolean flag = false;
        answer = answer.replaceAll("\n", "");
        answer = answer.trim();
        if (answer.startsWith("__bullet__")) {
            answer = answer.replaceFirst("__bullet__", "");
            flag = true;
        }
        String[] lines;
        // String.split drops trailing empty parts, so a trailing marker as in "A__bullet__" adds
        // no empty item. An answer that is only "__bullet__" leaves [""] and so one empty item.
        lines = answer.split("__bullet__");
        int i = 0;
        if (!flag) {
            // Unlike list items, the paragraph text is not trimmed. An empty answer still yields
            // one empty regular paragraph, because splitting "" gives one empty part.
            if (lines.length > 0) {
                html = html.concat(this.makeRegularParagraph(lines[0]));
            }
            i = 1;
        }
        // The list is emitted only when at least one part remains after the optional paragraph, so
        // an answer without markers produces no empty ul.
        if (lines.length > i) {
            html = html.concat("<ul>");
            for (int a = i; a < lines.length; a++) {
                html = html.concat("<li>");
                // Items are trimmed, which removes the spaces around each marker, as in " A "
                // becoming "A".
                String line = lines[a].trim();
                html = html.concat(this.makeListParagraph(line)).concat("</li>");
            }
            html = html.concat("</ul>");
        }
        return html;
    }

    protected String makeRegularParagraph(String text) {
        return "<p class=\"regular\">" + text + "</p>";
    }

    protected String makeListParagraph(String text) {
        return "<p class=\"list\">" + text + "</p>";
    }

    private String makeSimpleList(String text) {
        return text.replaceAll(" -", "<br>-");
    }
}
