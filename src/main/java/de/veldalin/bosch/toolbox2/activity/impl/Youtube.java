/*
 * Picks a video channel link for the base launcher. The country comes from the saved locale
 * preference, with the device locale as the fallback, and the page string is empty.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import de.veldalin.bosch.toolbox2.activity.UrlLauncher;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;

import java.util.Locale;

public class Youtube extends UrlLauncher {

  @Override
  protected String getLinkUri() {
    String country;
    // When no locale preference is saved, the device's default locale decides the country.
    if (LocaleDelegate.getPreferenceLocale(getApplicationContext()) != null) {
      country = LocaleDelegate.getPreferenceLocale(getApplicationContext()).getCountry();
    } else {
      country = Locale.getDefault().getCountry();
    }

    // The conditions are checked from top to bottom. "BR" takes the first URL, any other listed
    // code such as "CL" or "MX" takes the second, and every other code, including an empty one,
    // takes the default.
    return country.equals("BR") ? "http://www.youtube.com/boschferramentas" :
        country.equals("CR") || country.equals("SV")
        || country.equals("GT") || country.equals("HN")
        || country.equals("NI") || country.equals("PA")
        || country.equals("DO") || country.equals("AR")
        || country.equals("BO") || country.equals("BR")
        || country.equals("CL") || country.equals("EC")
        || country.equals("CO") || country.equals("PY")
        || country.equals("PE") || country.equals("UY")
        || country.equals("VE") || country.equals("MX") ? "http://www.youtube.com/boschherramientas" :
            "http://www.youtube.com/boschtoolsna";
  }

  @Override
  protected String getPage() {
    return "";
  }
}
