/*
 * Shows a tool's kick-back control level as a three-step seek bar and sends the user's choice
 * through ViewCallback.onFeatureUpdate. update maps the device's value to a bar position and
 * remembers the feature. When a drag ends, the listener maps the position back, sends it, and
 * redraws from the remembered feature, so the bar shows the reported level until the device
 * reports the new one. inflate must run first, since the other methods use the views it finds.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.KickBackControlFeature;

import java.util.Collection;

public class KickBackControlFeatureViewHolder extends FeatureViewHolder<KickBackControlFeature> {

    /**
     * Device values; bar positions run the other way, with EARLIER at 0, NORMAL at 1 and LATER at
     * 2.
     */
    private static final int KICKBACK_LATER = 1;
    private static final int KICKBACK_NORMAL = 2;
    private static final int KICKBACK_EARLIER = 3;

    private final ViewCallback mCallback;
    private View mRootView;
    private SeekBar mValueSeekBar;

    private KickBackControlFeature mFeature;

    public KickBackControlFeatureViewHolder(ViewCallback callback) {
        mCallback = callback;
    }

    @Override
    public void inflate(LayoutInflater inflater, final ViewGroup container) {
        final View rootView = inflater.inflate(R.layout.tool_feature_kick_back_control, container, true);
        mRootView = rootView.findViewById(R.id.tool_feature_kick_back_control_content);
        mValueSeekBar = mRootView.findViewById(R.id.tool_feature_kick_back_control_seek_bar);
        mValueSeekBar.setOnSeekBarChangeListener(mListener);
    }

    @Override
    public void remove() {
        ((ViewGroup) mRootView.getParent()).removeView(mRootView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        mRootView.setEnabled(enabled);
        mValueSeekBar.setEnabled(enabled);
    }

    @Override
    public void update(KickBackControlFeature kickBack) {
        mFeature = kickBack;

        int value = kickBack.getValue();
        // Any value other than the three constants falls back to position 2, the same as LATER.
        int progress = 2;
        switch (value) {
            case KICKBACK_EARLIER:
                progress = 0;
                break;
            case KICKBACK_NORMAL:
                progress = 1;
                break;
            case KICKBACK_LATER:
                progress = 2;
                break;
        }
        mValueSeekBar.setProgress(progress);
    }

    @Override
    public void update(Device device, Collection<Feature> allFeatures) {

    }

    /**
     * Created along with the object, so it already exists when inflate registers it.
     */
    private final SeekBar.OnSeekBarChangeListener mListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Only the end of a drag sends a value; a position outside 0 to 2 would send LATER.
            int value = KICKBACK_LATER;
            switch (seekBar.getProgress()) {
                case 0:
                    value = KICKBACK_EARLIER;
                    break;
                case 1:
                    value = KICKBACK_NORMAL;
                    break;
                case 2:
                    value = KICKBACK_LATER;
                    break;
            }
            mCallback.onFeatureUpdate(new KickBackControlFeature(value));
            // Update
            if (mFeature != null) {
                // Disable the listener temporarily
                seekBar.setOnSeekBarChangeListener(null);
                // Snaps the bar back to the last reported level, with the listener detached so
                // that setProgress from code is not handled as user input; the device's next
                // report moves the bar to the new level.
                update(mFeature);
                // Re enable
                seekBar.setOnSeekBarChangeListener(mListener);
            }
        }
    };

    public interface ViewCallback {
        void onFeatureUpdate(KickBackControlFeature kickBack);
    }
}
