/*
 * Coupon menu setup for screens built on BoschDefaultActivity instead of TitleActivity. It
 * inflates the same coupon menu, tints the guidelines icon black, and shows the saved-profile
 * entry only when the locale-specific "REMEMBER." preference is true. No item selection is handled
 * here, so menu taps go to the parent class's handler.
 */
package de.veldalin.bosch.toolbox2.coupon.activity.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.utils.locale.LocaleHelper;

import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;

public abstract class SlidingCouponActivity extends BoschDefaultActivity {


    // -- Method -------------------------------------------------------------------------------

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mnu_amc_coupon, menu);

        //Tinting of menu icons
        MenuItem tintItem = menu.findItem(R.id.guidelines);
        Drawable tintDrawable = tintItem.getIcon();
        tintDrawable.setTint(ContextCompat.getColor(this, R.color.Black));
        menu.findItem(R.id.guidelines).setIcon(tintDrawable);
        // The preference is read from the same file and key as in CouponBaseActivity, so both
        // screen families agree on whether the saved-profile entry appears.
        final SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCES_COUPON_PROFILE", Context.MODE_PRIVATE);
        String agbPreferenceKey = "REMEMBER." + LocaleHelper.getLocaleCode(this);
        MenuItem item = menu.findItem(R.id.action_show_saved_profile_data);
        boolean agbAccepted = sharedPreferences.getBoolean(agbPreferenceKey, false);
        if (!agbAccepted) {
            item.setVisible(false);
        } else {
            item.setVisible(true);
        }

        return true;
    }

}
