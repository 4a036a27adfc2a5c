/*
 * Settings screen that places DataTrackingFragment into the general settings layout, titled with
 * the privacy settings string.
 */
package de.veldalin.bosch.toolbox2.general.tracking;

import android.content.res.Resources;
import android.os.Bundle;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;

/**
 * The tracking-consent screen of the settings: hosts DataTrackingFragment.
 */
public class DataTrackingActivity extends BoschDefaultActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.layout_settings_general;
    }

    @Override
    public final CharSequence getTitle(Resources resources) {
        return resources.getString(R.string.privacy_settings);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the earlier one, and adding again would stack a second copy in the container.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.settings_fragment_container, new DataTrackingFragment())
                    .commit();
        }
    }
}
