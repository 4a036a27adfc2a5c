/*
 * Picks a country-specific social page link for the base launcher. The country comes from the
 * saved locale preference, with the device locale as the fallback, and the page string "facebook"
 * is passed alongside.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import de.veldalin.bosch.toolbox2.activity.UrlLauncher;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;

import java.util.Locale;

public class Facebook extends UrlLauncher {

  @Override
  protected String getLinkUri() {
    String country;
    // When no locale preference is saved, the device's default locale decides the country.
    if (LocaleDelegate.getPreferenceLocale(getApplicationContext()) != null) {
      country = LocaleDelegate.getPreferenceLocale(getApplicationContext()).getCountry();
    } else {
      country = Locale.getDefault().getCountry();
    }

    // For example, country "MX" gives the Mexico page, while any unlisted code, or an empty one,
    // falls through to the last, default URL.
    return country.equals("AR") ? "http://www.facebook.com/BoschHerramientasArgentina" :
        country.equals("BR") ? "http://www.facebook.com/boschferramentas" :
            country.equals("MX") ? "http://www.facebook.com/BoschHerramientasMexico" :
                country.equals("TW") ? "https://www.facebook.com/boschpt.tw" :
                    country.equals("KR") ? "http://www.facebook.com/boschpt.kr" :
            "https://www.facebook.com/BoschToolsNA";
  }

  @Override
  protected String getPage() {
    return "facebook";
  }
}
