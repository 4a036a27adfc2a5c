/*
 * Builds one help page as an HTML document and shows it in a WebView once the view exists.
 * onViewCreated reads the position stored in HelpListFragment.selectedIndex and picks that
 * section's title, question and answer strings from resources. It joins them after a fixed head
 * with inline CSS. Each answer goes through answerToHtml, which turns marker-separated text into a
 * paragraph plus a bullet list. For Arabic locales, openRtlDiv and closeRtlDiv wrap the body
 * content in a right-to-left div; both read the context field, so it must be set before they run.
 */
package app.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.rapport.detail.SettingsPanelFragment;
import locale.LocaleUtils;

import de.veldalin.bosch.toolbox2.R;

import java.util.Locale;

/**
 * Keeps no page state of its own beyond the context field it sets; the page shown depends only on
 * the static index read in onViewCreated.
 */
public class HelpDescriptionFragment extends SettingsPanelFragment {

	@Override
	public final int getTitleResId() {
		return R.string.help_section;
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.rapport_help, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(
				R.layout.rapport_layout_help_tablet_description, container,
				false);
	}

	/**
	 * Only single quotes become &#39;. Angle brackets, ampersands and double quotes pass through
	 * unchanged, so markup in the string resource is rendered. A null title throws
	 * NullPointerException.
	 */
	public static String titleHtml(String title) {
		return "<h3 class=\"title\">" + title.replace("'", "&#39;") + "</h3>";
	}

	/**
	 * No escaping is done here, so any markup in the question string reaches the page as markup,
	 * and a null question appears as the text null through string concatenation.
	 */
	public static String questionHtml(String question) {
		return "<p class=\"question\">" + question + "</p>";
	}

	/**
	 * Appends an opening right-to-left div only when the current locale's language code is ar; for
	 * any other locale, or when no locale is returned, the input comes back unchanged. Callers
	 * pass the head and the opening body tag, so the div opens inside the body.
	 */
	public final String openRtlDiv(String html) {
		Locale currentLanguage = LocaleUtils.getLocale(context);
		if (currentLanguage != null && currentLanguage.getLanguage().equals("ar")) {
			return html + "<div dir=\"RTL\">";
		} else {
			return html;
		}

	}

	/**
	 * Uses the same locale test as openRtlDiv, so as long as the locale does not change between
	 * the two calls, every opening div gets its closing tag. It must run before the closing body
	 * tag is appended so the div nests inside the body.
	 */
	public final String closeRtlDiv(String html) {
		Locale currentLanguage = LocaleUtils.getLocale(context);
		if (currentLanguage != null && currentLanguage.getLanguage().equals("ar")) {
			return html + "</div>";
		} else {
			return html;
		}

	}

	// Text before the first __bullet__ marker becomes a paragraph, the rest a bullet list
	public final String answerToHtml(String answer) {
		String answerHtml = "";
		// Line breaks are removed without inserting a space, so text on either side of a break in
		// the resource is joined directly; trimming afterwards lets a marker preceded by
		// indentation still count as leading.
		answer = answer.replace("\n", "");
		answer = answer.trim();
		boolean hasIndirectStart = false;
		// An answer that starts with the marker has no intro paragraph. The first marker is
		// dropped so the split yields no empty leading entry, and every piece becomes a list item.
		// replaceFirst and split take regular expressions, but the marker contains no special
		// characters.
		if (answer.startsWith("__bullet__")) {
			answer = answer.replaceFirst("__bullet__", "");
			hasIndirectStart = true;
		}
		// Example: "Intro__bullet__ A __bullet__ B" splits into ["Intro", " A ", " B"], giving the
		// paragraph Intro and the list items A and B. "__bullet__A__bullet__B" becomes
		// "A__bullet__B" and splits into ["A", "B"], so both are list items. split drops trailing
		// empty pieces, so a marker at the end adds no empty item.
		String[] linesToProcess = answer.split("__bullet__");
		int offset = 0;
		// The intro paragraph is not trimmed, unlike the list items. An empty answer splits into
		// one empty string, so it yields an empty paragraph and no list.
		if (!hasIndirectStart && linesToProcess.length > 0) {
			offset = 1;
			answerHtml += "<p class=\"regular\">" + linesToProcess[0] + "</p>";
		}
		// The list is emitted only when pieces remain after the intro. An answer that is only the
		// marker leaves one empty piece with offset 0, so it becomes a single empty list item.
		if (linesToProcess.length > offset) {
			answerHtml += "<ul>";
			for (int i = offset; i < linesToProcess.length; i++) {

				answerHtml += "<li>";
				// Each item is trimmed, so spaces around a marker do not reach the page; the item
				// text is not escaped.
				answerHtml += "<p class=\"list\">" + linesToProcess[i].trim()
						+ "</p>";
				answerHtml += "</li>";
			}
			answerHtml += "</ul>";
		}
		return answerHtml;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set before the switch because openRtlDiv and closeRtlDiv read this field to find the
		// locale.
		this.context = getContext();
		// The static index is shared with HelpListFragment; cases 0 to 4 match the order of the
		// titles in its list.
		int position = HelpListFragment.selectedIndex;
		String html = null;
		WebView webView = (WebView) view.findViewById(R.id.webViewHelpDescr);
		// Every case builds the same head and CSS, adds its section title, then one question and
		// answer pair per entry. The closing order is always the right-to-left div first, then the
		// closing body tag.
		switch (position) {
		case 0:
			// The head declares a font face loaded from the app's font resources. It styles the
			// h3.title, p.question, p.regular, ul and p.list classes that titleHtml, questionHtml
			// and answerToHtml emit. The opening body tag is part of this string so that the
			// right-to-left div lands inside the body.
			html = openRtlDiv("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"> \n"
					+ "<html>\n" + "   <head>\n"
					+ "      <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n"
					+ "      <meta http-equiv=\"Content-Style-Type\" content= \"text/css\">\n"
					+ "      <title></title>\n"
					+ "      <style type=\"text/css\"> \n"
					+ "\t\t@font-face {\n"
					+ "\t\t font-family: BoschFont;\n"
					+ "\t\t src: url(\"file:///android_res/font/boschsans_regular.otf\");\n"
					+ "\t\t }\n"
					+ "\t\t h3.title {padding-top : 0px;} \n"
					+ "\t\t p.question {margin: 20.0px 0.0px 18.0px 0.0px; font-family: 'BoschFont'; font-weight:bold;}\n"
					+ "\t\t p.regular {font-family: 'BoschFont'; font-size: 15px;} \n"
					+ "\t\t ul {padding-left : 20px; list-style-position:outside; font-family: 'BoschFont'; font-size: 15px;} \n"
					+ "\t\t p.list {padding-bottom:5.0px; padding-top:0.0px; margin:0.0px;} \n"
					+ "\t\t body {margin-left:auto; margin-right:auto; width:90%; font-family: 'BoschFont';} \n"
					+ "      </style>\n" + "   </head>"
					+ "<body>");
			html += titleHtml(getString(R.string.getting_started));
			html += questionHtml(getString(R.string.faq_getting_started_question1));
			html += answerToHtml(getString(R.string.faq_getting_started_answer1));
			html = closeRtlDiv(html);
			html += "</body>";
			break;
		case 1:
			html = openRtlDiv("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"> \n"
					+ "<html>\n" + "   <head>\n"
					+ "      <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n"
					+ "      <meta http-equiv=\"Content-Style-Type\" content= \"text/css\">\n"
					+ "      <title></title>\n"
					+ "      <style type=\"text/css\"> \n"
					+ "\t\t@font-face {\n"
					+ "\t\t font-family: BoschFont;\n"
					+ "\t\t src: url(\"file:///android_res/font/boschsans_regular.otf\");\n"
					+ "\t\t }\n"
					+ "\t\t h3.title {padding-top : 0px;} \n"
					+ "\t\t p.question {margin: 20.0px 0.0px 18.0px 0.0px; font-family: 'BoschFont'; font-weight:bold;}\n"
					+ "\t\t p.regular {font-family: 'BoschFont'; font-size: 15px;} \n"
					+ "\t\t ul {padding-left : 20px; list-style-position:outside; font-family: 'BoschFont'; font-size: 15px;} \n"
					+ "\t\t p.list {padding-bottom:5.0px; padding-top:0.0px; margin:0.0px;} \n"
					+ "\t\t body {margin-left:auto; margin-right:auto; width:90%; font-family: 'BoschFont';} \n"
					+ "      </style>\n" + "   </head>"
					+ "<body>");
			// This section shows four question and answer pairs, each question followed directly
			// by its answer.
			html += titleHtml(getString(R.string.creating_new_projects_and_reports));
			html += questionHtml(getString(R.string.faq_creating_new_question1));
			html += answerToHtml(getString(R.string.faq_creating_new_answer1));
			html += questionHtml(getString(R.string.faq_creating_new_question2));
			html += answerToHtml(getString(R.string.faq_creating_new_answer2));
			html += questionHtml(getString(R.string.faq_creating_new_question3));
			html += answerToHtml(getString(R.string.faq_creating_new_answer3));
			html += questionHtml(getString(R.string.faq_creating_new_question4));
			html += answerToHtml(getString(R.string.faq_creating_new_answer4));
			html = closeRtlDiv(html);
			html += "</body>";
			break;

		case 2:
			html = openRtlDiv("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"> \n"
					+ "<html>\n" + "   <head>\n"
					+ "      <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n"
					+ "      <meta http-equiv=\"Content-Style-Type\" content= \"text/css\">\n"
					+ "      <title></title>\n"
					+ "      <style type=\"text/css\"> \n"
					+ "\t\t@font-face {\n"
					+ "\t\t font-family: BoschFont;\n"
					+ "\t\t src: url(\"file:///android_res/font/boschsans_regular.otf\");\n"
					+ "\t\t }\n"
					+ "\t\t h3.title {padding-top : 0px;} \n"
					+ "\t\t p.question {margin: 20.0px 0.0px 18.0px 0.0px; font-family: 'BoschFont'; font-weight:bold;}\n"
					+ "\t\t p.regular {font-family: 'BoschFont'; font-size: 15px;} \n"
					+ "\t\t ul {padding-left : 20px; list-style-position:outside; font-family: 'BoschFont'; font-size: 15px;} \n"
					+ "\t\t p.list {padding-bottom:5.0px; padding-top:0.0px; margin:0.0px;} \n"
					+ "\t\t body {margin-left:auto; margin-right:auto; width:90%; font-family: 'BoschFont';} \n"
					+ "      </style>\n" + "   </head>"
					+ "<body>");
			html += titleHtml(getString(R.string.editing_reports));
			html += questionHtml(getString(R.string.faq_editing_question1));
			html += answerToHtml(getString(R.string.faq_editing_answer1));
			html += questionHtml(getString(R.string.faq_editing_question2));
			html += answerToHtml(getString(R.string.faq_editing_answer2));
			html = closeRtlDiv(html);
			html += "</body>";
			break;
		case 3:
			html = openRtlDiv("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"> \n"
					+ "<html>\n" + "   <head>\n"
					+ "      <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n"
					+ "      <meta http-equiv=\"Content-Style-Type\" content= \"text/css\">\n"
					+ "      <title></title>\n"
					+ "      <style type=\"text/css\"> \n"
					+ "\t\t@font-face {\n"
					+ "\t\t font-family: BoschFont;\n"
					+ "\t\t src: url(\"file:///android_res/font/boschsans_regular.otf\");\n"
					+ "\t\t }\n"
					+ "\t\t h3.title {padding-top : 0px;} \n"
					+ "\t\t p.question {margin: 20.0px 0.0px 18.0px 0.0px; font-family: 'BoschFont'; font-weight:bold;}\n"
					+ "\t\t p.regular {font-family: 'BoschFont'; font-size: 15px;} \n"
					+ "\t\t ul {padding-left : 20px; list-style-position:outside; font-family: 'BoschFont'; font-size: 15px;} \n"
					+ "\t\t p.list {padding-bottom:5.0px; padding-top:0.0px; margin:0.0px;} \n"
					+ "\t\t body {margin-left:auto; margin-right:auto; width:90%; font-family: 'BoschFont';} \n"
					+ "      </style>\n" + "   </head>"
					+ "<body>");
			html += titleHtml(getString(R.string.exporting_projects_and_reports));
			html += questionHtml(getString(R.string.faq_export_question1));
			html += answerToHtml(getString(R.string.faq_export_answer1));
			html += questionHtml(getString(R.string.faq_export_question2));
			html += answerToHtml(getString(R.string.faq_export_answer2));
			html += questionHtml(getString(R.string.faq_export_question3));
			html += answerToHtml(getString(R.string.faq_export_answer3));
			html = closeRtlDiv(html);
			html += "</body>";
			break;

		case 4:
			html = openRtlDiv("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"> \n"
					+ "<html>\n" + "   <head>\n"
					+ "      <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n"
					+ "      <meta http-equiv=\"Content-Style-Type\" content= \"text/css\">\n"
					+ "      <title></title>\n"
					+ "      <style type=\"text/css\"> \n"
					+ "\t\t@font-face {\n"
					+ "\t\t font-family: BoschFont;\n"
					+ "\t\t src: url(\"file:///android_res/font/boschsans_regular.otf\");\n"
					+ "\t\t }\n"
					+ "\t\t h3.title {padding-top : 0px;} \n"
					+ "\t\t p.question {margin: 20.0px 0.0px 18.0px 0.0px; font-family: 'BoschFont'; font-weight:bold;}\n"
					+ "\t\t p.regular {font-family: 'BoschFont'; font-size: 15px;} \n"
					+ "\t\t ul {padding-left : 20px; list-style-position:outside; font-family: 'BoschFont'; font-size: 15px;} \n"
					+ "\t\t p.list {padding-bottom:5.0px; padding-top:0.0px; margin:0.0px;} \n"
					+ "\t\t body {margin-left:auto; margin-right:auto; width:90%; font-family: 'BoschFont';} \n"
					+ "      </style>\n" + "   </head>"
					+ "<body>");
			// The title here comes from title_settings, while the list entry at the same position
			// uses menu_settings, so the two texts differ whenever those resources do.
			html += titleHtml(getString(R.string.title_settings));
			html += questionHtml(getString(R.string.faq_settings_question1));
			html += answerToHtml(getString(R.string.faq_settings_answer1));
			html += questionHtml(getString(R.string.faq_settings_question2));
			html += answerToHtml(getString(R.string.faq_settings_answer2));
			html = closeRtlDiv(html);
			html += "</body>";
			break;

		// Any other index leaves html null, so nothing is loaded into the WebView.
		default:
			break;
		}
		if (html != null) {
			// The placeholder is replaced across the whole assembled page, so it may appear in any
			// title, question or answer resource. It becomes a 10 by 10 PNG embedded as a base64
			// data URI, so no separate image file is fetched.
			html = html.replace("__img_tag_pl__", "<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADsAAAA6CAYAAAAOeSEWAAAACXBIWXMAADIjAAAyIwHN55PYAAAAIGNIUk0AAHolAACAgwAA+f8AAIDpAAB1MAAA6mAAADqYAAAXb5JfxUYAAAi5SURBVHja1Ft7UFTXGf+dc+8uAru4LguLyFJxRdAAKtHgiwRB2ySN2miqxZbYjjWZidOX0yZtJh0zY6btMKavadqZtFoV66OKTqPNhCi+gihSUVERKQgi4EoXQd7s3ngd2IGlMF8iX8D/6+yM3cf3qRSZqkSJKbW3aFadBQe/aGSzJEd3uOI/pzWqGiQwqDGa/9uS4HBuk55H3GQg7rAOTUYKDk72ks3ZOIDs0SX+0tmoVq3nJUCcDz0pb/vL7FuXhMoTSt1VxSkdyxCn99Cuz/c0N37YZ7J5XaJhHuKVwkKEYQh8N46wq+VK+KhmVNgnODBp8DxJuN0FD1FRQf4K+FDQ7rJ8vU6PCS2StJefVn5T7Eu6dHX2nQ6P2O5iwSTuo3LoWatV5sqU+r6+NHzdl22Tgw3xonhFdmz76/1JvQg5W/iaRzYrZ6cZ0KRaARuTrQ6/6RlSs9Xqgb3VNbV3/IgSUmzA8KjhKlC3jKSo9fdyUWSgE8F77k7Y0zF3+5KaOSfz1TzHg2G+sXE4XjCzhpyBGgXTiQZ0IXa+VD/iCTBz+hnkIdE2ueTEeqIqQ8OOkJ1c/0ZZa2B5Y7NJdw4JSbQUQoBBhqd5vsm1qUp2F7+Gfd0o2BqAmy5lt1S48YNGEVL7SwAwA3LSs6vlXcvlx4zvCmE50jX9IjQcj/nmrcZ5AjNWTmG2ZGLS8sdrV2uB5jbtpkQDTt6MhYnv4aFOHCUJwAO+D98S++IYIXMlVu6OMiWpjkdExfIDXd70u7CUpM9OjgGWO7dtcRFnHbNcWcOsaiFwR+R0DgA8z3LNFnEFDkU8Xew65fpdf6tr3mqSoStb4jCF2XsbZsIRlH21Y2x3gHfD8DWf0fpq5hC3zR06LBfa2z++9fT5UOM/m1KG34A1mj6oW3HlHmJE3qHeqq2tsEYgUtE6Xb/09+NEKqMBFCkc0QMaFJrE/v0qpEbNcPeNlSnKlNPAWArTCMVkAbK+C9h1FaTSbZ+I/TsBsuQTDOUBO/3lm2tOf7rJ+1YIU3s2K0h7wzl+N6DpVa2HCrXlbfwCqYsFOSL+dWQCdJBEWxz9TWUoUFxqbeUjyHYEd9kHe7lxbsFUhC8zvGRqEQk/oBGGL/UdHYH1yPqmjPOdR8JZLQHwc5cNBKWN2aGoZdDoxeRlXfo76T+vdPYtXY/cVgG5wMCYdldLBymfKj9SU4J4Wv+lpNgUnntoaBWaiDEaRgOD+dDXDeEnNDVHAcqWGPUHrcO+wVpc+a/TebdH2r9eHa4wS5L5s2ZVYPR+UGhdkpcm8fRpBaHqiPrqhE8BfQ8PS7z6CtEMWSvtwAhfe61aOeA/JUenTs3o2XF0nFU0kVM5NWY/uEhsB4d0wUlTnxdqwhNLjnvNpLAjuQh3NMhV+XAp4pOjxv1hZTR9CsSQ9EXSllSd8edJwOh4KcVDsMQ4kLL7yuDt4KWi+vAsnAC7OkV35PU/x8RBPg5l/j9hKwtZJ3Nm+WmFL8YTM2Y+uG5hMrkXIzjsdH8dcG+YDFo+a2fLZJr1+rnpy3gHvtdu9fnJvDZI9VXNXyaN1YHA8pF0DdXDIszUQlt5eSa8b7EtAIIT1xVb7uXjuUtldtLYXzcz9vCDYPnNxCEyhe9/HMDM7WdVEX/n/qSP7VmT/x+OhBfY+pwN6z0mGpqTipzGu0yBIMtILRLtOzRqP3Dr4Ytf6xBfYmtDq56dNJxHc/DfJoPVDs0QeXkz4L/KvVcKhWk9SIMEBuf6zJi0DxGcNWWwFqxRKrgbYCsbE6apr5QFCmsp4rwVtxl3/PBYaKuZJwb1TImKvXG0+HCn8RvsOtkmWbPZ4ivzkOXbRHgxc5/OhMhNgeAcQmh2a0qD/9qhDBKrYhbP5q83vYwnvFYkXwc17h8D8cOK6mh2LD1c3wSrc5TVD7wO0B2fHxJ5Vw1f6/R1X7ZIv7xwuBiQ5mOowP/Sa7ozKLLV/WOZ0J04UddGr8aANUuvpr5HKeMp9Rn/t/vT4W4oI6HD5dRavYw/gNKMrOJlQX3jUCKH2z8Hm7UIlPFwXTkQzJIHlBTMd3Y5tgBdHCI5A6zRHx6oEY9OtVZDTFdTLWwzFa1/8iXPEBoeYsUK8G3Yq7ja4N6xVVk2iYd85Y0fEbdaf/oRYOnJNBvz0ZFD0a/W7rzH1nf0bu4LpBVOE8ZkRX17alF/tLAtH1nw+D/rCeu94AkVGJmJvF1q86Nj3KLv7Z31RZ+tTzWPqBa5p8HmtRjcWS5dvlhZUl/Ni8/KgzZdm59z+8V9FeGSZz4l9xUPxEHtMeqKmrl5FO+bhhc0l+iLULg1O26SsVb/S7MQ1F93hAHxYBtc6fr5tdmt9tWUWoOBZ1GzLLtdtZZ5ZT4ySG9iO4wsq/CrCtD7nk/kc8T4jVgQNqa6TYx4YN9o3pqjI5wVyY/RiKRsb+1P+FWqrQWXvl8fFXVsQJ9bPV5bZ8GOAeJHkx4WJOxN/E8WPUtZx49EO6+TCiT2bmKJX+mYv4gU8U37KbEz5dmA/ZvMHOtNaLZoTdO6MRcTQE1Yj97t+6fKpgO2jstMe9FkRSbKQDKSOYcycwG4zG8FOlvJC3s4KKB7BQmlOJpYqfAqjAUh8fd/mHVdVQYXJHVr4PpzoyXm+IJIPF3R7zdPMj/Wdv+2qdBuwdh2ZdI8BA7IYdt+WHqv6MB2vDuJvmrp+jPhpkrH/LoM5Y0dbdm6FX5amS+dbmkpU+dm8HbLxbuSAJbGhJzQXJlakD4Chc18fbW5yqrDrMD7m/9qT/5X5/Y7cGTcXlZn9uLh7N/0O8KXRLfA6m0RchVhGxPJoUTKxC8QaH/7XxK8vL3Ml+d3WKjmq7mJr0eCOyv4pzZxOgUIaphwjHfk1qStJ6GfoejeUfNVg0Fj0dLuL0YVeo/yc9aJ3tsnNfc3qqR1rNVvpCHbPlFo7LLjMMT0DXy1wE3Pz1S6xl82P1rEfp/GwTTx5vD7+Znr/ZYO4M3lBm3y5u0z2zmb2fpZRPHH0iAmSdBgrl/dbz80G1G3z5fkDyR0aL/UgKvdP/Yu6Zc8SZ3UCaTxHVqtU35DJr81UYbdH3s45LRMi4ekRkqT4//Hg8GU1bknwNBbUfxpd89CZBQKKd5BDp6xTpsA7OSaCfT8M5wJ6H0x6bWtSAS0M5+P7XYBFgwiK5PSyIK4zTCU2aLQSWcbZ8NUdtyNmuJs+/QH00WTF+OPNoSIIrsLFs7wbnYPbMcO/5pUZupAe7ZFaXdwhlz0NAKyUN/HLpcRLpO/L4mqeHU1QyGM7vv7FbXd4FxsWLb+q8tmD0o4U1pQzc+tnlDXNlwLH7V77CzDKPSSw6hWmG2nJmG8RL3J+2vhFzQS7uuS1z82G8hqo3SjpHPPFSiCtmWdrxJbyKsuhcXrd3d/Bdo8G7Ecw5PWdK6S8gKLjrTNv56pFPVu6j7vyuhiIUA8lVtOTjV8F5C9ttcY5VwR8g8CQkWLVSXy9YtMJK6ltbJoJn9MgSqXc5a/bGtXHZ++qzvXKlz7szeq85qHeDvPjh2VrQXrEyt8LxYW6wA9RY7CWa4+oCPmEqw3qm8W2DF7I4eLeMhvcvDHHcYLp+kaImO59/NDhd7FMyvK2Cxo+Tkt4XzYqjXHZ+sQMhsdkq5kYK7bttN7YhAFgRcv5ncf4DYTpxCcVOT8HlpxnN/zwL5PNVdVHBs82/Sl1ynLe1pbt3eh8PVnnN7Emt4AM2wLxB9PlR1aR2v8gOG9XaTN1GWRkeJqbAzOAE4/gHYFvf0LNYgT3ie+5L06Hzl/pmlk5pGGl6Ux2szGpc4yVt7KYhLPnc5fbyWGzlYY1fU2J2shKSNSxKaFyKyWhhqB8KLRsQnKjwzFLw12kM2+ub+1E5p7fc5kc4vXnDKhKRmNvaqPcv6kq2Hm2vrW6dzQUh4eF+fZZmdtPAy6L1J9z9vR1kn34NPtpQKbRtgzS9IYRMbkzoYezPNb8QxavyvVk3t1T1Rh0d4k3/xy8vOyiPnRIrgSF38p3q7kwSpdEzDn2GVvuNyhH8fC4PJtNSHmh/Oqb2ufThffAA7fUCUpAQB71W6VZ6yQ+2EWlIq5xNmWj7pWlYUpP+RnMHvF3A7xwJQz4Ydp2H0Kyi8xczw1TU/8cFhb9MvgYm9dCSvPW7MFhG5CCJfRm6GrGYDJU2HcOT6x22gHFzYqpTKcPwRjJzLq5NV0W2Ka+K2Ub1qU0R8/W8KpV5j4W3YEd9hVqq1EKwUeLk1nh+dBq7hBZ1zN9yGdD4NY4C96B7PF4x6wYk2dd9pVFJr2kv5Ajj4q4uRpW9nE3/3GXtW4fJ/3MgxzV9hRZ19cdC7v6H3EvbTPD0Q4V0oEoQlZXxG5pA4KCzZOVv7NcL7uoV/5kT/OYdiJGN9jsr/HYN8Yl5A7QmB0C4WzEhl43IeL7Lh0r2zMr4AKxjKYVvMU6bEe4h8a2RzT6b8I4lLhL/PHyh+PXh7p5oCDd7Ti+UHvnAmT8n4vFx4W3NmyHB1RYjFLO0n3Ch/GvBGcT/FzbZZ2XY9b3Jr4nGZbPOxnv9RgkEa5XcDQjyHb5aEDFVOIpMHT7qjShW2y6bmH8X1jTv0g2T9W0zU9W+kpVBwUrrmXfB9XKzW2rtfEmoBvYhHjR8JdbRRdG+/hH7b7wG4rBZ6Yk3m/RtZjpPc2HrF8GQbTU2/RQ+j9l2ZC7f7IXjDf9Jb/i4EYQ8bkVRxNcQJ+jY/r+ZTfwL2hJiUN4vh6BaZvQ2u8KQkD0S1jtVsR0aOv/PpH0x7NlfD7AI6rG8IpX3qGm6v9QbHvX5Vq5+OK3SRwNeMHtWHT9g1xW3u2qG8wRy5R7ekEp9pO/Wq1QC4ToTcaH3ZgX7hFv8+9YB4Cf0yM1dUTh8P5qzqGGuPk3rK+cPnY9Vo3sbK9wBxQB2vOdXZqW7cXG4LeF3YhP/KuJ4z3k7dTCwS+kVB5EiIV2pPtPCfpZj9Z2TpXHdW4sJ0SB5EyWG4ZQDbBx/PZC3K3qpGa7wF8YOvV9iZr4iKS7sPF3t1PgCw8+Rz0ZNsN7qDB7HiTq9DCB4VHmVs+LJmn6f+qzCPYVgxO4VFqG8+M7fVN3Xb8Pt/PvQY5M9fO5Qd5vWT7WRgLr/nU6wGNu/xUpN6MmB0u6MZbt5H5Y3I9Tl4F7rGN0W5jq3yM6gTqL+3dE5V3RmGR/3zZuKjUt2D+Yv2hM1X6HiDZe5b3Gbd2w9V4W0OdTpR1H+cD+E/QfQY3GK+1JtWnVa9+lkZ4l7bJpRs3/jR3K0KbcEO2fL2GdW7e8sMZQW2bsZp/K+hN7bD0LJBSm7a7xH8vGgAzPnZkq2M+WCqs5b6oqDj2tbsAAAAElFTkSuQmCC\" width=\"10\" height=\"10\">");
			// The markup is passed as a string with the text/html type and UTF-8 encoding,
			// matching the charset in the head's meta tag; about:blank is given as the history
			// URL. The page is rebuilt and reloaded each time the view is created.
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8",
					"about:blank");
		}

	}
}
