/*
 * Shows one help section as a styled HTML page in a WebView. onViewCreated reads the static
 * RapportHelpFragment.initialSelection, picks that section's title, question and bullet strings
 * from resources, and passes each through wrapTitle, wrapQuestion or wrapBullets, whose CSS
 * classes the inline style sheet defines. When the app language is Arabic the content is wrapped
 * in a right-to-left div, each image placeholder is swapped for an inline icon, and the finished
 * string is loaded as UTF-8 HTML. The selection must therefore be set before this fragment's view
 * is created, which HelpItemClickListener does before it shows the fragment.
 */
package app.rapport;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.rapport.detail.SettingsPanelFragment;
import util.Strings;
import locale.LocaleUtils;

import de.veldalin.bosch.toolbox2.R;

import java.util.Locale;

public class HelpDescriptionFragment extends SettingsPanelFragment {
    /**
     * Assigned from getContext() in onViewCreated, so it is null until the view exists; it is read
     * only for the app locale lookups.
     */
    public Context context;

    /**
     * Only apostrophes become the &#39; entity; any other markup in text goes into the page
     * unchanged.
     */
    public static String wrapTitle(String text) {
        return "<h3 class=\"title\">" + text.replaceAll("'", "&#39;") + "</h3>";
    }

    /**
     * Puts text into a paragraph of class question, which the style sheet built in onViewCreated
     * renders bold with a 20px top margin and an 18px bottom margin.
     */
    public static String wrapQuestion(String text) {
        return Strings.concat("<p class=\"question\">", text, "</p>");
    }
    /**
     * Turns text with __bullet__ markers into a bullet list
     */
    public final String wrapBullets(String text) {
        // Grows by plain concatenation. Empty input still yields one empty regular paragraph,
        // because splitting an empty string gives a single empty element.
        String html = "";
        // Newlines are deleted, not replaced by spaces, so wrapped lines in a resource join
        // directly; the trim lets a marker preceded only by whitespace count as leading.
        text = text.replaceAll("\n", "").trim();
        final boolean startsWithBullet = text.startsWith("__bullet__");
        if (startsWithBullet)
            text = text.replaceFirst("__bullet__", "");
        // Example: "Intro__bullet__A__bullet__ B" splits into ["Intro", "A", " B"]. String.split
        // discards trailing empty pieces, so a marker at the very end adds no empty bullet.
        final String[] splitBullets = text.split("__bullet__");
        if (!startsWithBullet && splitBullets.length > 0) {
            // Append any leading text as-is
            html += "<p class=\"regular\">"  + splitBullets[0] + "</p>";
        }
        // Without a leading marker, element 0 was the intro paragraph, so bullets start at 1; in
        // the example, "A" and "B" become two list items.
        final int startIndex = startsWithBullet ? 0 : 1;
        // No list is written when there are no bullet pieces, for instance when the text contains
        // no marker at all.
        if (splitBullets.length > startIndex) {
            html += "<ul>";
            for (int i = startIndex; i < splitBullets.length; i++) {
                // Each piece is trimmed, so spaces around markers do not show; the text is
                // inserted without HTML escaping.
                html += "<li>" + "<p class=\"list\">" + splitBullets[i].trim() + "</p>" + "</li>";
            }
            html += "</ul>";
        }
        return html;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the rapport_help items to this fragment's options menu before delegating to the
        // superclass.
        inflater.inflate(R.menu.rapport_help, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final int getTitleResId() {
        // Supplies the help_section string as this panel's title resource.
        return R.string.help_section;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself; container is passed only for layout params.
        return inflater.inflate(R.layout.rapport_layout_help_tablet_description, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getContext() is non-null here because a fragment is attached while its view is being
        // created.
        context = this.getContext();

        String[] helpTitles = new String[]{
                getString(R.string.rapport_help_item1),
                getString(R.string.rapport_help_item2),
                getString(R.string.rapport_help_item3),
                getString(R.string.rapport_help_item4),
                getString(R.string.rapport_help_item5),
                getString(R.string.rapport_help_item6)
        };

        // Static field shared with RapportHelpFragment and written by HelpItemClickListener in
        // mode 0; values 0 to 5 pick the six sections below, in the same order as the help item
        // strings.
        int initialSelection = RapportHelpFragment.initialSelection;
        WebView webView = view.findViewById(R.id.webViewHelpDescr);

        // The style sheet defines the title, question, regular and list classes that the wrap
        // helpers emit, loads a bundled font from app resources, and centres the body at 90%
        // width.
        String html =
                "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"> " +
                "\n<html>\n" +
                "   <head>\n" +
                "      <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n" +
                "      <meta http-equiv=\"Content-Style-Type\" content= \"text/css\">\n" +
                "      <title></title>\n" +
                "      <style type=\"text/css\">\n" +
                "         @font-face {\n" +
                "         font-family: \'BoschFont\';\n" +
                "         src: url(\"file:///android_res/font/boschsans_regular.otf\");\n" +
                "         }\n" +
                "         h3.title {padding-top : 0px;} \n" +
                "         p.question {margin: 20.0px 0.0px 18.0px 0.0px; font-family: \'BoschFont\'; font-weight:bold;}\n" +
                "         p.regular {font-family: \'BoschFont\'; font-size: 15px;} \n" +
                "         ul {padding-left : 20px; list-style-position:outside; font-family: \'BoschFont\'; font-size: 15px;} \n" +
                "         p.list {padding-bottom:5.0px; padding-top:0.0px; margin:0.0px;} \n" +
                "         body {margin-left:auto; margin-right:auto; width:90%; font-family: \'BoschFont\';} \n" +
                "      </style>\n" +
                "   </head>" +
                "<body>";
        // Only the language code ar switches the content to right-to-left; a null app locale
        // leaves it left-to-right.
        Locale rtlLocale = LocaleUtils.getAppLocale(context);
        if (rtlLocale != null && rtlLocale.getLanguage().equals("ar")) {
                html += "<div dir=\"RTL\">";
        }
        // Each case writes its title first, then alternates question paragraphs with bullet blocks
        // built from that section's strings. Any value outside 0 to 5 matches no case and leaves
        // the body empty.
        switch(initialSelection) {
            case 0: {
                html += wrapTitle(getString(R.string.rapport_help_item1));
                html += wrapBullets(getString(R.string.rapport_help_item1_1));
                break;
            }
            case 1: {
                html += wrapTitle(getString(R.string.rapport_help_item2));
                html += wrapQuestion(getString(R.string.rapport_help_item2_1));
                html += wrapBullets(getString(R.string.rapport_help_item2_2));
                break;
            }
            case 2: {
                html += wrapTitle(getString(R.string.rapport_help_item3));
                html += wrapQuestion(getString(R.string.rapport_help_item3_1));
                html += wrapBullets(getString(R.string.rapport_help_item3_2));
                html += wrapBullets(getString(R.string.rapport_help_item3_3));
                html += wrapQuestion(getString(R.string.rapport_help_item3_4));
                html += wrapBullets(getString(R.string.rapport_help_item3_5));
                break;
            }
            case 3: {
                html += wrapTitle(getString(R.string.rapport_help_item4));
                html += wrapQuestion(getString(R.string.rapport_help_item4_1));
                html += wrapBullets(getString(R.string.rapport_help_item4_2));
                html += wrapQuestion(getString(R.string.rapport_help_item4_3));
                html += wrapBullets(getString(R.string.rapport_help_item4_4));
                break;
            }
            case 4: {
                html += wrapTitle(getString(R.string.rapport_help_item5));
                html += wrapQuestion(getString(R.string.rapport_help_item5_1));
                html += wrapBullets(getString(R.string.rapport_help_item5_2));
                html += wrapQuestion(getString(R.string.rapport_help_item5_3));
                html += wrapBullets(getString(R.string.rapport_help_item5_4));
                html += wrapQuestion(getString(R.string.rapport_help_item5_5));
                html += wrapBullets(getString(R.string.rapport_help_item5_6));
                html += wrapBullets(getString(R.string.rapport_help_item5_7));
                break;
            }
            case 5: {
                html += wrapTitle(getString(R.string.rapport_help_item6));
                html += wrapQuestion(getString(R.string.rapport_help_item6_1));
                html += wrapBullets(getString(R.string.rapport_help_item6_2));
                html += wrapQuestion(getString(R.string.rapport_help_item6_3));
                html += wrapBullets(getString(R.string.rapport_help_item6_4));
                break;
            }
        }
        // This must give the same result as the opening check above, so that the RTL div is closed
        // exactly when it was opened.
        rtlLocale = LocaleUtils.getAppLocale(context);
        if (rtlLocale != null && rtlLocale.getLanguage().equals("ar")) {
            html += "</div>";
        }
        html += "</body>";

        // Every __img_tag_pl__ marker in the help strings becomes an inline 10 by 10 pixel PNG.
        // replaceAll treats the marker as a regex, and this marker contains no special characters,
        // so it matches literally.
        html = html.replaceAll("__img_tag_pl__", "<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADsAAAA6CAYAAAAOeSEWAAAACXBIWXMAADIjAAAyIwHN55PYAAAAIGNIUk0AAHolAACAgwAA+f8AAIDpAAB1MAAA6mAAADqYAAAXb5JfxUYAAAi5SURBVHja1Ft7UFTXGf+dc+8uAru4LguLyFJxRdAAKtHgiwRB2ySN2miqxZbYjjWZidOX0yZtJh0zY6btMKavadqZtFoV66OKTqPNhCi+gihSUVERKQgi4EoXQd7s3ntO/zCaqPcsl5fu/v5iON859/zO+c73fec735KFv+jBSODlOdIadztWtXdzR1sXt12/xUO05CwmwmxhpHOMCY1WMykeYyYbdx1TKkdiTmS4yOZkyaa2Lv5T122+/L9NPKGtk9PBjjUxmrY5IkhJpIX8avdx5YTfkF05X3bW3GT7Llxjyb0ekOHeDUcE6ZnmpLkHTqvvPjGy2Rmyvek23156Vc3q7ht+khq73Z4SR3+876Ty98dKdmGqlFdaxVYORVUHi5Q42pDooN/95wmlcETJZmfI9gvXWHlFPYvEE0SQAchIkTYVnFW/PyJklz8rZxVXqAcb3HzUQD4QaSFwjiWIDqdw2B7U9h4Pxw03R00TR81NBkUdGOmZk2hVooM+nVeodOqRl/UIfWO29MOPS9Xfd/ZwolPVkJ4kIS2RImqMvuOsqEB5LcOpKyqOnGfo6OH99imtYpPau1GXnSE/tfOYcmvIO/vCTOlPh8rUtXpWPXOqhFcXyIgOH5q9Ygz4tEzFlkMKbnf0TzouinTNnixN3nFUuTFosotnSe98XKpu6I9oShzFmhdkJMQMr73q8wL5RQp2H1fQ4/EtO2kcbU1LpLG+VFpIdtk8ecXBEmVXn9e3ofjJUgMyp0ojapDudHFs2OFFeS3zKZc6kV4rq2ZOUTsVBAqO4gp1my+ikRaC375mHHGiADA6lCB3tRFLZvv+Vlk1m7AwVdopapec6e88ugIUF6ubuFXUKSGGIne1ETG2x+dmCQGeSZBgMRGUVTMwwVGub+ZJS+fKFyvq2ZV+rfGiWdK7B06rsb6IblxjRJBB/0Q/+Y+KygaxCq7+mgxzsD6jtihNQpAB2LjXK7TqZdXqlpws+WBeoeIRks3Jkk2flqlviz4UHU7w3irDgIgCwPkahiMXxFZuZYYMc7D+8b6aKqHWxZFfpGi2X3NxszOabwWQLTyzjS38H7dauSYVWQJ+udKA0aEE/oA1z8tISxAfo5JKtjwnS7Zqks3Jkq1l1ewlUefXXzTAOZbCX0Ap8PMVRtjCtBe/vZvTphb+N02yrlb+gSiwd46lWJQmwd8QOgp4/UVxEHiuhi3OyZKNj5CtamSLxbsqg1L4JZ5LkZA0Xntytzu4dKeLv/kA2W+my4tEaZMpsRTTnH7K9HN8J1O8u9eb+ZoHyLpa+Vsi4WXzJPg7UidSxNi0z27lDRZ7z1BRAGh0sxQtQXMwwezJ/k8WABZMl4TxdUc3/x4A0OwM2V7XzM2C+yLkwOCKzGniibrb8QoA0F4PX8wEwU1qPEWgIGoMQaRFW5Wb23gCANDuPqSJBkj6SuCQvXfV1CR7h48GALmjB8miiEmUZbhUx7DuQ8/wWdPcPt2yaQkUG1YZNdtERqqtk9PsDNlOez3cJlILGlgbC0eEOJRlHAnUo0AzgWYxEQQafMXtqgob9SoI0gzFggKOK0J95D1VxqMoJeCCbQ84MN9ZGy81yOjVaunxBB7Zrl5xm0RJi5CsnhSmv+FOF/d1JWySQ4LILQATH250tXIoKjQjKGc0xQdrjbonseWQgtIqsY5tWGWE1aT3XIqNUO0tMdkgAy7JIUGoBjBXS/+vNzPNC3uwEYgfp98v9ZdfirOLo5+B4Mb/tMmGhxElr1DppKGjyHFR54r6wFLl8zXa2mO3kNsAQENHYY8ogXamUg0YorUuLnwfso8h5wCA5hUqnY4I2qa5Utf0PTD5Aw6fE2+MJRT59++zjghyUnQXPFbOAsK/HhWkak3BhJuCydb7ZO0Wsl4UB+8/qfTnrJ84jlxQ4W7X1sDJDlJ5L1lOAWDXceVsfDRt0RJucHOfCW5/2NXdxxVhe4yN/O6+r/3Cd5Itog6bCxS/jagOlKi43sxFRHv3F6t/fYRsuJm8HR1O+rTTGhzbDit+R9TVyrG5QPzUmBxHNz0QRd37I69Q8SSPp9tFHfOLfEdBjxs9HmB9nkeocWOtxGMLI+s0yQJApIW8MSGKdIg+kLvHi6YW/3BFv9ntQa1LPJcZk+ivH37Fe+Tlfdk8ecX+YmWXyALbwgj++Ib4jUUU2fhapPnTJATrD7WxuUDBLh9GaUosba6oZ/aH/69ZZpCeJBV9dkmdKxos0kKw/tuGAcXHw2V5//JvL/51SuwdwkII+/oz0vSdx5TyR24+Wh3G20nmxGjaLhqwuY1j3YcefHbp8bmkjh6ONzd5fBIFgIwUul6LqJBsXqHimRFPM61mIhy5zwts2OHF5gIFvmovhgNXGxh+8GdPvwUk6UnSyY9Oq++J2n2WBr0yT176yVl1b3/FXrYwglcXyHh+xvA+HzS13HV5eoKatAR6ueQqS/Ilo1lA8sUVj115KU2uv+Hmiz2KuPK0uw84dYWh6LIKq+lu6d5Q0rCuVo6thxW8n+9Fzc3+rf80J62bEkuTy2uZz1XRVbu4/Fl5VnGFelRv3WKwEUiNl5CeRDFzEtVVHFJRz3DmKsOJiyoa3PrdW1oiLS+pZFP1yOou1MzOkO0X69j5S3UsaqA7ZQ4miLISWEKBiM8zEopyN42iqNynvxRBloBnk6WPjpxXl+jtM+B643lPSaeKLquznmRAETGaKOlJ0msDLbQe8MkquqzOfnmOtFYUR48kKAXmTJHOLJguxQymonzQZfM5WbKpqYVvK61iS9q7R76iPGk8dSXG0LV7i5R9gx1jyD+IyMmSra5W/oeqRrZUVJcxWIQEgSc6aO2EKPqzoZAcNrJfxreek592t/O3Gt18/tVGZhtMhsNqJmr8OHLZbiF7RoeS3IeDeb8h+2WsnC872rr4j7p6MbW7l8c23+Ex99o8XshGAxQACDGS7rBQNIWFkPKwEFKQX6RsH6mj8P8BALqog+v47C6uAAAAAElFTkSuQmCC\" width=\"10\" height=\"10\">");

        // With a null base URL and about:blank as the history URL, the string itself is loaded as
        // UTF-8 HTML.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");
    }

}
