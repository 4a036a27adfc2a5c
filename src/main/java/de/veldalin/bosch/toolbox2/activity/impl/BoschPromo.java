/*
 * Shows a promotion page, whose URL comes from a string resource, in the shared browser screen
 * with the phone layout and JavaScript enabled. On some Android 4.4 builds it hands that URL to
 * another app instead and closes itself.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BrowserActivity;
import de.veldalin.bosch.toolbox2.helper.AppLauncher;

public class BoschPromo extends BrowserActivity {

  @Override
  public int getLayoutId() {
    return R.layout.browser;
  }

  @Override
  public CharSequence getTitle(Resources resources) {
    return resources.getText(R.string.title_bosch_promo);
  }

  @Override
  public String getUrl() {
    return getResources().getString(R.string.bosch_promotion_url);
  }

  protected boolean shouldEnableJavascript() {
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    String release = Build.VERSION.RELEASE;
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
      // The last character of the release string is read as a digit. For example, "4.4.2" gives 2,
      // which is below 3, so the view intent is tried, while "4.4.4" gives 4 and the page stays
      // here.
      if (Character.getNumericValue(release.charAt(release.length() - 1)) < 3) {
        // Let an external app show the page on early 4.4 releases
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(getUrl()));

        try {
          // If no app can handle the intent, nothing is started and this screen keeps the page;
          // finish() runs only after startActivity returns without throwing.
          if (AppLauncher.isIntentAvailable(this, i)) {
            startActivity(i);
            finish();
          }
        } catch (ActivityNotFoundException e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public int getSelfNavDrawerItem() {
    return 36;
  }
}
