/*
 * Turns the HTML of a product page into a Bookmark off the UI thread and hands it to the listener.
 * The page is first stripped of selected div blocks and of script blocks, then parsed with Jsoup.
 * Category, product name and image are each read from the first match of a primary CSS selector,
 * falling back to other selectors when that finds nothing. A relative image src is made absolute
 * from the page markers and the device locale. Any exception during parsing makes the result null.
 */
package de.veldalin.bosch.toolbox2.powertools.task;

import android.os.AsyncTask;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.powertools.data.Bookmark;
import de.veldalin.bosch.toolbox2.powertools.listener.OnTaskCompleteListener;

import java.util.Date;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ParseBookmarkPage extends AsyncTask<String, Void, Bookmark> {

	/**
	 * Receives the parsed result in onPostExecute, on the UI thread.
	 */
	private OnTaskCompleteListener listener;
	/**
	 * Stored inverted as the bookmark's tool flag.
	 */
	private boolean isAccessory;
	/**
	 * Captured once at construction, so a locale change while the task runs is not seen by
	 * getImageUrl.
	 */
	private Locale locale;

	/**
	 * Taken from the app's base_url resource; getImageUrl uses it, minus its last character, when
	 * the page has neither marker.
	 */
	String baseUrl;

	public final static String PAP_URL = "http://shop.m.acme-tools.example";
	public final static String PAP_VN_URL = "http://shop.m.vn.acme-tools.example";
	public final static String PAP_TH_URL = "http://shop.m.th.acme-tools.example";
	public final static String REE_BASE_URL = "http://shop.m.acme-pro.example";

	/**
	 * Reads the ToolboxApplication singleton, so it needs the application instance to exist before
	 * the task is created.
	 */
	public ParseBookmarkPage(OnTaskCompleteListener listener, boolean isAccessory) {
		this.listener = listener;
		this.isAccessory = isAccessory;
		this.locale = ToolboxApplication.getInstance().getResources().getConfiguration().locale;

		ToolboxApplication app = ToolboxApplication.getInstance();
		this.baseUrl = app.getString(R.string.base_url);
	}

	@Override
	protected Bookmark doInBackground(String... params) {
		// Stays null if the constructor or any step below throws, which the listener receives as a
		// failed parse.
		Bookmark bookmark = null;
		try {
			bookmark = new Bookmark(new Date());
			// params[0] is the raw page HTML, not a URL; stripping happens before Jsoup sees it.
			String html = getStringWithoutUselessTags(params[0]);

			Document document = Jsoup.parse(html);
			Elements elements = null;
			Element element = null;

			elements = document.select("hgroup>h4");

			if (elements == null || elements.isEmpty()) {
				elements = document.select("div.productBackButtonText");
			}
			if (elements == null || elements.isEmpty()) {
				elements = document.select("p.wrapperCenterText");
			}
			// Only the first matching element is used; when no selector matches, the category is
			// left unset.
			if (elements != null && !elements.isEmpty()) {
				element = elements.get(0);
				bookmark.setCategory(element.text());
			}

			elements = document.select("hgroup>h3");
			if (elements == null || elements.isEmpty()) {
				elements = document.select("#product-name");
			}
			if (elements != null && !elements.isEmpty()) {
				element = elements.get(0);
				bookmark.setProductName(element.text());
			}

			elements = document.select("div.active.item>figure>img");
			if (elements == null || elements.isEmpty()) {
				elements = document.select("img.product-image");
			}
			if (elements != null && !elements.isEmpty()) {
				String elementUR = elements.get(0).attr("src");
				// A src with no "http" anywhere in it is treated as relative and prefixed with a
				// host.
				if (!elementUR.contains("http")) {
					elementUR = this.getImageUrl(elementUR, html);
				}
				bookmark.setProductImage(elementUR);
			}

			bookmark.setTool(!isAccessory);
		} catch (Exception e) {
			e.printStackTrace();
			bookmark = null;
		}

		return bookmark;
	}

	// Builds an absolute image URL for a relative src, depending on the page type and locale.
	private String getImageUrl(String elementURL, String html) {
		if (html.contains("content=\"PAP\"")) {
			if (isThailand()) {
				return PAP_TH_URL + elementURL;
			} else if (isVietnam()) {
				return PAP_VN_URL + elementURL;
			} else if (isIndia() || isKorea() || isNewZealand()) {
				// For IN, KR and NZ the last character of PAP_URL is dropped before the lowercase
				// country is appended.
				String baseURL = PAP_URL.substring(0, PAP_URL.length() - 1);
				return baseURL + "." + locale.getCountry().toLowerCase() + elementURL;
			} else {
				return PAP_URL + "." + locale.getCountry().toLowerCase() + elementURL;
			}
		} else {
			if (html.contains("class=\"product-info\"")) {
				return REE_BASE_URL + elementURL;
			} else {
				return baseUrl.substring(0, baseUrl.length() - 1) + elementURL;
			}
		}
	}

	@Override
	protected void onPostExecute(Bookmark result) {
		listener.onFinishedParsing(result);
	}

	// Cuts selected div blocks and script blocks out of the page before parsing.
	private String getStringWithoutUselessTags(String html) {
		String[] uselessTags = { "<div id=\"toHide\">", "<div id=\"details\">", "<div id=\"icons-social\"", "<div id=\"techdata\"", "<div id=\"scope\"" };
		for (String tag : uselessTags) {
			int startPosition = 0;
			startPosition = html.indexOf(tag, startPosition);
			int endPosition = startPosition + 4;
			int tempResult = endPosition;
			if (startPosition > 0) {
				while (tempResult <= endPosition) {
					tempResult = html.indexOf("<div", tempResult);
					if (tempResult > 0 && tempResult + 4 < html.length()) {
						tempResult = tempResult + 4;
					} else {
						tempResult = html.length();
					}
					int endResult = html.indexOf("</div>", endPosition);
					if (endResult > 0 && endResult + 6 < html.length()) {
						endPosition = endResult + 6;
					}
				}
			}
			if (startPosition > 0 && endPosition > 0 && endPosition > startPosition) {
				html = html.replace(html.substring(startPosition, endPosition), "");
			}
		}
		// Scripts are removed one at a time from "<script" through the next "</script>",
		// rescanning from the start after each removal until none is found past index 0.
		int startPosition = 0;
		startPosition = html.indexOf("<script", startPosition);
		if (startPosition > 0) {
			while (startPosition < html.length()) {
				int endPosition = startPosition + 6;
				int endResult = html.indexOf("</script>", endPosition);
				if (endResult > 0 && endResult + 9 <= html.length()) {
					endPosition = endResult + 9;
				}
				if (startPosition > 0 && endPosition > 0 && endPosition > startPosition) {
					html = html.replace(html.substring(startPosition, endPosition), "");
				}
				startPosition = html.indexOf("<script", 0);
				if (startPosition <= 0) {
					startPosition = html.length();
				}
			}
		}

		return html;
	}

	private boolean isIndia() {
		return "IN".equals(locale.getCountry());
	}

	private boolean isKorea() {
		return "KR".equals(locale.getCountry());
	}

	private boolean isNewZealand() {
		return "NZ".equals(locale.getCountry());
	}

	private boolean isThailand() {
		return "TH".equals(locale.getCountry());
	}

	private boolean isVietnam() {
		return "VN".equals(locale.getCountry());
	}

}
