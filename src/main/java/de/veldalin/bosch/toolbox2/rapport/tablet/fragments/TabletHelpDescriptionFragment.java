/*
 * Shows the help text for one topic in a WebView on the tablet layout. onViewCreated reads the
 * topic index that TabletHelpMainFragment keeps in its static helpPosition field, and generateHtml
 * turns that index into a full HTML page built from string resources. makeTitle, makeQuestion and
 * parseAnswer wrap each resource in markup, and the RTL helpers wrap the content in a
 * right-to-left div when the preferred language is Arabic. The finished page has its image marker
 * swapped for an inline image and its non-ASCII chars turned into character references. It is then
 * URL-encoded and handed to WebView.loadData.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet.fragments;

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

public class TabletHelpDescriptionFragment extends SettingsBaseFragment {

    private static final String LOG_TAG = HelpDescriptionActivity.class.getSimpleName();

    /**
     * Set in onViewCreated and read by the RTL helpers to look up the preferred locale, so
     * generateHtml must run only after it has been assigned.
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
        context = getContext();

        String values[] = {
                getString(R.string.rapport_help_item1),
                getString(R.string.rapport_help_item2),
                getString(R.string.rapport_help_item3),
                getString(R.string.rapport_help_item4),
                getString(R.string.rapport_help_item5),
                getString(R.string.rapport_help_item6)
        };

        // Shared static state: the list fragment writes helpPosition on each click before it asks
        // for this fragment, so a new instance shows the topic tapped last. The starting value 0
        // shows the first topic.
        int helpItem = TabletHelpMainFragment.helpPosition;

        WebView mWebView = (WebView) view.findViewById(R.id.webViewHelpDescr);

        String content = generateHtml(helpItem);
        
        // Every __img_tag_pl__ marker in the resource text becomes a 10 by 10 img tag whose PNG
        // pixels travel inside a data URI, so the image needs no file or network access.
        String changedContent = content.replaceAll("__img_tag_pl__", "<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADsAAAA6CAYAAAAOeSEWAAAACXBIWXMAADIjAAAyIwHN55PYAAAAIGNIUk0AAHolAACAgwAA+f8AAIDpAAB1MAAA6mAAADqYAAAXb5JfxUYAAAi5SURBVHja1Ft7UFTXGf+dc+8uAru4LguLyFJxRdAAKtHgiwRB2ySN2miqxZbYjjWZidOX0yZtJh0zY6btMKavadqZtFoV66OKTqPNhCi+gihSUVERKQgi4EoXQd7s3ntO/zCaqPcsl5fu/v5iON859/zO+c73fec735KFv+jBSODlOdIadztWtXdzR1sXt12/xUO05CwmwmxhpHOMCY1WMykeYyYbdx1TKkdiTmS4yOZkyaa2Lv5T122+/L9NPKGtk9PBjjUxmrY5IkhJpIX8avdx5YTfkF05X3bW3GT7Llxjyb0ekOHeDUcE6ZnmpLkHTqvvPjGy2Rmyvek23156Vc3q7ht+khq73Z4SR3+876Ty98dKdmGqlFdaxVYORVUHi5Q42pDooN/95wmlcETJZmfI9gvXWHlFPYvEE0SQAchIkTYVnFW/PyJklz8rZxVXqAcb3HzUQD4QaSFwjiWIDqdw2B7U9h4Pxw03R00TR81NBkUdGOmZk2hVooM+nVeodOqRl/UIfWO29MOPS9Xfd/ZwolPVkJ4kIS2RImqMvuOsqEB5LcOpKyqOnGfo6OH99imtYpPau1GXnSE/tfOYcmvIO/vCTOlPh8rUtXpWPXOqhFcXyIgOH5q9Ygz4tEzFlkMKbnf0TzouinTNnixN3nFUuTFosotnSe98XKpu6I9oShzFmhdkJMQMr73q8wL5RQp2H1fQ4/EtO2kcbU1LpLG+VFpIdtk8ecXBEmVXn9e3ofjJUgMyp0ojapDudHFs2OFFeS3zKZc6kV4rq2ZOUTsVBAqO4gp1my+ikRaC375mHHGiADA6lCB3tRFLZvv+Vlk1m7AwVdopapec6e88ugIUF6ubuFXUKSGGIne1ETG2x+dmCQGeSZBgMRGUVTMwwVGub+ZJS+fKFyvq2ZV+rfGiWdK7B06rsb6IblxjRJBB/0Q/+Y+KygaxCq7+mgxzsD6jtihNQpAB2LjXK7TqZdXqlpws+WBeoeIRks3Jkk2flqlviz4UHU7w3irDgIgCwPkahiMXxFZuZYYMc7D+8b6aKqHWxZFfpGi2X3NxszOabwWQLTyzjS38H7dauSYVWQJ+udKA0aEE/oA1z8tISxAfo5JKtjwnS7Zqks3Jkq1l1ewlUefXXzTAOZbCX0Ap8PMVRtjCtBe/vZvTphb+N02yrlb+gSiwd46lWJQmwd8QOgp4/UVxEHiuhi3OyZKNj5CtamSLxbsqg1L4JZ5LkZA0Xntytzu4dKeLv/kA2W+my4tEaZMpsRTTnH7K9HN8J1O8u9eb+ZoHyLpa+Vsi4WXzJPg7UidSxNi0z27lDRZ7z1BRAGh0sxQtQXMwwezJ/k8WABZMl4TxdUc3/x4A0OwM2V7XzM2C+yLkwOCKzGniibrb8QoA0F4PX8wEwU1qPEWgIGoMQaRFW5Wb23gCANDuPqSJBkj6SuCQvXfV1CR7h48GALmjB8miiEmUZbhUx7DuQ8/wWdPcPt2yaQkUG1YZNdtERqqtk9PsDNlOez3cJlILGlgbC0eEOJRlHAnUo0AzgWYxEQQafMXtqgob9SoI0gzFggKOK0J95D1VxqMoJeCCbQ84MN9ZGy81yOjVaunxBB7Zrl5xm0RJi5CsnhSmv+FOF/d1JWySQ4LILQATH250tXIoKjQjKGc0xQdrjbonseWQgtIqsY5tWGWE1aT3XIqNUO0tMdkgAy7JIUGoBjBXS/+vNzPNC3uwEYgfp98v9ZdfirOLo5+B4Mb/tMmGhxElr1DppKGjyHFR54r6wFLl8zXa2mO3kNsAQENHYY8ogXamUg0YorUuLnwfso8h5wCA5hUqnY4I2qa5Utf0PTD5Aw6fE2+MJRT59++zjghyUnQXPFbOAsK/HhWkak3BhJuCydb7ZO0Wsl4UB+8/qfTnrJ84jlxQ4W7X1sDJDlJ5L1lOAWDXceVsfDRt0RJucHOfCW5/2NXdxxVhe4yN/O6+r/3Cd5Itog6bCxS/jagOlKi43sxFRHv3F6t/fYRsuJm8HR1O+rTTGhzbDit+R9TVyrG5QPzUmBxHNz0QRd37I69Q8SSPp9tFHfOLfEdBjxs9HmB9nkeocWOtxGMLI+s0yQJApIW8MSGKdIg+kLvHi6YW/3BFv9ntQa1LPJcZk+ivH37Fe+Tlfdk8ecX+YmWXyALbwgj++Ib4jUUU2fhapPnTJATrD7WxuUDBLh9GaUosba6oZ/aH/69ZZpCeJBV9dkmdKxos0kKw/tuGAcXHw2V5//JvL/51SuwdwkII+/oz0vSdx5TyR24+Wh3G20nmxGjaLhqwuY1j3YcefHbp8bmkjh6ONzd5fBIFgIwUul6LqJBsXqHimRFPM61mIhy5zwts2OHF5gIFvmovhgNXGxh+8GdPvwUk6UnSyY9Oq++J2n2WBr0yT176yVl1b3/FXrYwglcXyHh+xvA+HzS13HV5eoKatAR6ueQqS/Ilo1lA8sUVj115KU2uv+Hmiz2KuPK0uw84dYWh6LIKq+lu6d5Q0rCuVo6thxW8n+9Fzc3+rf80J62bEkuTy2uZz1XRVbu4/Fl5VnGFelRv3WKwEUiNl5CeRDFzEtVVHFJRz3DmKsOJiyoa3PrdW1oiLS+pZFP1yOou1MzOkO0X69j5S3UsaqA7ZQ4miLISWEKBiM8zEopyN42iqNynvxRBloBnk6WPjpxXl+jtM+B643lPSaeKLquznmRAETGaKOlJ0msDLbQe8MkquqzOfnmOtFYUR48kKAXmTJHOLJguxQymonzQZfM5WbKpqYVvK61iS9q7R76iPGk8dSXG0LV7i5R9gx1jyD+IyMmSra5W/oeqRrZUVJcxWIQEgSc6aO2EKPqzoZAcNrJfxreek592t/O3Gt18/tVGZhtMhsNqJmr8OHLZbiF7RoeS3IeDeb8h+2WsnC872rr4j7p6MbW7l8c23+Ex99o8XshGAxQACDGS7rBQNIWFkPKwEFKQX6RsH6mj8P8BALqog+v47C6uAAAAAElFTkSuQmCC\" width=\"10\" height=\"10\">");
        // After this step the page is pure ASCII, and each non-ASCII char is a decimal reference
        // that the WebView turns back into the same char.
        String strEncodedHtml = utf_eight_to_web(changedContent);
        try {

            // loadData treats its data as percent-encoded when the encoding is not base64, so the
            // page is URL-encoded first. URLEncoder writes each space as '+', which would show up
            // literally, so every '+' is turned back into a space. A real '+' in the text was
            // already encoded as %2B and stays intact; for example "a b+c" becomes "a+b%2Bc" and
            // then "a b%2Bc".
            String base64EncodedHTML = URLEncoder.encode(strEncodedHtml, "UTF-8").replaceAll("\\+", " ");
            mWebView.loadData(base64EncodedHTML, "text/html", null);

        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this branch is not expected to run; if it did,
            // the WebView would stay empty.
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
     * Replaces every char above 127 with a decimal HTML character reference and copies ASCII
     * unchanged. For example, 'ü' (252) becomes "&#252;". It works one UTF-16 char at a time.
     */
    String utf_eight_to_web(String rawString) {
        StringBuilder returnString = new StringBuilder();
        for (int i = 0; i < rawString.length(); i++) {
            Character rawCharacter = rawString.charAt(i);
            if (rawCharacter <= 127) {
                returnString.append(rawString.charAt(i));
            } else {
                returnString.append(String.format(Locale.US, "&#%d;", (int) rawCharacter));
            }
        }
        return returnString.toString();
    }

    /**
     * Appends an opening right-to-left div only when the preferred locale's language is "ar"; a
     * null locale leaves html unchanged. closeDivTagForRTL tests the same condition, so within one
     * generateHtml call the two tags come in pairs.
     */
    private String openDivTagForRTL(String html) {
        Locale currentLanguage = LocaleDelegate.getPreferenceLocale(context);
        if (currentLanguage != null && currentLanguage.getLanguage().equals("ar")) {
            html += "<div dir=\"RTL\">";
        }
        return html;
    }

    private String closeDivTagForRTL(String html) {
        Locale currentLanguage = LocaleDelegate.getPreferenceLocale(context);
        if (currentLanguage != null && currentLanguage.getLanguage().equals("ar")) {
            html += "</div>";
        }
        return html;
    }

    /**
     * Builds the whole page for the topic at position: the head, the body, the optional RTL div,
     * then the topic's title followed by its questions and answers in resource order. Positions 0
     * to 5 match the six topics, and position 0 has an answer but no question. Any other value
     * gives a page with only the head and an empty body.
     */
    private String generateHtml(int position) {
        String html = "";
        html += getHead();
        html += openBody();
        html = openDivTagForRTL(html);

        switch (position) {
            case 0:
                html += makeTitle(getString(R.string.rapport_help_item1));
                html += parseAnswer(getString(R.string.rapport_help_item1_1));
                break;
            case 1:
                html += makeTitle(getString(R.string.rapport_help_item2));
                html += makeQuestion(getString(R.string.rapport_help_item2_1));
                html += parseAnswer(getString(R.string.rapport_help_item2_2));
                break;
            case 2:
                html += makeTitle(getString(R.string.rapport_help_item3));
                html += makeQuestion(getString(R.string.rapport_help_item3_1));
                html += parseAnswer(getString(R.string.rapport_help_item3_2));
                html += parseAnswer(getString(R.string.rapport_help_item3_3));
                html += makeQuestion(getString(R.string.rapport_help_item3_4));
                html += parseAnswer(getString(R.string.rapport_help_item3_5));
                break;
            case 3:
                html += makeTitle(getString(R.string.rapport_help_item4));
                html += makeQuestion(getString(R.string.rapport_help_item4_1));
                html += parseAnswer(getString(R.string.rapport_help_item4_2));
                html += makeQuestion(getString(R.string.rapport_help_item4_3));
                html += parseAnswer(getString(R.string.rapport_help_item4_4));
                break;
            case 4:
                html += makeTitle(getString(R.string.rapport_help_item5));
                html += makeQuestion(getString(R.string.rapport_help_item5_1));
                html += parseAnswer(getString(R.string.rapport_help_item5_2));

                html += makeQuestion(getString(R.string.rapport_help_item5_3));
                html += parseAnswer(getString(R.string.rapport_help_item5_4));

                html += makeQuestion(getString(R.string.rapport_help_item5_5));
                html += parseAnswer(getString(R.string.rapport_help_item5_6));
                html += parseAnswer(getString(R.string.rapport_help_item5_7));
                break;
            case 5:
                html += makeTitle(getString(R.string.rapport_help_item6));
                html += makeQuestion(getString(R.string.rapport_help_item6_1));
                html += parseAnswer(getString(R.string.rapport_help_item6_2));

                html += makeQuestion(getString(R.string.rapport_help_item6_3));
                html += parseAnswer(getString(R.string.rapport_help_item6_4));
                break;
        }

        html = closeDivTagForRTL(html);
        html += closeBody();
        return html;
    }

    /**
     * The style rules match the classes written by the builders: h3.title by makeTitle, p.question
     * by makeQuestion, p.regular and p.list by makeRegularParagraph and makeListParagraph, and ul
     * by parseAnswer. Renaming a class in one place means changing it in the other. The body is
     * centered at 90% width.
     */
    private String getHead() {
        return "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"> "
                + "<html> "
                + "<head> "
                + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"> "
                + "<meta http-equiv=\"Content-Style-Type\" content= \"text/css\"> "
                + "<title></title> "
                + "<style type=\"text/css\">h3.title {padding-top : 0px;} p.question {margin: 20.0px 0.0px 18.0px 0.0px; "
                + "font-weight:bold;} p.regular {font: 15.0px Helvetica;} ul {padding-left : 20px; list-style-position:outside; font: 15.0px Helvetica;} p.list {padding-bottom:5.0px; padding-top:0.0px; margin:0.0px;} body {margin-left:auto; margin-right:auto; width:90%;} </style> "
                + "</head>";
    }

    private String openBody() {
        return "<body>";
    }

    private String closeBody() {
        return "</body>";
    }

    private String makeTitle(String title) {
        String resultString = "";
        // Only titles get apostrophes turned into &#39;. Question and answer text is inserted
        // unchanged.
        resultString = title.replaceAll("'", "&#39;");
        return "<h3 class=\"title\">" + resultString + "</h3>";
    }

    private String makeQuestion(String question) {
        return "<p class=\"question\">" + question + "</p>";
    }

    /**
     * Turns an answer with __bullet__ markers into HTML. Newlines are removed without adding a
     * space, so wrapped lines run together, and then the text is trimmed. Text before the first
     * marker becomes a regular paragraph, and each later segment becomes a trimmed list item
     * inside one ul. For example, "Intro__bullet__A __bullet__B" gives the paragraph "Intro" plus
     * a list of "A" and "B", while "__bullet__A" gives only the list.
     */
    protected String parseAnswer(String answer) {
        String answerResult = "";
        answer = answer.replaceAll("\n", "");
        answer = answer.trim();

        boolean startsWithPointer = false;
        // A leading marker means there is no intro paragraph. It is removed so that split does not
        // produce an empty first segment, which would otherwise become an empty list item.
        if (answer.startsWith("__bullet__")) {
            startsWithPointer = true;
            answer = answer.replaceFirst("__bullet__", "");
        }

        // split drops trailing empty segments, so a trailing marker adds no item, but two markers
        // in a row give an empty item between them. An empty answer still yields one empty segment
        // and thus an empty regular paragraph.
        String[] answers = answer.split("__bullet__");
        int startIndex = 0;
        if (!startsWithPointer && answers.length > 0) {
            answerResult += makeRegularParagraph(answers[0]);
            startIndex++;
        }

        // The ul is written only when at least one segment is left after the intro, so an answer
        // without markers yields just the paragraph.
        if (answers.length > startIndex) {
            answerResult += "<ul>";
            for (int i = startIndex; i < answers.length; i++) {
                String bullet = answers[i].trim();
                answerResult += "<li>";
                answerResult += makeListParagraph(bullet);
                answerResult += "</li>";
            }
            answerResult += "</ul>";
        }

        return answerResult;
    }

    protected String makeRegularParagraph(String text) {
        return "<p class=\"regular\">" + text + "</p>";
    }

    protected String makeListParagraph(String text) {
        return "<p class=\"list\">" + text + "</p>";
    }

    /**
     * Example: "a -b -c" becomes "a<br>-b<br>-c"; a dash with no space before it stays on its
     * line.
     */
    private String makeSimpleList(String ansWithoutStar) {
        return ansWithoutStar.replaceAll(" -", "<br>-");
    }

}
