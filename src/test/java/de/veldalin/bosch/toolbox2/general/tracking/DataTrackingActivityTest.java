/*
 * A single Robolectric test for DataTrackingActivity. Its consent switch starts checked. One click
 * turns it off, after which TealiumHelper reports no consent and the stored consent flag reads
 * false.
 */
package de.veldalin.bosch.toolbox2.general.tracking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataTrackingActivityTest {

    /** The switch shows the granted default; turning it off withdraws consent and stores the choice. */
    @Test
    public void switchingOffWithdrawsConsent() {
        DataTrackingActivity activity = Robolectric.buildActivity(DataTrackingActivity.class).setup().get();
        SwitchCompat consent = activity.findViewById(R.id.switch_tealium_tracking_consent);
        assertTrue(consent.isChecked());
        consent.performClick();
        assertTrue(TealiumHelper.isUserConsentStatusNotConsented());
        // The read passes true as its default, so the assertion only holds if false was actually
        // stored.
        assertFalse(PreferenceConnector.readBoolean(activity, "TEALIUM_TRACKING_CONSENT_STATUS", true));
    }
}
