/*
 * Base for help menus that builds help pages as HTML strings and opens them. getHead, openBody,
 * wrapTitle, wrapQuestion, formatHelpText and closeBody each return one piece of a page, and the
 * style rules in getHead target the title, question, regular and list classes the other pieces
 * use. A tapped item's tag becomes an index for the subclass's getHelpHtml, and the result travels
 * in the "html_code" extra to the activity that getDetailActivity names.
 */
package de.veldalin.bosch.toolbox2.view;

import app.adapters.FragmentTransactions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.veldalin.bosch.toolbox2.activity.DefaultSherlockFragmentActivity;

public abstract class FaqMenu extends DefaultSherlockFragmentActivity {

    public abstract Class getDetailActivity();

    public abstract String getHelpHtml(int index);

    public void onHelpItemClicked(View view) {
        // The tag must be a String holding a decimal index; any other tag makes the cast or
        // Integer.parseInt throw.
        String tag = (String) view.getTag();
        Intent intent = new Intent(this, getDetailActivity());
        intent.putExtra("html_code", getHelpHtml(Integer.parseInt(tag)));
        startActivity(intent);
    }

    // Text before the first "__bullet__" becomes a paragraph, every following part a list item.
    public final String formatHelpText(String helpText) {
        String html = "";
        String text = helpText.replaceAll("/n", "").trim();
        boolean startsWithBullet = text.startsWith("__bullet__");
        int i = 1;
        if (startsWithBullet) {
            // A leading marker is dropped so the split makes no empty first part; i is then reset
            // to 0 so every part becomes a list item.
            text = text.replaceFirst("__bullet__", "");
        }
        // Example: "Intro __bullet__ a __bullet__ b" splits into "Intro ", " a " and " b", giving
        // one regular paragraph and the list items "a" and "b".
        String[] parts = text.split("__bullet__");
        if (!startsWithBullet && parts.length > 0) {
            html = "".concat("<p class=\"regular\">" + parts[0] + "</p>");
        } else {
            i = 0;
        }
        // Without any marker only the paragraph comes back; with markers the list is appended
        // after the paragraph, not in place of it.
        if (parts.length > i) {
            String list = html.concat("<ul>");
            for (; i < parts.length; i++) {
                list = list.concat("<li>").concat("<p class=\"list\">" + parts[i].trim() + "</p>").concat("</li>");
            }
            return list.concat("</ul>");
        }
        return html;
    }

    public void onPlayVideoClicked(View ignore) {
        // No help menu has a video link, so the tap opens nothing.
        String url = null;
        try {
            if (url != null) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
        } catch (ActivityNotFoundException unused) {
        }
    }

    public final String getHead() {
        return "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"> "
                + "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"> "
                + "<style type=\"text/css\">h3.title {padding-top : 0px;} p.question {margin: 20.0px 0.0px 18.0px 0.0px; font-weight:bold;} "
                + "p.regular {font-size: 15px;} ul {padding-left : 20px; list-style-position:outside; font-size: 15px;} "
                + "p.list {padding-bottom:5.0px; padding-top:0.0px; margin:0.0px;} body {margin-left:auto; margin-right:auto; width:90%;} </style></head>";
    }

    public final String openBody() {
        return "<body>";
    }

    public final String closeBody() {
        return "</body>";
    }

    public static String wrapTitle(String title) {
        return FragmentTransactions.concat("<h3 class=\"title\">", title, "</h3>");
    }

    public static String wrapQuestion(String question) {
        return FragmentTransactions.concat("<p class=\"question\">", question, "</p>");
    }
}
