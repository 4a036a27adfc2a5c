/*
 * Shows an electronic precision control setting as a seek bar position and turns a finished drag
 * into a new setting sent through ViewCallback. inflate wires the help image, the edit switch and
 * the seek bar, expands the layout and shows the defaults for spindle motion 127. A later
 * update(feature) moves the seek bar to the index of the feature's max speed percentage within the
 * level table that defaultsProvider gives for that spindle motion and tool type. Turning edit mode
 * on needs a device cached by update(Device, ...) and, unless dismissed for that tool, a
 * confirmation dialog. defaultsProvider and mToolType must be set before inflate, which reads
 * them.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ElectronicPrecisionControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer.ElectronicPrecisionControlFeature;

import java.util.Collection;

class ElectronicPrecisionControlFeatureViewHolder extends FeatureViewHolder<ElectronicPrecisionControlFeature>
        implements CompoundButton.OnCheckedChangeListener {

    /**
     * Receives help requests from the help image and each new setting built after a drag.
     */
    private final ViewCallback callback;

    private View rootView;
    /**
     * Set only by update(Device, ...). Its toolUniqueId scopes the dialog preference key, and
     * while it is null the switch cannot be turned on.
     */
    private Device deviceCached;
    /**
     * Latest feature from update(feature). While null, the seek bar listener falls back to spindle
     * motion 127 and fixed builder values.
     */
    private ElectronicPrecisionControlFeature feature;
    private SwitchCompat switchEditFavoriteMode;
    private SeekBar seekBarPerformance;

    /**
     * setEnabled passes enabled && isEditMode on, so enabling never starts edit mode by itself and
     * disabling clears it.
     */
    private boolean isEditMode;

    public ElectronicPrecisionControlFeatureViewHolder(ViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Spindle motion 127 here matches the fallback in onStopTrackingTouch, so the table used for
     * display is the one used to read the drag back.
     */
    private void displayDefaultElectronicPrecisionForSpindleMotion() {
        final int defaultSpindleMotion = 127;
        int defaultMaxSpeedPercentage = defaultsProvider.getDefaultPerformanceForSpindleMotion(defaultSpindleMotion, mToolType);
        final int[] defaultPerformanceLevels = defaultsProvider.getDefaultPerformanceLevelsForSpindleMotion(defaultSpindleMotion, mToolType);
        displayValue(defaultPerformanceLevels, defaultMaxSpeedPercentage);
    }

    /**
     * feature.getValue() must not be null. The level table comes from the feature's own spindle
     * motion, so the same percentage can map to different indexes for different spindle motions.
     */
    private void displayLatestElectronicPrecisionSetting(ElectronicPrecisionControlFeature feature) {
        ElectronicPrecisionControlSetting electronicPrecisionControlSettings = feature.getValue();

        int spindleMotion = electronicPrecisionControlSettings.getSpindleMotion();
        int performancePercent = electronicPrecisionControlSettings.getMaxSpeedPercentageSetting();
        int[] performancePercentValues = defaultsProvider.getDefaultPerformanceLevelsForSpindleMotion(
                spindleMotion, mToolType);

        displayValue(performancePercentValues, performancePercent);
    }

    /**
     * Linear search of the level table. For example, levels {20, 40, 60} with percentage 40 give
     * progress 1. If the percentage appears twice, the last index wins. If it is absent, the seek
     * bar keeps its position.
     */
    private void displayValue(int[] performancePercentValues, int performancePercent) {
        for (int i = 0; i < performancePercentValues.length; i++) {
            if (performancePercent == performancePercentValues[i]) {
                setSeekBarProgress(seekBarPerformance, i);
            }
        }
    }

    @Override
    public void inflate(LayoutInflater layoutInflater, ViewGroup layout) {
        // Inflating with a root attaches the layout and returns that root, so the lookups below
        // search the whole parent.
        final View inflatedView = layoutInflater.inflate(
                R.layout.partial_tool_feature_electronic_precision_control, layout);

        // rootView is only the expandable content. remove() detaches it and setEnabled toggles it.
        rootView = inflatedView.findViewById(R.id.favorite_mode_adjustment_expandable_content);

        AppCompatImageView resetHelpImage = inflatedView.findViewById(R.id.image_electronic_precision_help);
        // The image's tag must hold integer text, because showHelpFromTag parses it.
        resetHelpImage.setOnClickListener(this::showHelpFromTag);

        switchEditFavoriteMode = inflatedView.findViewById(R.id.switch_tool_feature_favorite_mode_edit);
        seekBarPerformance = inflatedView.findViewById(R.id.seek_bar_favorite_mode_electronic_precision_control);

        seekBarPerformance.setOnSeekBarChangeListener(seekBarListener);
        switchEditFavoriteMode.setOnCheckedChangeListener(this);

        ExpandableLinearLayout expandableLinearLayout = inflatedView.findViewById(R.id.layout_tool_favorite_mode_adjustment);
        // Expands only when collapsed, so the adjustment content is open whenever the view is
        // shown.
        if (!expandableLinearLayout.isExpanded()) {
            expandableLinearLayout.expand();
        }

        // Runs before any feature arrives, so the seek bar shows a default position instead of
        // progress 0.
        displayDefaultElectronicPrecisionForSpindleMotion();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the switch is undone until update(Device, ...) has cached a device, so
        // isEditMode and the seek bar stay unchanged until then.
        if (isChecked) {
            if (deviceCached != null) {
                // The key includes the tool id, so "don't show again" is remembered per tool in
                // the private "DIALOG" preferences file.
                final String keyDontShowAgain = "key_dont_show_edit_favorite_mode" + deviceCached.toolUniqueId;
                final SharedPreferences sharedPreferences = buttonView.getContext().getSharedPreferences("DIALOG", Context.MODE_PRIVATE);
                final boolean dontShowAgain = sharedPreferences.getBoolean(keyDontShowAgain, false);
                // While the dialog is open, the switch is shown checked, but isEditMode stays
                // false and the seek bar stays disabled. Because the dialog is not cancelable, one
                // of its two buttons must be picked, and both enable edit mode.
                if (!dontShowAgain) {
                    //show confirmation before enabling edit mode
                    new AlertDialog.Builder(buttonView.getContext())
                            .setCancelable(false)
                            .setTitle(buttonView.getContext().getString(R.string.mytools_edit_favourite_mode_alert_title))
                            .setMessage(R.string.mytools_edit_favourite_mode_generic_desc)
                            .setPositiveButton(android.R.string.ok, this::confirmEditModeDialog)
                            .setNegativeButton(R.string.dont_show_again_message,
                                    (dialog, which) -> confirmDontShowAgain(sharedPreferences, keyDontShowAgain, dialog, which))
                            .show();
                } else {
                    onEditModeEnabled(true);
                }
            } else {
                setSwitchCheckState(switchEditFavoriteMode, false);
            }
        } else {
            // Turning the switch off ends edit mode at once, without a dialog.
            onEditModeEnabled(false);
        }
    }

    @Override
    public void remove() {
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling the view also ends edit mode and disables the seek bar through
        // onEditModeEnabled.
        rootView.setEnabled(enabled);
        onEditModeEnabled(enabled && isEditMode);
        switchEditFavoriteMode.setEnabled(enabled);
    }

    @Override
    public void setToolType(ToolType mToolType) {
        this.mToolType = mToolType;
    }

    @Override
    public void update(ElectronicPrecisionControlFeature feature) {
        // Cached for the seek bar listener, which builds the outgoing setting from it.
        this.feature = feature;
        displayLatestElectronicPrecisionSetting(feature);
    }

    @Override
    public void update(Device mDevice, Collection<Feature> availableFeatures) {
        // Only the device is kept; availableFeatures is ignored.
        this.deviceCached = mDevice;
    }

    void showHelpFromTag(View v) {
        Object tag = v.getTag();
        // A missing tag throws a NullPointerException, and non-numeric text throws a
        // NumberFormatException.
        callback.onShowFeatureHelp(Integer.parseInt(tag.toString()));
    }

    void confirmEditModeDialog(DialogInterface dialog, int which) {
        onEditModeEnabled(true);
    }

    private void confirmDontShowAgain(SharedPreferences sharedPreferences, String keyDontShowAgain, DialogInterface dialog, int which) {
        // apply writes asynchronously. The next check of the switch reads the flag and skips the
        // dialog.
        sharedPreferences.edit().putBoolean(keyDontShowAgain, true).apply();
        onEditModeEnabled(true);
    }

    /**
     * Keeps the flag, the switch and the seek bar in step. It goes through setSwitchCheckState so
     * the change does not re-enter onCheckedChanged and reopen the dialog.
     */
    private void onEditModeEnabled(boolean enabled) {
        isEditMode = enabled;
        setSwitchCheckState(switchEditFavoriteMode, enabled);
        seekBarPerformance.setEnabled(enabled);
    }

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // do nothing
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // do nothing
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The progress is used as an index into the level table. For example, progress 2 with
            // levels {20, 40, 60} sends 60. The seek bar range must not exceed the table length.
            int maxSpeedPercentageIndex = seekBar.getProgress();
            int spindleMotion = feature != null ? feature.getValue().getSpindleMotion() : 127;
            final int[] defaultMaxSpeedPercentages = defaultsProvider
                    .getDefaultPerformanceLevelsForSpindleMotion(spindleMotion, mToolType);
            int maxSpeedPercentage = defaultMaxSpeedPercentages[maxSpeedPercentageIndex];
            onElectronicPrecisionChanged(maxSpeedPercentage);
        }

        private void onElectronicPrecisionChanged(int maxSpeedPercentage) {
            final ElectronicPrecisionControlSetting.ElectronicPrecisionBuilder builder
                    = ElectronicPrecisionControlSetting.builder();

            // With a feature, every other field is copied from it. Without one, fixed values are
            // filled in, so only the max speed percentage comes from the drag.
            if (feature != null) {
                builder.setFrom(feature.getValue());

            } else {
                builder.setModeOfOperation(4)
                        .setApplicationSelect(127)
                        .setSpindleMotion(127);
            }

            builder.setMaxSpeedPercentage(maxSpeedPercentage);

            // The cached feature is not changed here. It changes only when update(feature) is
            // called.
            callback.onFeatureUpdate(new ElectronicPrecisionControlFeature(builder.build()));
        }
    };

    private void setSeekBarProgress(SeekBar bar, int progress) {
        // The listener is detached so seekBarListener sees no progress change made from code.
        bar.setOnSeekBarChangeListener(null);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(seekBarListener);
    }

    private void setSwitchCheckState(SwitchCompat switchCompat, boolean checked) {
        // The listener is detached so setChecked does not call onCheckedChanged and reopen the
        // dialog.
        switchCompat.setOnCheckedChangeListener(null);
        switchCompat.setChecked(checked);
        switchCompat.setOnCheckedChangeListener(this);
    }

    public interface ViewCallback {

        void onShowFeatureHelp(int help);

        void onFeatureUpdate(ElectronicPrecisionControlFeature feature);
    }
}
