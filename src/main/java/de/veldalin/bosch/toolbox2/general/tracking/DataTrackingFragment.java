/*
 * Shows the tracking-consent screen. It inflates the consent layout and gives the switch and its
 * label the medium typeface. It then sets the switch from the stored consent status before
 * attaching a change handler.
 */
package de.veldalin.bosch.toolbox2.general.tracking;

import ui.checkedchange.CheckedChangeHandler;

import app.common.TypefaceCache;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;

public class DataTrackingFragment
    extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tealium_tracking_consent, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Typeface typeface = TypefaceCache.getMediumTypeface(getActivity());
        SwitchCompat switchConsent = view.findViewById(R.id.switch_tealium_tracking_consent);
        TextView textDataTracking = view.findViewById(R.id.textview_data_tracking);

        switchConsent.setTypeface(typeface);
        textDataTracking.setTypeface(typeface);

        // The switch is on unless the status is explicitly not-consented, so any other status
        // shows as checked. The listener is attached only after setChecked, so setting this
        // initial state does not fire it.
        switchConsent.setChecked(!TealiumHelper.isUserConsentStatusNotConsented());
        switchConsent.setOnCheckedChangeListener(new CheckedChangeHandler(0,
            this));
    }
}
