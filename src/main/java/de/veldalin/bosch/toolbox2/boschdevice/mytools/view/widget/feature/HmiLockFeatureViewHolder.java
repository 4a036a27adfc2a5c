/*
 * Shows two switches for a tool's HMI lock setting: one locks the tool's buttons, and the other
 * sets whether lock by the tool is permitted. The second switch's row appears only while either
 * flag is on. A user toggle never changes a switch directly. Instead onCheckedChanged copies the
 * last value from update, changes the touched flag, puts the switch back and hands a new
 * HmiLockFeature to the ViewCallback, so the switch moves only when update later delivers the new
 * value. The device cached by the second update overload keys an info dialog shown when locking.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolFeatureHmiLockedBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.HmiLockFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.HmiLockSetting;

import java.util.Collection;

class HmiLockFeatureViewHolder extends FeatureViewHolder<HmiLockFeature> implements CompoundButton.OnCheckedChangeListener {
    private final ViewCallback mCallback;
    private ToolFeatureHmiLockedBinding binding;
    /**
     * Set by update(Device, Collection); until then showInfoDialog shows nothing.
     */
    private Device deviceCached;
    /**
     * Last value pushed by update; onCheckedChanged starts each new setting from it, so flags
     * edited but not yet uploaded are kept.
     */
    private HmiLockFeature mFeature;

    public HmiLockFeatureViewHolder(ViewCallback viewCallback) {
        mCallback = viewCallback;
    }

    /**
     * Marks the per-tool key as true, so showInfoDialog skips the dialog for that tool from then
     * on.
     */
    static void saveDontShowAgain(SharedPreferences prefs, String key, DialogInterface dialog, int which) {
        prefs.edit().putBoolean(key, true).apply();
    }

    /**
     * Sets a switch from model data with the listener detached, so the change is not taken for a
     * user toggle and sent back through onCheckedChanged.
     */
    private void setValueForSwitch(SwitchCompat switch_, boolean isOn) {
        switch_.setOnCheckedChangeListener(null);
        switch_.setChecked(isOn);
        switch_.setOnCheckedChangeListener(this);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {

        // The inflated layout is attached to parent right away; remove later detaches its content
        // view again.
        binding = ToolFeatureHmiLockedBinding.inflate(LayoutInflater.from(parent.getContext()), parent, true);
        binding.switchLockButtons.setOnCheckedChangeListener(this);
        binding.layoutExtendedLock.featureSwitch.setOnCheckedChangeListener(this);
        binding.layoutExtendedLock.textFeatureWithSwitch.setText(R.string.mytools_extended_lock_unlock);
        binding.layoutExtendedLock.imageHelpOverlay.setVisibility(View.VISIBLE);
        binding.layoutExtendedLock.imageHelpOverlay.setOnClickListener(new SwitchingClickListener(this));
    }

    @Override
    public void onCheckedChanged(CompoundButton switch_, boolean isChecked) {
        int viewId = switch_.getId();

        // Build new object and only set the single parameter that differs. Since others could already be edited, but not uploaded.
        HmiLockSetting.Builder settingBuilder = HmiLockSetting.builder();
        // Without a prior update the builder keeps its defaults for the flag that is not touched.
        if (mFeature != null) {
            settingBuilder.setFrom(mFeature.getValue());
        }

        // Example: turning the lock switch on while the value holds locked=false and
        // permitted=true builds locked=true, permitted=true with the locked flag marked as set,
        // and opens the info dialog.
        if (viewId == binding.switchLockButtons.getId()) {
            settingBuilder.setIsHmiLocked(isChecked).setHmiLockedSet(true);
            if (isChecked) {
                showInfoDialog(switch_.getContext());
            }
        } else if (viewId == binding.layoutExtendedLock.featureSwitch.getId()) {
            settingBuilder.setIsHmiByToolPermitted(isChecked).setHmiLockByToolPermittedSet(true);
        }

        // Restore button state and let update coming from hmi set button state
        switch_.setOnCheckedChangeListener(null);
        // Reverting with the listener detached keeps this setChecked from firing a second
        // onCheckedChanged that would send the opposite value.
        switch_.setChecked(!isChecked);
        switch_.setOnCheckedChangeListener(this);

        mCallback.onFeatureUpdate(new HmiLockFeature(settingBuilder.build()));
    }

    @Override
    public void remove() {
        ViewGroup parent = (ViewGroup) binding.layoutHmiLockedContent.getParent();
        parent.removeView(binding.layoutHmiLockedContent);
    }

    @Override
    public void setEnabled(boolean enabled) {
        binding.switchLockButtons.setEnabled(enabled);
        binding.layoutExtendedLock.featureSwitch.setEnabled(enabled);
        binding.layoutExtendedLock.layoutFeatureWithSwitch.setEnabled(enabled);
    }

    @Override
    public void update(HmiLockFeature feature) {
        this.mFeature = feature;
        setValueForSwitch(binding.switchLockButtons, feature.getValue().isHmiLocked());
        setValueForSwitch(binding.layoutExtendedLock.featureSwitch, mFeature.getValue().isHmiLockByToolPermitted());
        // The row is GONE only when both flags are off.
        if (mFeature.getValue().isHmiLocked() || mFeature.getValue().isHmiLockByToolPermitted()) {
            binding.layoutExtendedLock.getRoot().setVisibility(View.VISIBLE);
        } else {
            binding.layoutExtendedLock.getRoot().setVisibility(View.GONE);
        }
    }

    @Override
    public void update(Device device, Collection<Feature> features) {
        this.deviceCached = device;
    }

    /**
     * Shows an info dialog if user locks the hmi on the tool
     */
    private void showInfoDialog(Context mContext) {
        if (deviceCached != null) {
            final SharedPreferences prefs = mContext.getSharedPreferences("DIALOG", Context.MODE_PRIVATE);
            // The key ends with the tool's unique id, so the don't-show-again choice is stored per
            // tool in the private DIALOG preferences.
            final String key = "KEY_DONT_SHOW_HMI_LOCK_INFO" + deviceCached.toolUniqueId;
            if (!prefs.getBoolean(key, false)) {
                // Not cancelable, so the dialog closes only through OK, which stores nothing, or
                // the negative button, which stores the key.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                        .setCancelable(false)
                        .setTitle(R.string.mytools_lock_info_dialog_title)
                        .setMessage(mContext.getString(R.string.mytools_lock_info_dialog_desc))
                        .setPositiveButton(android.R.string.ok, null)
                        .setNegativeButton(R.string.dont_show_again_message, new SettingsDialogClickListener(key, prefs));
                builder.show();
            }
        }
    }

    /**
     * Reached from the help overlay click; the fixed id is passed to the callback as given.
     */
    void showFeatureHelp(View view) {
        mCallback.onShowFeatureHelp(16);
    }

    public interface ViewCallback {

        void onFeatureUpdate(HmiLockFeature hmiLockFeature);

        void onShowFeatureHelp(int id);
    }

    /**
     * Carries the key and preferences so the negative dialog button can store the don't-show-again
     * flag.
     */
    private static class SettingsDialogClickListener implements DialogInterface.OnClickListener {
        private final String key;
        private final SharedPreferences prefs;

        public SettingsDialogClickListener(String key, SharedPreferences prefs) {
            this.key = key;
            this.prefs = prefs;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            saveDontShowAgain(prefs, key, dialog, which);
        }
    }

    /**
     * Forwards clicks on the help overlay to the holder's showFeatureHelp.
     */
    private static class SwitchingClickListener implements View.OnClickListener {
        private final HmiLockFeatureViewHolder manager;

        SwitchingClickListener(HmiLockFeatureViewHolder manager) {

            this.manager = manager;

        }

        @Override
        public void onClick(View v) {
            manager.showFeatureHelp(v);
        }
    }
}
