/*
 * Tests the app's preferred locale against fixed language and country pairs, and formats a locale
 * code. Every is* check goes through isSameLocale. It compares Locale.toString() values
 * case-insensitively against the preference locale from LocaleDelegate alone. When no preference
 * is stored, every check returns false. getLocaleCode falls back to the configuration locale
 * instead.
 */
package de.veldalin.bosch.toolbox2.coupon.utils.locale;

import android.content.Context;

import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;

import java.util.Locale;

public abstract class LocaleHelper {

	public static boolean isItaly(Context context) {
		// Matches either it_IT or the bare language it.
		return isSameLocale(context, Locale.ITALY, Locale.ITALIAN);
	}
	public static boolean isBelgiumFR(Context context) {
		// new Locale("fr_BE") stores fr_be as its language, so its toString is fr_be. That string
		// matches a preference locale of fr_BE only because the comparison ignores case.
		return isSameLocale(context, new Locale("fr_BE"));
	}
	public static boolean isFrance(Context context) {
		return isSameLocale(context, new Locale("fr_FR"));
	}
	public static boolean isSwitzerlandDE(Context context) {
		return isSameLocale(context, new Locale("de_CH"));
	}
	public static boolean isSwitzerlandFR(Context context) {
		return isSameLocale(context, new Locale("fr_CH"));
	}
	public static boolean isSwitzerlandIT(Context context) {
		return isSameLocale(context, new Locale("it_CH"));
	}
	public static boolean isBelgiumNL(Context context) {
		return isSameLocale(context, new Locale("nl_BE"));
	}
	public static boolean isDenmark(Context context) {
		return isSameLocale(context, new Locale("da_DK"));
	}
	public static boolean isSweden(Context context) {
		return isSameLocale(context, new Locale("sv_SE"));
	}
	public static boolean isUK(Context context) {
		return isSameLocale(context, new Locale("en_GB"));
	}
	public static boolean isGermany(Context context) {
		// Matches either the bare language de or de_DE.
		return isSameLocale(context, Locale.GERMAN, Locale.GERMANY);
	}
	public static boolean isAustria(Context context) {
		return isSameLocale(context, new Locale("de_AT"));
	}
	public static boolean isNetherlands(Context context) {
		return isSameLocale(context, new Locale("nl_NL"));
	}
	public static boolean isSpain(Context context) {
		return isSameLocale(context, new Locale("es_ES"));
	}
	public static boolean isPortugal(Context context) {
		return isSameLocale(context, new Locale("pt_PT"));
	}
	public static boolean isNorway(Context context) {
			return isSameLocale(context, new Locale("no_NO"));
	}
	public static boolean isEnglishUS(Context context) {
		return isSameLocale(context, new Locale("en_US"));
	}
	public static boolean isSpanishUS(Context context) {
		return isSameLocale(context, new Locale("es_US"));
	}
	public static boolean isEnglishCanada(Context context) {
		return isSameLocale(context, new Locale("en_CA"));
	}
	public static boolean isFrenchCanada(Context context) {
		return isSameLocale(context, new Locale("fr_CA"));
	}


	/**
	 * The preferred locale as language_country, e.g. de_DE; the configured one while none is chosen.
	 */
	public static String getLocaleCode(Context context) {
		// Unlike the is* checks, this falls back to the configuration locale when no preference is
		// stored.
		Locale locale = LocaleDelegate.getPreferenceLocale(context);
		if (locale == null) {
			locale = LocaleDelegate.getConfigurationLocale(context);
		}
		return locale.getLanguage() + "_" + locale.getCountry();
	}

	/**
	 * Returns true on the first target whose string form equals the preference locale's. A
	 * preference locale carrying a variant, such as de_DE_x, matches none of these targets.
	 */
	private static boolean isSameLocale(Context context, Locale... targets) {
		boolean rvalue = false;

		Locale currentLocale = LocaleDelegate.getPreferenceLocale(context);
		if (currentLocale != null) {
			for (Locale locale : targets) {
				if (currentLocale.toString()
						.equalsIgnoreCase(locale.toString())) {
					rvalue = true;
					break;
				}
			}
		}

		return rvalue;
	}
}
