/*
 * Turns the help topic picked in the help list into an HTML page and shows it in this fragment's
 * WebView. onViewCreated reads the chosen position from TabletCameraHelpMainFragment.helpPosition
 * and passes it to generateHtml, which builds one page from string resources: a fixed head with
 * CSS, then a title and question and answer pairs, optionally wrapped in a right-to-left div. The
 * page then gets an inline image in place of a placeholder, has its non-ASCII characters turned
 * into numeric entities, is URL-encoded and is loaded into the WebView. The context field set in
 * onViewCreated is read by the RTL helpers, so it must be set before generateHtml runs.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.fragment;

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

/**
 * Help screen shown as a SettingsBaseFragment under the help section title; its layout holds the
 * WebView that displays the generated page.
 */
public class TabletCameraHelpDescriptionFragment extends SettingsBaseFragment {

    /**
     * The tag is the simple name of HelpDescriptionActivity, so this fragment's log lines appear
     * under that class name.
     */
    private static final String LOG_TAG = HelpDescriptionActivity.class.getSimpleName();

    /**
     * Set in onViewCreated and read by openDivTagForRTL and closeDivTagForRTL to look up the
     * preferred locale; it stays null until the view has been created.
     */
    private Context context;

    @Override
    public int getTitleResId() {
        return R.string.help_section;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.rapport_layout_help_tablet_description, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Has to come before generateHtml, because the RTL helpers it calls read this field.
        context = getContext();
        String[] helpItems = new String[]{
                getString(R.string.rapport_help_item1),
                getString(R.string.rapport_help_item2),
                getString(R.string.rapport_help_item3),
                getString(R.string.rapport_help_item4),
                getString(R.string.rapport_help_item5),
                getString(R.string.rapport_help_item6)};

        // A static field on the list fragment, read once per view creation; generateHtml builds a
        // page only for the values 0 to 3.
        final int helpItem = TabletCameraHelpMainFragment.helpPosition;

        WebView myWebView = (WebView) view.findViewById(R.id.webViewHelpDescr);
        String htmlString = generateHtml(helpItem);
        // Puts an inline base64 PNG image tag, drawn at 10 by 10 pixels, wherever the placeholder
        // token is left in the finished page, so the answers of any topic can use the token.
        String htmlStringEditBullet = htmlString.replaceAll("__img_tag_pl__", "<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADsAAAA6CAYAAAAOeSEWAAAACXBIWXMAADIjAAAyIwHN55PYAAAAIGNIUk0AAHolAACAgwAA+f8AAIDpAAB1MAAA6mAAADqYAAAXb5JfxUYAAAi5SURBVHja1Ft7UFTXGf+dc+8uAru4LguLyFJxRdAAKtHgiwRB2ySN2miqxZbYjjWZidOX0yZtJh0zY6btMKavadqZtFoV66OKTqPNhCi+gihSUVERKQgi4EoXQd7s3ntO/zCaqPcsl5fu/v5iON859/zO+c73fec735KFv+jBSODlOdIadztWtXdzR1sXt12/xUO05CwmwmxhpHOMCY1WMykeYyYbdx1TKkdiTmS4yOZkyaa2Lv5T122+/L9NPKGtk9PBjjUxmrY5IkhJpIX8avdx5YTfkF05X3bW3GT7Llxjyb0ekOHeDUcE6ZnmpLkHTqvvPjGy2Rmyvek23156Vc3q7ht+khq73Z4SR3+876Ty98dKdmGqlFdaxVYORVUHi5Q42pDooN/95wmlcETJZmfI9gvXWHlFPYvEE0SQAchIkTYVnFW/PyJklz8rZxVXqAcb3HzUQD4QaSFwjiWIDqdw2B7U9h4Pxw03R00TR81NBkUdGOmZk2hVooM+nVeodOqRl/UIfWO29MOPS9Xfd/ZwolPVkJ4kIS2RImqMvuOsqEB5LcOpKyqOnGfo6OH99imtYpPau1GXnSE/tfOYcmvIO/vCTOlPh8rUtXpWPXOqhFcXyIgOH5q9Ygz4tEzFlkMKbnf0TzouinTNnixN3nFUuTFosotnSe98XKpu6I9oShzFmhdkJMQMr73q8wL5RQp2H1fQ4/EtO2kcbU1LpLG+VFpIdtk8ecXBEmVXn9e3ofjJUgMyp0ojapDudHFs2OFFeS3zKZc6kV4rq2ZOUTsVBAqO4gp1my+ikRaC375mHHGiADA6lCB3tRFLZvv+Vlk1m7AwVdopapec6e88ugIUF6ubuFXUKSGGIne1ETG2x+dmCQGeSZBgMRGUVTMwwVGub+ZJS+fKFyvq2ZV+rfGiWdK7B06rsb6IblxjRJBB/0Q/+Y+KygaxCq7+mgxzsD6jtihNQpAB2LjXK7TqZdXqlpws+WBeoeIRks3Jkk2flqlviz4UHU7w3irDgIgCwPkahiMXxFZuZYYMc7D+8b6aKqHWxZFfpGi2X3NxszOabwWQLTyzjS38H7dauSYVWQJ+udKA0aEE/oA1z8tISxAfo5JKtjwnS7Zqks3Jkq1l1ewlUefXXzTAOZbCX0Ap8PMVRtjCtBe/vZvTphb+N02yrlb+gSiwd46lWJQmwd8QOgp4/UVxEHiuhi3OyZKNj5CtamSLxbsqg1L4JZ5LkZA0Xntytzu4dKeLv/kA2W+my4tEaZMpsRTTnH7K9HN8J1O8u9eb+ZoHyLpa+Vsi4WXzJPg7UidSxNi0z27lDRZ7z1BRAGh0sxQtQXMwwezJ/k8WABZMl4TxdUc3/x4A0OwM2V7XzM2C+yLkwOCKzGniibrb8QoA0F4PX8wEwU1qPEWgIGoMQaRFW5Wb23gCANDuPqSJBkj6SuCQvXfV1CR7h48GALmjB8miiEmUZbhUx7DuQ8/wWdPcPt2yaQkUG1YZNdtERqqtk9PsDNlOez3cJlILGlgbC0eEOJRlHAnUo0AzgWYxEQQafMXtqgob9SoI0gzFggKOK0J95D1VxqMoJeCCbQ84MN9ZGy81yOjVaunxBB7Zrl5xm0RJi5CsnhSmv+FOF/d1JWySQ4LILQATH250tXIoKjQjKGc0xQdrjbonseWQgtIqsY5tWGWE1aT3XIqNUO0tMdkgAy7JIUGoBjBXS/+vNzPNC3uwEYgfp98v9ZdfirOLo5+B4Mb/tMmGhxElr1DppKGjyHFR54r6wFLl8zXa2mO3kNsAQENHYY8ogXamUg0YorUuLnwfso8h5wCA5hUqnY4I2qa5Utf0PTD5Aw6fE2+MJRT59++zjghyUnQXPFbOAsK/HhWkak3BhJuCydb7ZO0Wsl4UB+8/qfTnrJ84jlxQ4W7X1sDJDlJ5L1lOAWDXceVsfDRt0RJucHOfCW5/2NXdxxVhe4yN/O6+r/3Cd5Itog6bCxS/jagOlKi43sxFRHv3F6t/fYRsuJm8HR1O+rTTGhzbDit+R9TVyrG5QPzUmBxHNz0QRd37I69Q8SSPp9tFHfOLfEdBjxs9HmB9nkeocWOtxGMLI+s0yQJApIW8MSGKdIg+kLvHi6YW/3BFv9ntQa1LPJcZk+ivH37Fe+Tlfdk8ecX+YmWXyALbwgj++Ib4jUUU2fhapPnTJATrD7WxuUDBLh9GaUosba6oZ/aH/69ZZpCeJBV9dkmdKxos0kKw/tuGAcXHw2V5//JvL/51SuwdwkII+/oz0vSdx5TyR24+Wh3G20nmxGjaLhqwuY1j3YcefHbp8bmkjh6ONzd5fBIFgIwUul6LqJBsXqHimRFPM61mIhy5zwts2OHF5gIFvmovhgNXGxh+8GdPvwUk6UnSyY9Oq++J2n2WBr0yT176yVl1b3/FXrYwglcXyHh+xvA+HzS13HV5eoKatAR6ueQqS/Ilo1lA8sUVj115KU2uv+Hmiz2KuPK0uw84dYWh6LIKq+lu6d5Q0rCuVo6thxW8n+9Fzc3+rf80J62bEkuTy2uZz1XRVbu4/Fl5VnGFelRv3WKwEUiNl5CeRDFzEtVVHFJRz3DmKsOJiyoa3PrdW1oiLS+pZFP1yOou1MzOkO0X69j5S3UsaqA7ZQ4miLISWEKBiM8zEopyN42iqNynvxRBloBnk6WPjpxXl+jtM+B643lPSaeKLquznmRAETGaKOlJ0msDLbQe8MkquqzOfnmOtFYUR48kKAXmTJHOLJguxQymonzQZfM5WbKpqYVvK61iS9q7R76iPGk8dSXG0LV7i5R9gx1jyD+IyMmSra5W/oeqRrZUVJcxWIQEgSc6aO2EKPqzoZAcNrJfxreek592t/O3Gt18/tVGZhtMhsNqJmr8OHLZbiF7RoeS3IeDeb8h+2WsnC872rr4j7p6MbW7l8c23+Ex99o8XshGAxQACDGS7rBQNIWFkPKwEFKQX6RsH6mj8P8BALqog+v47C6uAAAAAElFTkSuQmCC\" width=\"10\" height=\"10\">");

        // Must run before URL encoding: after this step every char is ASCII, so UTF-8 encoding of
        // the text yields no multi-byte escapes.
        htmlStringEditBullet = utf_eight_to_web(htmlStringEditBullet);

        try {
            // URLEncoder writes spaces as '+', which are turned back into spaces here, while a
            // literal '+' in the text was already escaped as %2B and is left alone; characters
            // such as '#' and '%' also come out escaped. With a null encoding, loadData takes the
            // data as URL-escaped ASCII.
            myWebView.loadData(URLEncoder.encode(htmlStringEditBullet, "UTF-8").replaceAll("\\+", " "), "text/html", null);
        } catch (UnsupportedEncodingException e) {
            Log.e(LOG_TAG, "No UTF-8 on Android o_O");
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the help menu items before handing on to the base class.
        inflater.inflate(R.menu.rapport_help, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Emits ASCII characters unchanged and any other char as a decimal HTML entity, for example
     * 'ü' (252) becomes "&#252;". It works on single UTF-16 chars, not on code points.
     */
    String utf_eight_to_web(String s) {
        StringBuilder sb = new StringBuilder();
        for (int idx = 0; idx < s.length(); ++idx) {
            Character c = s.charAt(idx);
            // The Character is unboxed for the comparison; 127 is the top of the ASCII range, so
            // every char up to and including it is copied as it is.
            if (c <= 127) {
                sb.append(s.charAt(idx));
            } else {
                sb.append(String.format(Locale.US, "&#%d;", (int) c));
            }
        }
        return sb.toString();
    }

    private String openDivTagForRTL(String htmlString) {
        Locale currentLocale = LocaleDelegate.getPreferenceLocale(context);
        // Only the language code "ar" turns on right-to-left layout; a null locale leaves the page
        // left-to-right and adds nothing.
        if (currentLocale != null && currentLocale.getLanguage().equals("ar")) {
            htmlString = htmlString.concat("<div dir=\"RTL\">");
        }
        return htmlString;
    }

    private String closeDivTagForRTL(String htmlString) {
        Locale currentLocale = LocaleDelegate.getPreferenceLocale(context);
        if (currentLocale != null && currentLocale.getLanguage().equals("ar")) {
            // Uses the same test as openDivTagForRTL, so the opening and closing div come in pairs
            // as long as the preferred locale does not change between the two calls.
            htmlString = htmlString.concat("</div>");
        }
        return htmlString;
    }

    private String generateHtml(int itemId) {
        String html = null;
        // Each case builds a complete page: head, opening body, optional RTL div, title, question
        // and answer pairs, closing RTL div and closing body. Any itemId other than 0 to 3 matches
        // no case, so html is returned as null.
        switch (itemId) {
            case 0:
                html = getHead();
                html = html.concat(openBody());

                html = openDivTagForRTL(html);
                html = html.concat(makeTitle(getString(R.string.getting_started)));

                html = html.concat(makeQuestion(getString(R.string.mc_faq_getting_started_question1)));
                html = html.concat(parseAnswer(getString(R.string.mc_faq_getting_started_answer1)));

                html = html.concat(makeQuestion(getString(R.string.mc_faq_getting_started_question2)));
                html = html.concat(parseAnswer(getString(R.string.mc_faq_getting_started_answer2)));

                // Puts the inline image in place of the placeholder token inside the
                // getting-started page, before the closing tags are added.
                html = html.replaceAll("__img_tag_pl__", "<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADsAAAA6CAYAAAAOeSEWAAAACXBIWXMAADIjAAAyIwHN55PYAAAAIGNIUk0AAHolAACAgwAA+f8AAIDpAAB1MAAA6mAAADqYAAAXb5JfxUYAAAi5SURBVHja1Ft7UFTXGf+dc+8uAru4LguLyFJxRdAAKtHgiwRB2ySN2miqxZbYjjWZidOX0yZtJh0zY6btMKavadqZtFoV66OKTqPNhCi+gihSUVERKQgi4EoXQd7s3ntO/zCaqPcsl5fu/v5iON859/zO+c73fec735KFv+jBSODlOdIadztWtXdzR1sXt12/xUO05CwmwmxhpHOMCY1WMykeYyYbdx1TKkdiTmS4yOZkyaa2Lv5T122+/L9NPKGtk9PBjjUxmrY5IkhJpIX8avdx5YTfkF05X3bW3GT7Llxjyb0ekOHeDUcE6ZnmpLkHTqvvPjGy2Rmyvek23156Vc3q7ht+khq73Z4SR3+876Ty98dKdmGqlFdaxVYORVUHi5Q42pDooN/95wmlcETJZmfI9gvXWHlFPYvEE0SQAchIkTYVnFW/PyJklz8rZxVXqAcb3HzUQD4QaSFwjiWIDqdw2B7U9h4Pxw03R00TR81NBkUdGOmZk2hVooM+nVeodOqRl/UIfWO29MOPS9Xfd/ZwolPVkJ4kIS2RImqMvuOsqEB5LcOpKyqOnGfo6OH99imtYpPau1GXnSE/tfOYcmvIO/vCTOlPh8rUtXpWPXOqhFcXyIgOH5q9Ygz4tEzFlkMKbnf0TzouinTNnixN3nFUuTFosotnSe98XKpu6I9oShzFmhdkJMQMr73q8wL5RQp2H1fQ4/EtO2kcbU1LpLG+VFpIdtk8ecXBEmVXn9e3ofjJUgMyp0ojapDudHFs2OFFeS3zKZc6kV4rq2ZOUTsVBAqO4gp1my+ikRaC375mHHGiADA6lCB3tRFLZvv+Vlk1m7AwVdopapec6e88ugIUF6ubuFXUKSGGIne1ETG2x+dmCQGeSZBgMRGUVTMwwVGub+ZJS+fKFyvq2ZV+rfGiWdK7B06rsb6IblxjRJBB/0Q/+Y+KygaxCq7+mgxzsD6jtihNQpAB2LjXK7TqZdXqlpws+WBeoeIRks3Jkk2flqlviz4UHU7w3irDgIgCwPkahiMXxFZuZYYMc7D+8b6aKqHWxZFfpGi2X3NxszOabwWQLTyzjS38H7dauSYVWQJ+udKA0aEE/oA1z8tISxAfo5JKtjwnS7Zqks3Jkq1l1ewlUefXXzTAOZbCX0Ap8PMVRtjCtBe/vZvTphb+N02yrlb+gSiwd46lWJQmwd8QOgp4/UVxEHiuhi3OyZKNj5CtamSLxbsqg1L4JZ5LkZA0Xntytzu4dKeLv/kA2W+my4tEaZMpsRTTnH7K9HN8J1O8u9eb+ZoHyLpa+Vsi4WXzJPg7UidSxNi0z27lDRZ7z1BRAGh0sxQtQXMwwezJ/k8WABZMl4TxdUc3/x4A0OwM2V7XzM2C+yLkwOCKzGniibrb8QoA0F4PX8wEwU1qPEWgIGoMQaRFW5Wb23gCANDuPqSJBkj6SuCQvXfV1CR7h48GALmjB8miiEmUZbhUx7DuQ8/wWdPcPt2yaQkUG1YZNdtERqqtk9PsDNlOez3cJlILGlgbC0eEOJRlHAnUo0AzgWYxEQQafMXtqgob9SoI0gzFggKOK0J95D1VxqMoJeCCbQ84MN9ZGy81yOjVaunxBB7Zrl5xm0RJi5CsnhSmv+FOF/d1JWySQ4LILQATH250tXIoKjQjKGc0xQdrjbonseWQgtIqsY5tWGWE1aT3XIqNUO0tMdkgAy7JIUGoBjBXS/+vNzPNC3uwEYgfp98v9ZdfirOLo5+B4Mb/tMmGhxElr1DppKGjyHFR54r6wFLl8zXa2mO3kNsAQENHYY8ogXamUg0YorUuLnwfso8h5wCA5hUqnY4I2qa5Utf0PTD5Aw6fE2+MJRT59++zjghyUnQXPFbOAsK/HhWkak3BhJuCydb7ZO0Wsl4UB+8/qfTnrJ84jlxQ4W7X1sDJDlJ5L1lOAWDXceVsfDRt0RJucHOfCW5/2NXdxxVhe4yN/O6+r/3Cd5Itog6bCxS/jagOlKi43sxFRHv3F6t/fYRsuJm8HR1O+rTTGhzbDit+R9TVyrG5QPzUmBxHNz0QRd37I69Q8SSPp9tFHfOLfEdBjxs9HmB9nkeocWOtxGMLI+s0yQJApIW8MSGKdIg+kLvHi6YW/3BFv9ntQa1LPJcZk+ivH37Fe+Tlfdk8ecX+YmWXyALbwgj++Ib4jUUU2fhapPnTJATrD7WxuUDBLh9GaUosba6oZ/aH/69ZZpCeJBV9dkmdKxos0kKw/tuGAcXHw2V5//JvL/51SuwdwkII+/oz0vSdx5TyR24+Wh3G20nmxGjaLhqwuY1j3YcefHbp8bmkjh6ONzd5fBIFgIwUul6LqJBsXqHimRFPM61mIhy5zwts2OHF5gIFvmovhgNXGxh+8GdPvwUk6UnSyY9Oq++J2n2WBr0yT176yVl1b3/FXrYwglcXyHh+xvA+HzS13HV5eoKatAR6ueQqS/Ilo1lA8sUVj115KU2uv+Hmiz2KuPK0uw84dYWh6LIKq+lu6d5Q0rCuVo6thxW8n+9Fzc3+rf80J62bEkuTy2uZz1XRVbu4/Fl5VnGFelRv3WKwEUiNl5CeRDFzEtVVHFJRz3DmKsOJiyoa3PrdW1oiLS+pZFP1yOou1MzOkO0X69j5S3UsaqA7ZQ4miLISWEKBiM8zEopyN42iqNynvxRBloBnk6WPjpxXl+jtM+B643lPSaeKLquznmRAETGaKOlJ0msDLbQe8MkquqzOfnmOtFYUR48kKAXmTJHOLJguxQymonzQZfM5WbKpqYVvK61iS9q7R76iPGk8dSXG0LV7i5R9gx1jyD+IyMmSra5W/oeqRrZUVJcxWIQEgSc6aO2EKPqzoZAcNrJfxreek592t/O3Gt18/tVGZhtMhsNqJmr8OHLZbiF7RoeS3IeDeb8h+2WsnC872rr4j7p6MbW7l8c23+Ex99o8XshGAxQACDGS7rBQNIWFkPKwEFKQX6RsH6mj8P8BALqog+v47C6uAAAAAElFTkSuQmCC\" width=\"10\" height=\"10\">");

                html = closeDivTagForRTL(html);

                html = html.concat(closeBody());

                break;
            case 1:
                html = getHead();
                html = html.concat(openBody());

                html = openDivTagForRTL(html);
                html = html.concat(makeTitle(getString(R.string.creating_and_editing_folders)));

                html = html.concat(makeQuestion(getString(R.string.mc_faq_creating_and_editing_folders_question1)));
                html = html.concat(parseAnswer(getString(R.string.mc_faq_creating_and_editing_folders_answer1)));

                html = html.concat(makeQuestion(getString(R.string.mc_faq_creating_and_editing_folders_question2)));
                html = html.concat(parseAnswer(getString(R.string.mc_faq_creating_and_editing_folders_answer2)));

                html = closeDivTagForRTL(html);
                html = html.concat(closeBody());


                break;
            case 2:
                html = getHead();
                html = html.concat(openBody());

                html = openDivTagForRTL(html);
                html = html.concat(makeTitle(getString(R.string.editing_measurement_photos)));

                html = html.concat(makeQuestion(getString(R.string.mc_faq_editing_measurement_photos_question1)));
                html = html.concat(parseAnswer(getString(R.string.mc_faq_editing_measurement_photos_answer1)));

                html = html.concat(makeQuestion(getString(R.string.mc_faq_editing_measurement_photos_question2)));
                html = html.concat(parseAnswer(getString(R.string.mc_faq_editing_measurement_photos_answer2)));

                html = html.concat(makeQuestion(getString(R.string.mc_faq_editing_measurement_photos_question3)));
                html = html.concat(parseAnswer(getString(R.string.mc_faq_editing_measurement_photos_answer3)));

                html = html.concat(makeQuestion(getString(R.string.mc_faq_editing_measurement_photos_question4)));
                html = html.concat(parseAnswer(getString(R.string.mc_faq_editing_measurement_photos_answer4)));

                html = closeDivTagForRTL(html);
                html = html.concat(closeBody());


                break;
            case 3:
                html = getHead();
                html = html.concat(openBody());

                html = openDivTagForRTL(html);
                html = html.concat(makeTitle(getString(R.string.export)));

                html = html.concat(makeQuestion(getString(R.string.mc_faq_export_question1)));
                html = html.concat(parseAnswer(getString(R.string.mc_faq_export_answer1)));

                html = html.concat(makeQuestion(getString(R.string.mc_faq_export_question2)));
                html = html.concat(parseAnswer(getString(R.string.mc_faq_export_answer2)));


                html = closeDivTagForRTL(html);
                html = html.concat(closeBody());
                break;
        }
        return html;
    }

    private String getHead() {
        // A fixed HTML 4.01 head that declares UTF-8 and styles the classes used below: title,
        // question, regular, list and ul, with the body centered at 90 percent width.
        return "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"> " +
                "<html> <head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"> " +
                "<meta http-equiv=\"Content-Style-Type\" content= \"text/css\"> <title></title> " +
                "<style type=\"text/css\">h3.title {padding-top : 0px;} p.question {margin: 20.0px " +
                "0.0px 18.0px 0.0px; font-weight:bold;} p.regular {font: 15.0px " +
                "Helvetica;} ul {padding-left : 20px; list-style-position:outside; font: 15.0px " +
                "Helvetica;} p.list {padding-bottom:5.0px; padding-top:0.0px; margin:0.0px;} body {margin-left:auto; margin-right:auto; width:90%;" +
                "} </style> " +
                "</head>";
    }

    private String openBody() {
        return "<body>";
    }

    private String closeBody() {
        return "</body>";
    }

    private String makeTitle(String text) {
        // Only apostrophes are escaped, as &#39;; any other markup in the title resource reaches
        // the page unchanged.
        return "<h3 class=\"title\">" + text.replaceAll("'", "&#39;") + "</h3>";
    }

    private String makeQuestion(String text) {
        // The question text is not escaped, so HTML in the string resource is rendered as markup.
        return "<p class=\"question\">" + text + "</p>";
    }

    /**
     * Splits an answer at the bullet token into an optional leading paragraph and an unordered
     * list. For example, "Intro __bullet__ A __bullet__ B" gives a regular paragraph "Intro " and
     * a list with the items "A" and "B".
     */
    protected String parseAnswer(String helpAll) {
        String answer = "";

        // Line breaks are removed, not turned into spaces, so words on either side of a newline in
        // the resource run together.
        helpAll = helpAll.replaceAll("\n", "");
        helpAll = helpAll.trim();

        boolean firstIsBullet = false;
        // detect if begin with a "bullet"
        if (helpAll.startsWith("__bullet__")) {
            // Only the leading token is removed, so the rest splits into list items alone;
            // "__bullet__A__bullet__B" becomes "A__bullet__B" and then two items.
            helpAll = helpAll.replaceFirst("__bullet__", "");
            firstIsBullet = true;
        }

        // The token has no regex metacharacters, so it splits on its literal text. Trailing empty
        // pieces are dropped: "A__bullet__" yields only ["A"], while an empty answer yields [""].
        String[] ulpoints = helpAll.split("__bullet__");
        int currentUlPosition = 0;

        // first paragraph text
        if (!firstIsBullet && ulpoints.length > 0) {

            // The leading paragraph is not trimmed, so it keeps any space before the first token;
            // an empty answer produces one empty regular paragraph and no list.
            answer = answer.concat(makeRegularParagraph(ulpoints[0]));

            // begin list on ulpoints[1]
            currentUlPosition = 1;
        }

        // all the ul paragraphs
        if (ulpoints.length > currentUlPosition) {
            answer = answer.concat("<ul>");
            for (int i = currentUlPosition; i < ulpoints.length; ++i) {
                answer = answer.concat("<li>");
                // List items are trimmed, unlike the leading paragraph, so spaces around each
                // token do not reach the item text.
                answer = answer.concat(makeListParagraph(ulpoints[i].trim())).concat("</li>");
            }
            answer = answer.concat("</ul>");
        }

        return answer;
    }

    /**
     * Make up the regular paragraph.
     *
     * @param pText the text of the paragraph.
     * @return a string with the tags in html.
     */
    protected String makeRegularParagraph(String pText) {
        return "<p class=\"regular\">" + pText + "</p>";
    }

    /**
     * Make up a list paragraph.
     *
     * @param pText the text of the list item.
     * @return the string with html formating.
     */
    protected String makeListParagraph(String pText) {
        return "<p class=\"list\">" + pText + "</p>";
    }

    private String makeSimpleList(String pText) {
        // Puts a line break before each " -" and drops that space, for example "a -b -c" becomes
        // "a<br>-b<br>-c".
        return pText.replaceAll(" -", "<br>-");
    }
}
