/*
 * Shows a tool's jaws-check service reminder as an enable switch, a threshold button, a reset chip
 * and two stacked progress bars, and turns user actions into ServiceReminderFeature objects passed
 * to ViewCallback.onFeatureUpdate. inflate must run before any other method, since the others read
 * the views it looks up. update(ServiceReminderFeature) redraws from the setting the device
 * reports and keeps it in feature, which the threshold picker and the progress calculation read.
 * update(Device, ...) caches the device whose unique id keys the "don't show again" preference.
 * Apart from the switch the user flips and the reset chip's spinner, outgoing changes reach the
 * views only when the device reports back through update.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ServiceReminderFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ServiceReminderSetting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * Listens to the enable switch and to clicks on both the threshold button and the reset chip;
 * onClick tells the two clicks apart by view id.
 */
class JawsCheckReminderFeatureViewHolder extends FeatureViewHolder<ServiceReminderFeature>
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private SwitchCompat switchEnableServiceReminder;
    private LinearProgressIndicator progressBarDark;
    private LinearProgressIndicator progressBarLight;

    private MaterialButton buttonSelectAlertThreshold;
    private Chip chipResetService;

    private final ViewCallback callback;

    private View rootView;

    /**
     * Last device passed to update(Device, Collection); while it is null, turning the switch on
     * sends nothing.
     */
    private Device deviceCached;

    /**
     * Last setting reported by the device, null until the first update(ServiceReminderFeature);
     * onClick checks it before opening the picker, whose OK path reads it again.
     */
    private ServiceReminderFeature feature;

    /**
     * Container given to inflate, used as the layout-params parent when inflating the reset
     * dialog's custom title.
     */
    private ViewGroup rootGroup;

    /**
     * Latest value from setEnabled; update combines it with the reminder's own enabled flag for
     * the threshold button and reset chip.
     */
    private boolean isViewEnabled;

    /**
     * Time the reset chip switched to its done state; it starts at 0, so the first report with no
     * spinner showing finds a large difference and restores the chip.
     */
    private long timeNow;

    public JawsCheckReminderFeatureViewHolder(ViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void inflate(LayoutInflater inflater, final ViewGroup root) {
        rootGroup = root;
        // With attachToRoot true, inflate returns root itself, so the lookups below search the
        // whole container.
        View view = inflater.inflate(R.layout.tool_feature_jaws_check_reminder, root, true);
        // Only this expandable content is detached by remove.
        rootView = view.findViewById(R.id.layout_jaws_check_reminder_expandable_content);
        ((AppCompatImageView) view.findViewById(R.id.image_jaws_check_reminder_help)).setOnClickListener(this::onHelpClicked);
        buttonSelectAlertThreshold = view.findViewById(R.id.button_select_rivets);
        chipResetService = view.findViewById(R.id.chip_reset_jaws_check_reminder);
        switchEnableServiceReminder = view.findViewById(R.id.switch_jaws_check_reminder_enable);
        switchEnableServiceReminder.setOnCheckedChangeListener(this);
        buttonSelectAlertThreshold.setOnClickListener(this);
        chipResetService.setOnClickListener(this);
        progressBarLight = view.findViewById(R.id.progress_jaws_check_counter_light);
        progressBarDark = view.findViewById(R.id.progress_jaws_check_counter_dark);
        ExpandableLinearLayout expandableComponent = view.findViewById(R.id.layout_tool_jaws_check_reminder);
        // The section is opened on inflation so its controls are visible at once.
        if (!expandableComponent.isExpanded()) {
            expandableComponent.expand();
        }
    }

    @Override
    public void remove() {
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        isViewEnabled = enabled;
        rootView.setEnabled(enabled);
        switchEnableServiceReminder.setEnabled(enabled);

        // The bars only display progress, so they are dimmed instead of disabled.
        progressBarDark.setAlpha(enabled ? 1f : .5f);
        progressBarLight.setAlpha(enabled ? 1f : .5f);

        // Enabling does not turn the threshold button and reset chip back on; the next update
        // decides that from both the setting and isViewEnabled.
        if (!enabled) {
            buttonSelectAlertThreshold.setEnabled(false);
            enableResetButton(false);
        }
    }

    @Override
    public void setToolType(ToolType pToolType) {
        this.mToolType = pToolType;
    }

    @Override
    public void update(ServiceReminderFeature feature) {
        this.feature = feature;

        var setting = feature.getValue();

        if (!setting.isServiceReminderReset()) { // views are left as they are while a reset is reported
            boolean isEnabled = setting.isServiceReminderEnabled();
            // Set without firing onCheckedChanged, so redrawing does not send the reported state
            // back as a new command.
            setSwitchCheckState(switchEnableServiceReminder, isEnabled);
            buttonSelectAlertThreshold.setEnabled(isEnabled && isViewEnabled);
            enableResetButton(isEnabled && isViewEnabled);
            int alertThreshold = setting.getCounterAlertThreshold();
            // A threshold of 0 leaves the button text and the progress bars as they were.
            if (alertThreshold != 0) {
                updateCounterAlertThreshold(alertThreshold);
                updateProgressBar();
            }
        }

        // Runs on every report, including a reset one: the first report after a reset swaps the
        // spinner for the done state, and a later one at least 100 ms after that restores the
        // chip.
        enableProgressForChip(false);
    }

    @Override
    public void update(Device device, Collection<Feature> allFeatures) {
        this.deviceCached = device;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning off is sent at once; turning on first shows an explanation dialog for each tool
        // unless the user chose not to see it again.
        if (isChecked) {
            if (deviceCached != null) {
                // The key is per tool, built from the device's unique id, and is stored in the
                // private "DIALOG" preference file.
                String key = "key_last_show_service_reminder_info" + deviceCached.toolUniqueId;
                SharedPreferences prefs = buttonView.getContext().getSharedPreferences("DIALOG", Context.MODE_PRIVATE);
                if (prefs.getBoolean(key, false)) {
                    onEnableServiceReminder(true);
                } else {
                    // The dialog can't be dismissed without a button, and both buttons enable the
                    // reminder; only the negative one also stores the flag that skips this dialog
                    // next time.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(buttonView.getContext())
                            .setCancelable(false)
                            .setTitle(buttonView.getContext().getString(R.string.mytools_jaws_check_reminder))
                            .setMessage(R.string.mytools_rivet_cycles_threshold_select_info)
                            .setPositiveButton(android.R.string.ok, (d, w) -> onEnableServiceReminder(true))
                            .setNegativeButton(R.string.dont_show_again_message, (d, w) -> {
                                prefs.edit().putBoolean(key, true).apply();
                                onEnableServiceReminder(true);
                            });
                    dialog.show();
                }
            }
        } else {
            onEnableServiceReminder(false);
        }
    }

    /**
     * The help image's tag must hold a number; it is parsed and passed on as the help dialog's
     * resource id, and a non-numeric tag makes parseInt throw.
     */
    void onHelpClicked(View v) {
        Object tagOfDialog = v.getTag();
        callback.onShowFeatureHelp(Integer.parseInt(tagOfDialog.toString()));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button_select_rivets) {
            if (feature != null) {
                ServiceReminderSetting value = feature.getValue();
                showPickDialogToSelectCounterAlertThreshold(value.getCounterAlertThreshold(), view.getContext());
            }
        } else if (id == R.id.chip_reset_jaws_check_reminder) {
            showResetConfirmationDialog(view.getContext());
        }
    }

    /**
     * Detaches this listener around setChecked so a change made in code is not handled as a user
     * toggle.
     */
    private void setSwitchCheckState(SwitchCompat switchView, boolean checked) {
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(checked);
        switchView.setOnCheckedChangeListener(this);
    }

    @SuppressLint("InflateParams")
    private void showPickDialogToSelectCounterAlertThreshold(int counterAlertThreshold, Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.partial_layout_picker, null);
        // Eighteen choices from 1500 to 10000 in steps of 500; the picker works on list indices 0
        // to 17 and displays the strings.
        List<String> values = getPossibleThresholdValues();
        ((TextView) dialogView.findViewById(R.id.text_suffix)).setText(R.string.mytools_jaw_rivets);
        NumberPicker picker = dialogView.findViewById(R.id.number_picker);
        picker.setMinValue(0);
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(values.toArray(new String[0]));
        // A current threshold not in the list, such as 3200 or an unset 0, gives index -1, which
        // is clamped to 0 so 1500 is preselected.
        int defaultValue = values.indexOf(String.valueOf(counterAlertThreshold));
        picker.setValue(Math.max(defaultValue, 0));
        // keeps the picker's text field from taking focus
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        new AlertDialog.Builder(context)
                .setTitle(R.string.mytools_jaws_check_reminder)
                .setView(dialogView)
                .setPositiveButton(android.R.string.ok, (d, w) -> thresholdPicked(values, picker, d, w))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private List<String> getPossibleThresholdValues() {
        ArrayList<String> values = new ArrayList<>();
        for (int i = 1500; i <= 10000; i = i + 500) {
            values.add(String.valueOf(i));
        }
        return values;
    }

    /**
     * Maps the picker's index back to its string and parses it, e.g. index 3 gives 3000.
     */
    private void thresholdPicked(List<String> values, NumberPicker picker, DialogInterface dialog, int which) {
        String value = values.get(picker.getValue());
        int newAlertThreshold = Integer.parseInt(value);
        onAlertThresholdChanged(newAlertThreshold);
    }

    void resetConfirmed(DialogInterface dialog, int which) {
        onResetJawsReminderService();
    }

    static void onResetCancelledStatic(DialogInterface dialog, int which) {
        // do nothing
    }

    private void showResetConfirmationDialog(Context context) {
        // The custom title is inflated against rootGroup for its layout params but is not attached
        // to it.
        TextView title = (TextView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.alert_dialog_title, rootGroup, false);
        title.setText(R.string.mytools_reset_service_dialog_title);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setCustomTitle(title)
                .setCancelable(false)
                .setMessage(R.string.mytools_reset_service_dialog_desc)
                .setPositiveButton(android.R.string.ok, (d, w) -> resetConfirmed(d, w))
                .setNegativeButton(android.R.string.cancel, JawsCheckReminderFeatureViewHolder::onResetCancelledStatic);
        dialog.show();
    }

    private void updateCounterAlertThreshold(int alertThreshold) {
        String text = alertThreshold + " " + buttonSelectAlertThreshold.getContext().getResources()
                .getString(R.string.mytools_jaw_rivets);
        buttonSelectAlertThreshold.setText(text);
    }

    /**
     * Draws the share of the threshold still left as two overlapping bars; with the reminder off
     * or no threshold, both bars are emptied.
     */
    private void updateProgressBar() {
        ServiceReminderSetting value = feature.getValue();
        int currentCount = value.getCounterCurrentValue();
        int alertThreshold = value.getCounterAlertThreshold();

        if (value.isServiceReminderEnabled() && alertThreshold != 0) {
            // Example: a count of 1000 against a threshold of 4000 gives 75 percent left, the blue
            // colors, a light bar of 82 and a dark bar of 77 after truncation.
            float progressPercentage = calculateProgressPercentage(currentCount, alertThreshold);
            int[] colors = getProgressBarColorsBasedOnPercentage(progressPercentage);
            float lightProgress = getProgressForLightProgressBar(progressPercentage);
            float darkProgress = getProgressForDarkProgressBar(progressPercentage);
            // Index 0 of the color array colors the light bar and index 1 the dark one, so each
            // array resource needs at least two entries.
            setProgressBarColorAndProgress(progressBarLight, colors[0], (int) lightProgress);
            setProgressBarColorAndProgress(progressBarDark, colors[1], (int) darkProgress);
        } else {
            progressBarLight.setProgress(0);
            progressBarDark.setProgress(0);
        }
    }

    /**
     * Maps 0 to 100 percent onto 10 to 100, so the dark bar never empties; at 0 percent it still
     * shows 10.
     */
    private float getProgressForDarkProgressBar(float progressPercentage) {
        return 10 + ((progressPercentage / 100f) * 90);
    }

    /**
     * Runs 5 points ahead of the dark bar, 15 at 0 percent, and is capped at 100, which it reaches
     * from about 94.4 percent up.
     */
    private float getProgressForLightProgressBar(float progressPercentage) {
        return Math.min(15 + ((progressPercentage / 100f) * 90), 100);
    }

    private void setProgressBarColorAndProgress(LinearProgressIndicator progressBar, int color, int progress) {
        progressBar.setIndicatorColor(color);
        progressBar.setProgress(progress);
    }

    /**
     * Blue above 20 percent left, orange from just above 0 up to 20, and red once the count has
     * reached the threshold and the percentage is 0.
     */
    private int[] getProgressBarColorsBasedOnPercentage(float percentage) {
        int colorsId;

        if (percentage > 20) {
            colorsId = R.array.progress_bar_service_reminder_blue;
        } else if (percentage > 0) {
            colorsId = R.array.progress_bar_service_reminder_orange;
        } else {
            colorsId = R.array.progress_bar_service_reminder_red;
        }

        return progressBarLight.getContext().getResources().getIntArray(colorsId);
    }

    /**
     * Percentage of the threshold still remaining, clamped to 0 once the count reaches or passes
     * it; updateProgressBar checks that the threshold is nonzero before calling this.
     */
    private float calculateProgressPercentage(int counterCurrentValue, int counterAlertThreshold) {
        return counterCurrentValue >= counterAlertThreshold ? 0 :
                100 - (((float) counterCurrentValue / counterAlertThreshold) * 100);
    }

    /**
     * Sends the new threshold, marked as set, with the enabled flag copied from the last report;
     * feature is non-null here because the picker only opens when it is.
     */
    private void onAlertThresholdChanged(int newAlertThreshold) {
        ServiceReminderSetting settings = ServiceReminderSetting.builder()
                .setIsServiceReminderEnabled(feature.getValue().isServiceReminderEnabled())
                .setCounterAlertThreshold(newAlertThreshold)
                .setCounterAlertThresholdSet(true)
                .build();
        ServiceReminderFeature serviceReminderFeature = new ServiceReminderFeature(settings);
        callback.onFeatureUpdate(serviceReminderFeature);
    }

    /**
     * Sends only the enabled flag, marked as set, and sets no threshold.
     */
    void onEnableServiceReminder(boolean enable) {
        ServiceReminderSetting settings = ServiceReminderSetting.builder()
                .setIsServiceReminderEnabled(enable)
                .setServiceReminderEnabledSet(true)
                .build();
        ServiceReminderFeature serviceReminderFeature = new ServiceReminderFeature(settings);
        callback.onFeatureUpdate(serviceReminderFeature);
    }

    /**
     * Sends the reset command with the reminder enabled, then shows a spinner on the chip until
     * the next report replaces it.
     */
    private void onResetJawsReminderService() {
        ServiceReminderSetting settings = ServiceReminderSetting.builder()
                .setIsServiceReminderEnabled(true)
                .setServiceReminderCommand(1)
                .setServiceReminderCommandSet(true)
                .build();
        ServiceReminderFeature serviceReminderFeature = new ServiceReminderFeature(settings);
        callback.onFeatureUpdate(serviceReminderFeature);
        enableProgressForChip(true);
    }

    private void enableResetButton(boolean enable) {
        chipResetService.setEnabled(enable);
        // The chip is dimmed as well as disabled so that its state is visible.
        chipResetService.setAlpha(enable ? 1f : .5f);
    }

    /**
     * true shows a white spinner and the resetting text; false advances the chip from spinner to
     * done, or from done back to its initial state once at least 100 ms have passed.
     */
    private void enableProgressForChip(boolean showProgress) {
        if (showProgress) {
            Context context = chipResetService.getContext();
            CircularProgressDrawable drawable = new CircularProgressDrawable(context);
            drawable.setStyle(1);
            drawable.setColorSchemeColors(context.getColor(R.color.white));
            drawable.start();
            chipResetService.setChipIcon(drawable);
            chipResetService.setText(R.string.resetting);
            return;
        }

        Drawable chipIcon = chipResetService.getChipIcon();
        if (chipIcon instanceof CircularProgressDrawable) {
            ((CircularProgressDrawable) chipIcon).stop();
            chipResetService.setChipIcon(chipResetService.getContext().getDrawable(R.drawable.vector_new_done));
            chipResetService.setText(R.string.reset_past_tense);
            timeNow = System.currentTimeMillis();
        } else {
            // Any report within 100 ms of the done state leaves that state showing.
            long timeDifference = System.currentTimeMillis() - timeNow;
            if (timeDifference >= 100) {
                resetChipToInitialState();
            }
        }

    }

    /**
     * Stops any running spinner before replacing the icon, then restores the reset icon and text.
     */
    private void resetChipToInitialState() {
        Drawable chipIcon = chipResetService.getChipIcon();
        if (chipIcon instanceof CircularProgressDrawable) {
            ((CircularProgressDrawable) chipIcon).stop();
        }
        chipResetService.setChipIcon(chipResetService.getContext().getDrawable(R.drawable.vector_new_reset));
        chipResetService.setText(R.string.reset);
    }

    /**
     * Restores the chip at once, without the 100 ms check.
     */
    @Override
    public void cancelViewLoadingIndicator() {
        // reset chip
        resetChipToInitialState();
    }

    /**
     * Implemented by the owner of this holder; it receives each outgoing setting and help requests
     * by dialog resource id.
     */
    public interface ViewCallback {
        void onFeatureUpdate(ServiceReminderFeature feature);

        void onShowFeatureHelp(int dialogResourceId);
    }
}
