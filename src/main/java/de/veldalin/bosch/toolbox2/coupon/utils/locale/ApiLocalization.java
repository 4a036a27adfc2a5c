/*
 * Builds the coupon service URLs from string resources and the user's locale. Each constant maps
 * to one builder through getUrlString. The coupon-list URL adds a localeCode query parameter. The
 * AGB URL swaps in a country-specific page. The locale comes from LocaleDelegate's preference
 * locale and falls back to the configuration locale.
 */
package de.veldalin.bosch.toolbox2.coupon.utils.locale;

import android.content.Context;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;

import java.util.Locale;

public enum ApiLocalization {
	API_VIDEO_HOW_TO,
	API_AGB,
	API_GET_COUPONS,
	API_GET_DEALERS,
	API_SEND_COUPON;

	/**
	 * Dispatches on the constant to the matching URL builder. The null branch is only reached for
	 * a constant with no case.
	 */
	public String getUrlString(Context context) {
		String url;
		switch (this) {
		case API_VIDEO_HOW_TO:
			url = getVideoHowToUrl(context);
			break;
		case API_AGB:
			url = getAgbUrl(context);
			break;
		case API_GET_COUPONS:
			url = getCouponsUrl(context);
			break;
		case API_GET_DEALERS:
			url = getDealersUrl(context);
			break;
		case API_SEND_COUPON:
			url = getSendCouponUrl(context);
			break;
		default:
			url = null;
		}

		return url;
	}

	private String getSendCouponUrl(Context context) {
		return context.getString(R.string.base_coupon_url)
				.concat(context.getString(R.string.send_coupon_request));
	}

	private String getDealersUrl(Context context) {
		String url = context
				.getString(R.string.coupon_url_json_dealer_list);

		return url;
	}

	private String getCouponsUrl(Context context) {
		String baseURL = context.getString(R.string.base_coupon_url)
				.concat(context.getString(R.string.get_coupons_request));

		// With the locale de_DE, this appends ?localeCode=de_DE to the coupons request URL.
		return baseURL + "?localeCode=" + getLocaleArgument(context);
	}

	/**
	 * The first matching branch wins, so the Swiss and Belgian checks run before the country-only
	 * Italy and Netherlands checks. Each branch strips every .html from the default URL and
	 * appends a suffix. For example, x/agb.html for fr_FR becomes x/agb_fr_fr.html. When no branch
	 * matches, the default URL is returned unchanged.
	 */
	private String getAgbUrl(Context context) {
		Locale locale = LocaleDelegate.getPreferenceLocale(context);

		// The default URL
		String url = context.getString(R.string.base_coupon_url).concat(
				context.getString(R.string.coupon_agb_request));
		String localeArgument = getLocaleArgument(context);

		// Switzerland
		if (LocaleHelper.isSwitzerlandFR(context)) {
			url = url.replace(".html", "") + "_ch_fr.xhtml";
		} else if (LocaleHelper.isSwitzerlandIT(context)) {
			url = url.replace(".html", "") + "_ch_it.xhtml";
		}

		// Belgium
		else if (LocaleHelper.isBelgiumFR(context)) {
			url = url.replace(".html", "") + "_fr_be.html";
		} else if (LocaleHelper.isBelgiumNL(context)) {
			url = url.replace(".html", "") + "_nl_be.html";
		}

		// Others
		else if (LocaleHelper.isFrance(context)) {
			url = url.replace(".html", "") + "_fr_fr.html";
		} else if (LocaleHelper.isSwitzerlandDE(context)) {
			url = url.replace(".html", "") + "_ch_de.html";
		} else if (LocaleHelper.isSweden(context)) {
			url = url.replace(".html", "") + "_sv_se.html";
		} else if (LocaleHelper.isDenmark(context)) {
			url = url.replace(".html", "") + "_da_dk.html";
		} else if (LocaleHelper.isUK(context)) {
			url = url.replace(".html", "") + "_en_gb.html";
		} else if (locale != null && locale.getCountry().equalsIgnoreCase("it")) {
			url = url.replace(".html", "") + "_it.html";
		} else if (locale != null && locale.getCountry().equalsIgnoreCase("nl")) {
			url = url.replace(".html", "") + "_nl.html";
		} else if (LocaleHelper.isEnglishUS(context) || LocaleHelper.isSpanishUS(context)
				|| LocaleHelper.isFrenchCanada(context) || LocaleHelper.isEnglishCanada(context)) {
			// The locale argument is appended with no separator. For en_US, x/agb.html becomes
			// x/agben_US.html.
			url = url.replace(".html", "") + localeArgument + ".html";
		}

		return url;
	}

	private String getVideoHowToUrl(Context context) {
		String url = context.getString(R.string.coupon_how_to_video_url);

		return url;
	}

	/**
	 * Uses the preferred locale, or the configuration locale when no preference is set.
	 */
	public static String getLocaleArgument(Context context) {
		Locale locale = LocaleDelegate.getPreferenceLocale(context);
		if (locale == null) {
			locale = LocaleDelegate.getConfigurationLocale(context);
		}
		return getLocaleArgument(locale);

	}

	private static String getLocaleArgument(Locale locale) {
		// Locale("de", "DE") gives de_DE. A locale with only a language gives a trailing
		// underscore, such as de_.
		return locale.getLanguage() + "_" + locale.getCountry();
	}
}
