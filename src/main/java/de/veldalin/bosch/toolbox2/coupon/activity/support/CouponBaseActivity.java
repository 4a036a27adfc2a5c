/*
 * Common base for coupon screens built on TitleActivity. It fills the action bar from the coupon
 * menu, tints the guidelines icon black, and shows the saved-profile entry only when terms were
 * accepted for the current locale. Selecting guidelines opens the how-to screen, and
 * startAgbActivity opens the terms screen for subclasses that need it.
 */
package de.veldalin.bosch.toolbox2.coupon.activity.support;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.utils.locale.LocaleHelper;

import de.veldalin.bosch.toolbox2.activity.TitleActivity;
import de.veldalin.bosch.toolbox2.coupon.activity.CouponAGBActivity;
import de.veldalin.bosch.toolbox2.coupon.activity.CouponHowToActivity;

public abstract class CouponBaseActivity extends TitleActivity {

    public void startAgbActivity() {
        Intent intent = new Intent(this, CouponAGBActivity.class);
        startActivity(intent);
    }

    // -- Method -------------------------------------------------------------------------------

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The saved-profile item is shown only when the private coupon preferences hold true under
     * "REMEMBER." plus the locale code. For a locale code "de", that key is "REMEMBER.de". A
     * missing key reads as false and hides the item, so accepting in one locale does not reveal it
     * in another.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mnu_amc_coupon, menu);

        //Tinting of menu icons
        MenuItem tintItem = menu.findItem(R.id.guidelines);
        Drawable tintDrawable = tintItem.getIcon();
        tintDrawable.setTint(ContextCompat.getColor(this, R.color.Black));
        // Setting the tinted drawable back on the item makes sure the black tint is what the menu
        // displays.
        menu.findItem(R.id.guidelines).setIcon(tintDrawable);

        final SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCES_COUPON_PROFILE", Context.MODE_PRIVATE);
        String agbPreferenceKey = "REMEMBER." + LocaleHelper.getLocaleCode(this);
        MenuItem item = menu.findItem(R.id.action_show_saved_profile_data);
        boolean agbAccepted = sharedPreferences.getBoolean(agbPreferenceKey, false);
        if (!agbAccepted) {
            item.setVisible(false);
        } else {
            item.setVisible(true);
        }

        // Returning true lets the menu be displayed.
        return true;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }


    /**
     * Only the guidelines item is handled here. Every other item, including the saved-profile
     * entry, falls through to the parent class.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.guidelines:
                startHowToActivity();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void startHowToActivity() {
        Intent intent = new Intent(this, CouponHowToActivity.class);
        startActivity(intent);
    }
}
