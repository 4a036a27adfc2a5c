package de.veldalin.bosch.toolbox2.activity.impl;

import android.content.res.Resources;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BrowserActivity;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.helper.PageDelegate;

/**
 * Tablet service page. It uses the same URL logic as Service with the tablet layout.
 */
public class ServiceTablet extends BrowserActivity {

  @Override
  protected int getLayoutId() {
    return R.layout.browser_tablet;
  }

  @Override
  protected CharSequence getTitle(Resources resources) {
    return resources.getText(R.string.title_service);
  }

  @Override
  protected String getUrl() {
    return PageDelegate.getUrl(this, LocaleDelegate.getPreferenceLocale(this), PageDelegate.SERVICE);
  }

  @Override
  protected boolean shouldEnableJavascript() {
    return true;
  }

  @Override
  protected int getSelfNavDrawerItem() {
    // Must stay equal to the value in Service so both layouts mark the same drawer entry.
    return 10;
  }

}
