/*
 * Shows the contact page in the shared browser screen, using the phone layout with JavaScript
 * enabled, and marks drawer entry 9 as its own.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import android.content.res.Resources;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BrowserActivity;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.helper.PageDelegate;

public class Contact extends BrowserActivity {

  @Override
  public int getLayoutId() {
    return R.layout.browser;
  }

  @Override
  public CharSequence getTitle(Resources resources) {
    return resources.getText(R.string.title_contact);
  }

  @Override
  public String getUrl() {
    // The URL is built by the page helper from the locale saved in preferences, so changing that
    // preference changes which page loads.
    return PageDelegate.getUrl(this, LocaleDelegate.getPreferenceLocale(this), PageDelegate.CONTACT);
  }

  protected boolean shouldEnableJavascript() {
    return true;
  }

  @Override
  public int getSelfNavDrawerItem() {
    return 9;
  }
}
