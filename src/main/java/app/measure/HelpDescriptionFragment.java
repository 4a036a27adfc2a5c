/*
 * Builds an HTML help page for one of four sections and shows it in a WebView, choosing the
 * section from the static HelpFragment.sectionIndex. onViewCreated stores the context, then joins
 * a shared stylesheet header, a section title and question/answer pairs read from string
 * resources. Titles and questions go through wrapTitle and wrapQuestion. Answers go through
 * formatAnswer, which turns __bullet__ markers into a bullet list. For an Arabic locale, the body
 * content is wrapped in a right-to-left div by calling prependRtlOpen before the content and
 * appendRtlClose after it, and any __img_tag_pl__ marker is replaced with an inline PNG image
 * before loading.
 */
package app.measure;

import app.adapters.FragmentTransactions;
import app.rapport.detail.SettingsPanelFragment;
import locale.LocaleUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.veldalin.bosch.toolbox2.R;

import java.util.Locale;

/**
 * The page depends on the value of HelpFragment.sectionIndex when the view is created. Changing
 * the index later does not rebuild an existing page.
 */
public class HelpDescriptionFragment extends SettingsPanelFragment {

    /**
     * Only apostrophes become entities; other markup characters in the title reach the page as
     * they are. Example: "Don't" becomes "Don&#39;t".
     */
    public static String wrapTitle(String title) {
        // A null title throws NullPointerException here, because replace is called on it directly.
        return "<h3 class=\"title\">" + title.replace("'", "&#39;") + "</h3>";
    }

    /**
     * The "question" class matches the p.question rule in the page header, which makes the text
     * bold and gives it 20px of space above and 18px below.
     */
    public static String wrapQuestion(String title) {
        return FragmentTransactions.join("<p class=\"question\">", title, "</p>");
    }

    /**
     * This is one fixed title resource for every section; the per-section heading inside the page
     * comes from wrapTitle instead.
     */
    @Override
    public final int getTitleResId() {
        return R.string.help_section;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the rapport_help items first, then lets the parent panel add its own items to the
        // same menu.
        inflater.inflate(R.menu.rapport_help, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; passing true would attach it twice.
        View view = inflater.inflate(R.layout.rapport_layout_help_tablet_description, container, false);
        return view;
    }

    /**
     * Despite its name, this appends the opening div to the end of the given string. Callers pass
     * the header ending in <body>, so the div becomes the first element of the body. It changes
     * the string only when the locale is non-null and its language code is "ar". It must be paired
     * with appendRtlClose on the same locale, or the div is left unclosed.
     */
    public final String prependRtlOpen(String mHTML) {
        Locale locale = LocaleUtils.getLocale(this.context);
        if (locale != null && locale.getLanguage().equals("ar")) {
            // The += only reassigns the local parameter; the returned string is what callers use,
            // since Java strings are immutable.
            return mHTML += "<div dir=\"RTL\">";
        }
        return mHTML;
    }

    /**
     * This applies the same locale test as prependRtlOpen, so the closing tag is added exactly
     * when the opening one was, provided the locale does not change between the two calls.
     */
    public final String appendRtlClose(String mHTML) {
        Locale locale = LocaleUtils.getLocale(this.context);
        if (locale != null && locale.getLanguage().equals("ar")) {
            return mHTML += "</div>";
        }
        return mHTML;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The context must be stored before the RTL helpers run, because both of them read
        // this.context to look up the locale.
        this.context = getContext();
        // This is the shared static index read once per view creation; only values 0 to 3 produce
        // a page.
        int helpSectionIndex = HelpFragment.sectionIndex;
        WebView webView = (WebView) view.findViewById(R.id.webViewHelpDescr);
        // The page stays null for any other index, and then the null check below skips loading,
        // leaving the WebView blank.
        String mHTML = null;
        if (helpSectionIndex == 0) {
            mHTML = prependRtlOpen("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"> \n<html>\n   <head>\n      <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n      <meta http-equiv=\"Content-Style-Type\" content= \"text/css\">\n      <title></title>\n      <style type=\"text/css\">\n\t  @font-face {\n\t\t font-family: 'BoschFont';\n\t\t src: url(\"file:///android_res/font/boschsans_regular.otf\");\n\t\t }\n\t  h3.title {padding-top : 0px;} \n\t  p.question {margin: 20.0px 0.0px 18.0px 0.0px; font-family: 'BoschFont'; font-weight:bold;}\n\t  p.regular {font-family: 'BoschFont'; font-size: 15px;} \n\t  ul {padding-left : 20px; list-style-position:outside; font-family: 'BoschFont'; font-size: 15px;} \n\t  p.list {padding-bottom:5.0px; padding-top:0.0px; margin:0.0px;} \n\t  body {margin-left:auto; margin-right:auto; width:90%; font-family: 'BoschFont';} </style>\n   </head>".concat("<body>"));
            // Content order is the title, then each question followed by its formatted answer.
            mHTML = mHTML.concat(wrapTitle(getString(R.string.getting_started)))
                    .concat(wrapQuestion(getString(R.string.mc_faq_getting_started_question1)))
                    .concat(formatAnswer(getString(R.string.mc_faq_getting_started_answer1)))
                    .concat(wrapQuestion(getString(R.string.mc_faq_getting_started_question2)))
                    .concat(formatAnswer(getString(R.string.mc_faq_getting_started_answer2)));
            // This is a base64 PNG that is placed inline as a data URI, so the page needs no image
            // file. The same marker replacement is repeated below for every section.
            String powerLButton = "iVBORw0KGgoAAAANSUhEUgAAADsAAAA6CAYAAAAOeSEWAAAACXBIWXMAADIjAAAyIwHN55PYAAAAIGNIUk0AAHolAACAgwAA+f8AAIDpAAB1MAAA6mAAADqYAAAXb5JfxUYAAAi5SURBVHja1Ft7UFTXGf+dc+8uAru4LguLyFJxRdAAKtHgiwRB2ySN2miqxZbYjjWZidOX0yZtJh0zY6btMKavadqZtFoV66OKTqPNhCi+gihSUVERKQgi4EoXQd7s3ntO/zCaqPcsl5fu/v5iON859/zO+c73fec735KFv+jBSODlOdIadztWtXdzR1sXt12/xUO05CwmwmxhpHOMCY1WMykeYyYbdx1TKkdiTmS4yOZkyaa2Lv5T122+/L9NPKGtk9PBjjUxmrY5IkhJpIX8avdx5YTfkF05X3bW3GT7Llxjyb0ekOHeDUcE6ZnmpLkHTqvvPjGy2Rmyvek23156Vc3q7ht+khq73Z4SR3+876Ty98dKdmGqlFdaxVYORVUHi5Q42pDooN/95wmlcETJZmfI9gvXWHlFPYvEE0SQAchIkTYVnFW/PyJklz8rZxVXqAcb3HzUQD4QaSFwjiWIDqdw2B7U9h4Pxw03R00TR81NBkUdGOmZk2hVooM+nVeodOqRl/UIfWO29MOPS9Xfd/ZwolPVkJ4kIS2RImqMvuOsqEB5LcOpKyqOnGfo6OH99imtYpPau1GXnSE/tfOYcmvIO/vCTOlPh8rUtXpWPXOqhFcXyIgOH5q9Ygz4tEzFlkMKbnf0TzouinTNnixN3nFUuTFosotnSe98XKpu6I9oShzFmhdkJMQMr73q8wL5RQp2H1fQ4/EtO2kcbU1LpLG+VFpIdtk8ecXBEmVXn9e3ofjJUgMyp0ojapDudHFs2OFFeS3zKZc6kV4rq2ZOUTsVBAqO4gp1my+ikRaC375mHHGiADA6lCB3tRFLZvv+Vlk1m7AwVdopapec6e88ugIUF6ubuFXUKSGGIne1ETG2x+dmCQGeSZBgMRGUVTMwwVGub+ZJS+fKFyvq2ZV+rfGiWdK7B06rsb6IblxjRJBB/0Q/+Y+KygaxCq7+mgxzsD6jtihNQpAB2LjXK7TqZdXqlpws+WBeoeIRks3Jkk2flqlviz4UHU7w3irDgIgCwPkahiMXxFZuZYYMc7D+8b6aKqHWxZFfpGi2X3NxszOabwWQLTyzjS38H7dauSYVWQJ+udKA0aEE/oA1z8tISxAfo5JKtjwnS7Zqks3Jkq1l1ewlUefXXzTAOZbCX0Ap8PMVRtjCtBe/vZvTphb+N02yrlb+gSiwd46lWJQmwd8QOgp4/UVxEHiuhi3OyZKNj5CtamSLxbsqg1L4JZ5LkZA0Xntytzu4dKeLv/kA2W+my4tEaZMpsRTTnH7K9HN8J1O8u9eb+ZoHyLpa+Vsi4WXzJPg7UidSxNi0z27lDRZ7z1BRAGh0sxQtQXMwwezJ/k8WABZMl4TxdUc3/x4A0OwM2V7XzM2C+yLkwOCKzGniibrb8QoA0F4PX8wEwU1qPEWgIGoMQaRFW5Wb23gCANDuPqSJBkj6SuCQvXfV1CR7h48GALmjB8miiEmUZbhUx7DuQ8/wWdPcPt2yaQkUG1YZNdtERqqtk9PsDNlOez3cJlILGlgbC0eEOJRlHAnUo0AzgWYxEQQafMXtqgob9SoI0gzFggKOK0J95D1VxqMoJeCCbQ84MN9ZGy81yOjVaunxBB7Zrl5xm0RJi5CsnhSmv+FOF/d1JWySQ4LILQATH250tXIoKjQjKGc0xQdrjbonseWQgtIqsY5tWGWE1aT3XIqNUO0tMdkgAy7JIUGoBjBXS/+vNzPNC3uwEYgfp98v9ZdfirOLo5+B4Mb/tMmGhxElr1DppKGjyHFR54r6wFLl8zXa2mO3kNsAQENHYY8ogXamUg0YorUuLnwfso8h5wCA5hUqnY4I2qa5Utf0PTD5Aw6fE2+MJRT59++zjghyUnQXPFbOAsK/HhWkak3BhJuCydb7ZO0Wsl4UB+8/qfTnrJ84jlxQ4W7X1sDJDlJ5L1lOAWDXceVsfDRt0RJucHOfCW5/2NXdxxVhe4yN/O6+r/3Cd5Itog6bCxS/jagOlKi43sxFRHv3F6t/fYRsuJm8HR1O+rTTGhzbDit+R9TVyrG5QPzUmBxHNz0QRd37I69Q8SSPp9tFHfOLfEdBjxs9HmB9nkeocWOtxGMLI+s0yQJApIW8MSGKdIg+kLvHi6YW/3BFv9ntQa1LPJcZk+ivH37Fe+Tlfdk8ecX+YmWXyALbwgj++Ib4jUUU2fhapPnTJATrD7WxuUDBLh9GaUosba6oZ/aH/69ZZpCeJBV9dkmdKxos0kKw/tuGAcXHw2V5//JvL/51SuwdwkII+/oz0vSdx5TyR24+Wh3G20nmxGjaLhqwuY1j3YcefHbp8bmkjh6ONzd5fBIFgIwUul6LqJBsXqHimRFPM61mIhy5zwts2OHF5gIFvmovhgNXGxh+8GdPvwUk6UnSyY9Oq++J2n2WBr0yT176yVl1b3/FXrYwglcXyHh+xvA+HzS13HV5eoKatAR6ueQqS/Ilo1lA8sUVj115KU2uv+Hmiz2KuPK0uw84dYWh6LIKq+lu6d5Q0rCuVo6thxW8n+9Fzc3+rf80J62bEkuTy2uZz1XRVbu4/Fl5VnGFelRv3WKwEUiNl5CeRDFzEtVVHFJRz3DmKsOJiyoa3PrdW1oiLS+pZFP1yOou1MzOkO0X69j5S3UsaqA7ZQ4miLISWEKBiM8zEopyN42iqNynvxRBloBnk6WPjpxXl+jtM+B643lPSaeKLquznmRAETGaKOlJ0msDLbQe8MkquqzOfnmOtFYUR48kKAXmTJHOLJguxQymonzQZfM5WbKpqYVvK61iS9q7R76iPGk8dSXG0LV7i5R9gx1jyD+IyMmSra5W/oeqRrZUVJcxWIQEgSc6aO2EKPqzoZAcNrJfxreek592t/O3Gt18/tVGZhtMhsNqJmr8OHLZbiF7RoeS3IeDeb8h+2WsnC872rr4j7p6MbW7l8c23+Ex99o8XshGAxQACDGS7rBQNIWFkPKwEFKQX6RsH6mj8P8BALqog+v47C6uAAAAAElFTkSuQmCC";
            // String.replace substitutes every literal occurrence of the marker with a 10 by 10
            // image tag.
            mHTML = mHTML.replace("__img_tag_pl__", "<img src=\"data:image/png;base64," + powerLButton + "\" width=\"10\" height=\"10\">");
            // The RTL div is closed before </body>, so it encloses the whole body content.
            mHTML = appendRtlClose(mHTML);
            mHTML = mHTML.concat("</body>");
        } else if (helpSectionIndex == 1) {
            // Section 1 has the same structure as section 0, with two question/answer pairs about
            // folders and no section-specific image step.
            mHTML =  prependRtlOpen("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"> \n<html>\n   <head>\n      <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n      <meta http-equiv=\"Content-Style-Type\" content= \"text/css\">\n      <title></title>\n      <style type=\"text/css\">\n\t  @font-face {\n\t\t font-family: 'BoschFont';\n\t\t src: url(\"file:///android_res/font/boschsans_regular.otf\");\n\t\t }\n\t  h3.title {padding-top : 0px;} \n\t  p.question {margin: 20.0px 0.0px 18.0px 0.0px; font-family: 'BoschFont'; font-weight:bold;}\n\t  p.regular {font-family: 'BoschFont'; font-size: 15px;} \n\t  ul {padding-left : 20px; list-style-position:outside; font-family: 'BoschFont'; font-size: 15px;} \n\t  p.list {padding-bottom:5.0px; padding-top:0.0px; margin:0.0px;} \n\t  body {margin-left:auto; margin-right:auto; width:90%; font-family: 'BoschFont';} </style>\n   </head>".concat("<body>"));
            mHTML = mHTML.concat(wrapTitle(getString(R.string.creating_and_editing_folders)))
                    .concat(wrapQuestion(getString(R.string.mc_faq_creating_and_editing_folders_question1)))
                        .concat(formatAnswer(getString(R.string.mc_faq_creating_and_editing_folders_answer1)))
                        .concat(wrapQuestion(getString(R.string.mc_faq_creating_and_editing_folders_question2)))
                        .concat(formatAnswer(getString(R.string.mc_faq_creating_and_editing_folders_answer2)));
            mHTML = appendRtlClose(mHTML);
            mHTML = mHTML.concat("</body>");
        } else if (helpSectionIndex == 2) {
            mHTML = prependRtlOpen("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"> \n<html>\n   <head>\n      <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n      <meta http-equiv=\"Content-Style-Type\" content= \"text/css\">\n      <title></title>\n      <style type=\"text/css\">\n\t  @font-face {\n\t\t font-family: 'BoschFont';\n\t\t src: url(\"file:///android_res/font/boschsans_regular.otf\");\n\t\t }\n\t  h3.title {padding-top : 0px;} \n\t  p.question {margin: 20.0px 0.0px 18.0px 0.0px; font-family: 'BoschFont'; font-weight:bold;}\n\t  p.regular {font-family: 'BoschFont'; font-size: 15px;} \n\t  ul {padding-left : 20px; list-style-position:outside; font-family: 'BoschFont'; font-size: 15px;} \n\t  p.list {padding-bottom:5.0px; padding-top:0.0px; margin:0.0px;} \n\t  body {margin-left:auto; margin-right:auto; width:90%; font-family: 'BoschFont';} </style>\n   </head>".concat("<body>"));
            // Section 2 adds four question/answer pairs, built one concat at a time rather than
            // chained.
            mHTML = mHTML.concat(wrapTitle(getString(R.string.editing_measurement_photos)));
            mHTML = mHTML.concat(wrapQuestion(getString(R.string.mc_faq_editing_measurement_photos_question1)));
            mHTML = mHTML.concat(formatAnswer(getString(R.string.mc_faq_editing_measurement_photos_answer1)));
            mHTML = mHTML.concat(wrapQuestion(getString(R.string.mc_faq_editing_measurement_photos_question2)));
            mHTML = mHTML.concat(formatAnswer(getString(R.string.mc_faq_editing_measurement_photos_answer2)));
            mHTML = mHTML.concat(wrapQuestion(getString(R.string.mc_faq_editing_measurement_photos_question3)));
            mHTML = mHTML.concat(formatAnswer(getString(R.string.mc_faq_editing_measurement_photos_answer3)));
            mHTML = mHTML.concat(wrapQuestion(getString(R.string.mc_faq_editing_measurement_photos_question4)));
            mHTML = mHTML.concat(formatAnswer(getString(R.string.mc_faq_editing_measurement_photos_answer4)));
            mHTML = appendRtlClose(mHTML);
            mHTML = mHTML.concat("</body>");
        } else if (helpSectionIndex == 3) {
            mHTML = prependRtlOpen("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"> \n<html>\n   <head>\n      <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n      <meta http-equiv=\"Content-Style-Type\" content= \"text/css\">\n      <title></title>\n      <style type=\"text/css\">\n\t  @font-face {\n\t\t font-family: 'BoschFont';\n\t\t src: url(\"file:///android_res/font/boschsans_regular.otf\");\n\t\t }\n\t  h3.title {padding-top : 0px;} \n\t  p.question {margin: 20.0px 0.0px 18.0px 0.0px; font-family: 'BoschFont'; font-weight:bold;}\n\t  p.regular {font-family: 'BoschFont'; font-size: 15px;} \n\t  ul {padding-left : 20px; list-style-position:outside; font-family: 'BoschFont'; font-size: 15px;} \n\t  p.list {padding-bottom:5.0px; padding-top:0.0px; margin:0.0px;} \n\t  body {margin-left:auto; margin-right:auto; width:90%; font-family: 'BoschFont';} </style>\n   </head>".concat("<body>"));
            // Section 3 has two question/answer pairs under the export title.
            mHTML =  mHTML
                .concat(wrapTitle(getString(R.string.export)))
                .concat(wrapQuestion(getString(R.string.mc_faq_export_question1)))
                .concat(formatAnswer(getString(R.string.mc_faq_export_answer1)))
                .concat(wrapQuestion(getString(R.string.mc_faq_export_question2)))
                .concat(formatAnswer(getString(R.string.mc_faq_export_answer2))
                    );
            mHTML = appendRtlClose(mHTML);
            mHTML = mHTML.concat("</body>");
        }
        // This check is reached with a non-null page only when one of the four section branches
        // ran.
        if (mHTML != null) {
            String powerLButton = "iVBORw0KGgoAAAANSUhEUgAAADsAAAA6CAYAAAAOeSEWAAAACXBIWXMAADIjAAAyIwHN55PYAAAAIGNIUk0AAHolAACAgwAA+f8AAIDpAAB1MAAA6mAAADqYAAAXb5JfxUYAAAi5SURBVHja1Ft7UFTXGf+dc+8uAru4LguLyFJxRdAAKtHgiwRB2ySN2miqxZbYjjWZidOX0yZtJh0zY6btMKavadqZtFoV66OKTqPNhCi+gihSUVERKQgi4EoXQd7s3ntO/zCaqPcsl5fu/v5iON859/zO+c73fec735KFv+jBSODlOdIadztWtXdzR1sXt12/xUO05CwmwmxhpHOMCY1WMykeYyYbdx1TKkdiTmS4yOZkyaa2Lv5T122+/L9NPKGtk9PBjjUxmrY5IkhJpIX8avdx5YTfkF05X3bW3GT7Llxjyb0ekOHeDUcE6ZnmpLkHTqvvPjGy2Rmyvek23156Vc3q7ht+khq73Z4SR3+876Ty98dKdmGqlFdaxVYORVUHi5Q42pDooN/95wmlcETJZmfI9gvXWHlFPYvEE0SQAchIkTYVnFW/PyJklz8rZxVXqAcb3HzUQD4QaSFwjiWIDqdw2B7U9h4Pxw03R00TR81NBkUdGOmZk2hVooM+nVeodOqRl/UIfWO29MOPS9Xfd/ZwolPVkJ4kIS2RImqMvuOsqEB5LcOpKyqOnGfo6OH99imtYpPau1GXnSE/tfOYcmvIO/vCTOlPh8rUtXpWPXOqhFcXyIgOH5q9Ygz4tEzFlkMKbnf0TzouinTNnixN3nFUuTFosotnSe98XKpu6I9oShzFmhdkJMQMr73q8wL5RQp2H1fQ4/EtO2kcbU1LpLG+VFpIdtk8ecXBEmVXn9e3ofjJUgMyp0ojapDudHFs2OFFeS3zKZc6kV4rq2ZOUTsVBAqO4gp1my+ikRaC375mHHGiADA6lCB3tRFLZvv+Vlk1m7AwVdopapec6e88ugIUF6ubuFXUKSGGIne1ETG2x+dmCQGeSZBgMRGUVTMwwVGub+ZJS+fKFyvq2ZV+rfGiWdK7B06rsb6IblxjRJBB/0Q/+Y+KygaxCq7+mgxzsD6jtihNQpAB2LjXK7TqZdXqlpws+WBeoeIRks3Jkk2flqlviz4UHU7w3irDgIgCwPkahiMXxFZuZYYMc7D+8b6aKqHWxZFfpGi2X3NxszOabwWQLTyzjS38H7dauSYVWQJ+udKA0aEE/oA1z8tISxAfo5JKtjwnS7Zqks3Jkq1l1ewlUefXXzTAOZbCX0Ap8PMVRtjCtBe/vZvTphb+N02yrlb+gSiwd46lWJQmwd8QOgp4/UVxEHiuhi3OyZKNj5CtamSLxbsqg1L4JZ5LkZA0Xntytzu4dKeLv/kA2W+my4tEaZMpsRTTnH7K9HN8J1O8u9eb+ZoHyLpa+Vsi4WXzJPg7UidSxNi0z27lDRZ7z1BRAGh0sxQtQXMwwezJ/k8WABZMl4TxdUc3/x4A0OwM2V7XzM2C+yLkwOCKzGniibrb8QoA0F4PX8wEwU1qPEWgIGoMQaRFW5Wb23gCANDuPqSJBkj6SuCQvXfV1CR7h48GALmjB8miiEmUZbhUx7DuQ8/wWdPcPt2yaQkUG1YZNdtERqqtk9PsDNlOez3cJlILGlgbC0eEOJRlHAnUo0AzgWYxEQQafMXtqgob9SoI0gzFggKOK0J95D1VxqMoJeCCbQ84MN9ZGy81yOjVaunxBB7Zrl5xm0RJi5CsnhSmv+FOF/d1JWySQ4LILQATH250tXIoKjQjKGc0xQdrjbonseWQgtIqsY5tWGWE1aT3XIqNUO0tMdkgAy7JIUGoBjBXS/+vNzPNC3uwEYgfp98v9ZdfirOLo5+B4Mb/tMmGhxElr1DppKGjyHFR54r6wFLl8zXa2mO3kNsAQENHYY8ogXamUg0YorUuLnwfso8h5wCA5hUqnY4I2qa5Utf0PTD5Aw6fE2+MJRT59++zjghyUnQXPFbOAsK/HhWkak3BhJuCydb7ZO0Wsl4UB+8/qfTnrJ84jlxQ4W7X1sDJDlJ5L1lOAWDXceVsfDRt0RJucHOfCW5/2NXdxxVhe4yN/O6+r/3Cd5Itog6bCxS/jagOlKi43sxFRHv3F6t/fYRsuJm8HR1O+rTTGhzbDit+R9TVyrG5QPzUmBxHNz0QRd37I69Q8SSPp9tFHfOLfEdBjxs9HmB9nkeocWOtxGMLI+s0yQJApIW8MSGKdIg+kLvHi6YW/3BFv9ntQa1LPJcZk+ivH37Fe+Tlfdk8ecX+YmWXyALbwgj++Ib4jUUU2fhapPnTJATrD7WxuUDBLh9GaUosba6oZ/aH/69ZZpCeJBV9dkmdKxos0kKw/tuGAcXHw2V5//JvL/51SuwdwkII+/oz0vSdx5TyR24+Wh3G20nmxGjaLhqwuY1j3YcefHbp8bmkjh6ONzd5fBIFgIwUul6LqJBsXqHimRFPM61mIhy5zwts2OHF5gIFvmovhgNXGxh+8GdPvwUk6UnSyY9Oq++J2n2WBr0yT176yVl1b3/FXrYwglcXyHh+xvA+HzS13HV5eoKatAR6ueQqS/Ilo1lA8sUVj115KU2uv+Hmiz2KuPK0uw84dYWh6LIKq+lu6d5Q0rCuVo6thxW8n+9Fzc3+rf80J62bEkuTy2uZz1XRVbu4/Fl5VnGFelRv3WKwEUiNl5CeRDFzEtVVHFJRz3DmKsOJiyoa3PrdW1oiLS+pZFP1yOou1MzOkO0X69j5S3UsaqA7ZQ4miLISWEKBiM8zEopyN42iqNynvxRBloBnk6WPjpxXl+jtM+B643lPSaeKLquznmRAETGaKOlJ0msDLbQe8MkquqzOfnmOtFYUR48kKAXmTJHOLJguxQymonzQZfM5WbKpqYVvK61iS9q7R76iPGk8dSXG0LV7i5R9gx1jyD+IyMmSra5W/oeqRrZUVJcxWIQEgSc6aO2EKPqzoZAcNrJfxreek592t/O3Gt18/tVGZhtMhsNqJmr8OHLZbiF7RoeS3IeDeb8h+2WsnC872rr4j7p6MbW7l8c23+Ex99o8XshGAxQACDGS7rBQNIWFkPKwEFKQX6RsH6mj8P8BALqog+v47C6uAAAAAElFTkSuQmCC";
            mHTML = mHTML.replace("__img_tag_pl__", "<img src=\"data:image/png;base64," + powerLButton + "\" width=\"10\" height=\"10\">");

            // A null base URL is passed with "about:blank" as the history URL, and the content is
            // declared as UTF-8 HTML to match the meta tag in the header.
            webView.loadDataWithBaseURL(null, mHTML, "text/html", "utf-8", "about:blank");
        }
        
    }

    // Turns an answer text with __bullet__ markers into a leading paragraph and a bullet list.
    public final String formatAnswer(String text) {
        String response = "";

        String bullet = "__bullet__";
        boolean hasFirstPart = false;
        boolean bulletBegin = false;

        // Newlines are removed without inserting a space, so "end\nstart" becomes "endstart". The
        // trim then lets a marker preceded only by whitespace still count as leading.
        text = text.replace("\n", "");
        text = text.trim();


        // replaceFirst takes a regular expression, but the marker has no special characters, so it
        // matches literally. Removing a leading marker keeps split from producing an empty first
        // element.
        if (text.startsWith(bullet)) {
            bulletBegin = true;
            text = text.replaceFirst(bullet, "");
        }

        // split drops trailing empty strings, so "A__bullet__" gives ["A"], while adjacent markers
        // produce an empty item. For example, "Intro __bullet__ one __bullet__ two" gives ["Intro
        // ", " one ", " two"].
        String[] parts = text.split(bullet);

        // Without a leading marker, parts[0] becomes the intro paragraph. split always returns at
        // least one element (an empty text gives [""]), so empty input yields an empty regular
        // paragraph. The intro is not trimmed, so "Intro " keeps its trailing space.
        if (!bulletBegin) {
            if (parts.length > 0) {
                hasFirstPart = true;

                String item = parts[0];
                response = response.concat("<p class=\"regular\">"+item+"</p>");
                
            }
        }
        
                

        int i = 0;
        String item = "";

        // i is still 0 here, so a list opens only if elements remain after the intro. In the
        // example, 3 is greater than 1, so the list holds "one" and "two". A lone "__bullet__"
        // leaves [""] with no intro, giving a list with one empty item.
        if (parts.length > i + (hasFirstPart ? 1 : 0)) {
            response = response.concat("<ul>");

            // Starting at 1 when there is an intro keeps the intro from being repeated as a list
            // item.
            for (i = (hasFirstPart ? 1 : 0); i < parts.length; i++) {
                item = parts[i];

                response = response.concat("<li>");
                // List items are trimmed, so the spaces around the markers in the example
                // disappear from " one " and " two".
                response = response.concat("<p class=\"list\">"+item.trim()+"</p>");
                response = response.concat("</li>");
            }

            response = response.concat("</ul>");
        }

        // For the example, the result is a regular paragraph "Intro " followed by a ul with two
        // list paragraphs, "one" and "two".
        return response;
    }
}
