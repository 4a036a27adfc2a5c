/*
 * Binds a rest-reminder panel (an enable switch, a two-option radio group for the alert threshold
 * and a reset chip) to RestReminderFeature values, and reports user edits through
 * ViewCallback.onFeatureUpdate. inflate must run first because every other method reads the
 * binding; it also draws a default disabled state with the 30 threshold. Incoming values arrive
 * through update(feature), which redraws the switch and radios with their listeners detached, so
 * the redraw is not sent back as an edit. The reset chip is usable only while the switch is on,
 * the view is enabled and the cached device is flagged as resting in shared preferences.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolFeatureRestReminderBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.RestReminderFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.RestReminderSetting;

import java.util.Collection;

class RestReminderFeatureViewHolder extends FeatureViewHolder<RestReminderFeature> implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener  {

  /**
   * Set by setEnabled and combined with the switch state in each update to decide whether the
   * radios and the chip are enabled.
   */
  private boolean isViewEnabled;
  /**
   * Last device from update(Device); until then it is null, which makes isToolInRestPeriod report
   * false.
   */
  private Device deviceCached;
  private final ViewCallback callback;
  private static final int REST_REMINDER_THRESHOLD_ONE_HOUR = 60;
  private static final int REST_REMINDER_THRESHOLD_HALF_HOUR = 30;
  private static final int REST_REMINDER_THRESHOLD_10_MIN = 10;
  private ToolFeatureRestReminderBinding binding;
  /**
   * Latest value from update(feature); the radio handler copies its other settings, so a threshold
   * change does not drop them.
   */
  private RestReminderFeature feature;

  public RestReminderFeatureViewHolder(ViewCallback callback) {
    this.callback = callback;
  }

  /**
   * Option 1 maps to 60 and any other id maps to 30, so a cleared group (id -1) also yields 30.
   */
  private int getAlertThresholdBasedOnRadioSelected(int checkedId) {
    return checkedId == binding.radioRestReminderOption1.getId() ? REST_REMINDER_THRESHOLD_ONE_HOUR : REST_REMINDER_THRESHOLD_HALF_HOUR;
  }

  /**
   * Inverse of the radio mapping: only exactly 60 selects option 1; 30, or any other value such as
   * 45, selects option 2.
   */
  private int getRadioButtonOptionBasedOnThresholdValue(int threshold) {
    return threshold == REST_REMINDER_THRESHOLD_ONE_HOUR ?
      binding.radioRestReminderOption1.getId() : binding.radioRestReminderOption2.getId();
  }

  private boolean isToolInRestPeriod() {
    if (deviceCached != null) {
      // The flag is stored per tool, keyed by the prefix plus the tool's unique id, in the private
      // "DEVICE" preferences file; a missing entry reads as false.
      String key = "key_tool_in_rest_period" + deviceCached.toolUniqueId;
      return binding.getRoot().getContext().getSharedPreferences("DEVICE", Context.MODE_PRIVATE).getBoolean(key, false);
    }
    return false;
  }

  private void onEnableRestReminder(boolean isChecked) {
    RestReminderSetting.Builder settingBuilder = RestReminderSetting.builder()
      .setIsRestReminderEnabled(isChecked)
      .setIsRestReminderEnabledSet(true);

    // Disabling sends only the enabled flag; enabling also sends the 30 set threshold and the 10
    // reset threshold, so the tool starts from the half-hour option.
    if (isChecked) {
      settingBuilder
        .setAlertSetThreshold(REST_REMINDER_THRESHOLD_HALF_HOUR)
        .setAlertResetThreshold(REST_REMINDER_THRESHOLD_10_MIN)
        .setIsAlertSetThresholdSet(true)
        .setIsAlertResetThresholdSet(true);
    }

    RestReminderFeature feature = new RestReminderFeature(settingBuilder.build());
    callback.onFeatureUpdate(feature);
  }

  private void onResetRestReminder() {
    // Command 1 resets the rest reminder on the tool
    RestReminderSetting setting = RestReminderSetting.builder()
      .setIsRestReminderEnabled(true)
      .setRestReminderCommand(1)
      .setIsRestReminderCommandSet(true)
      .build();
    RestReminderFeature feature = new RestReminderFeature(setting);
    callback.onFeatureUpdate(feature);
    // Starts the chip's progress indicator; the next update(feature) or cancelViewLoadingIndicator
    // stops it.
    binding.chipResetRestReminder.enableProgressForChip(true);
  }

  private void setRadioGroupOption(RadioGroup radioGroup, int optionId) {
    // Detaching the listener keeps this programmatic check from firing onCheckedChanged and
    // sending a feature update back to the tool.
    radioGroup.setOnCheckedChangeListener(null);
    radioGroup.check(optionId);
    radioGroup.setOnCheckedChangeListener(this);
  }

  private void setSwitchCheckState(SwitchCompat compatSwitch, boolean isChecked) {
    // Same detach, set and reattach pattern as the radio group, here for the enable switch.
    compatSwitch.setOnCheckedChangeListener(null);
    compatSwitch.setChecked(isChecked);
    compatSwitch.setOnCheckedChangeListener(this);
  }

  @Override
  public void cancelViewLoadingIndicator() {
    binding.chipResetRestReminder.resetChipToInitialState();
  }

  @Override
  public void inflate(LayoutInflater layoutInflater, ViewGroup rootViewGroup) {
    // The passed inflater is ignored; one is taken from the parent's context, and the layout is
    // attached to the parent.
    binding = ToolFeatureRestReminderBinding.inflate(LayoutInflater.from(rootViewGroup.getContext()), rootViewGroup, true);
    binding.switchEnableRestReminder.setOnCheckedChangeListener(this);
    binding.chipResetRestReminder.setOnClickListener(this);
    binding.radioGroupRestReminder.setOnCheckedChangeListener(this);

    RestReminderSetting.Builder builder = RestReminderSetting.builder();
    builder.setIsRestReminderEnabled(false)
      .setAlertSetThreshold(REST_REMINDER_THRESHOLD_HALF_HOUR)
      .setAlertResetThreshold(REST_REMINDER_THRESHOLD_10_MIN);

    // Draws the default state while isViewEnabled is still false, so the radios and the chip start
    // disabled.
    update(new RestReminderFeature(builder.build()));
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    onEnableRestReminder(isChecked);
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.chip_reset_rest_reminder) {
      onResetRestReminder();
    }
  }

  @Override
  public void remove() {
    ViewGroup parent = (ViewGroup) binding.layoutRestReminderExpandableContent.getParent();
    parent.removeView(binding.layoutRestReminderExpandableContent);
  }

  @Override
  public void setEnabled(boolean isEnabled) {
    this.isViewEnabled = isEnabled;
    binding.layoutRestReminderExpandableContent.setEnabled(isEnabled);
    binding.switchEnableRestReminder.setEnabled(isEnabled);
    // Disabling turns the chip and radios off at once, but enabling does not turn them back on;
    // the next update call recomputes them from the switch state.
    if (!isEnabled) {
      binding.chipResetRestReminder.setEnabled(false);
      binding.radioRestReminderOption1.setEnabled(false);
      binding.radioRestReminderOption2.setEnabled(false);
    }
  }

  @Override
  public void setToolType(ToolType toolType) {
    this.mToolType = toolType;
  }

  @Override
  public void onCheckedChanged(RadioGroup radioGroup, int radioGroupCheckedId) {
    // Starts from the current settings when they are known, then forces the reminder on with the
    // chosen set threshold and the 10 reset threshold; for example, picking option 1 sends 60 and
    // 10.
    RestReminderSetting.Builder builder = RestReminderSetting.builder();
    if (feature != null) {
      builder.setFrom(feature.getValue());
    }
    builder.setAlertSetThreshold(getAlertThresholdBasedOnRadioSelected(radioGroupCheckedId))
      .setAlertResetThreshold(REST_REMINDER_THRESHOLD_10_MIN)
      .setIsRestReminderEnabled(true)
      .setIsAlertSetThresholdSet(true)
      .setIsAlertResetThresholdSet(true);
    RestReminderFeature feature = new RestReminderFeature(builder.build());
    callback.onFeatureUpdate(feature);
  }

  @Override
  public void update(RestReminderFeature feature) {
    this.feature = feature;
    RestReminderSetting setting = feature.getValue();
    // A reset acknowledgement leaves the switch and radios as they are; only the chip progress is
    // stopped below.
    if (!setting.isRestReminderReset()) {
      boolean isEnabled = setting.isRestReminderEnabled();
      setSwitchCheckState(binding.switchEnableRestReminder, isEnabled);
      binding.chipResetRestReminder.setEnabled(isEnabled && isViewEnabled && isToolInRestPeriod());
      binding.radioRestReminderOption1.setEnabled(isEnabled && isViewEnabled);
      binding.radioRestReminderOption2.setEnabled(isEnabled && isViewEnabled);

      setRadioGroupOption(binding.radioGroupRestReminder, getRadioButtonOptionBasedOnThresholdValue(setting.getAlertSetThreshold()));
    }
    binding.chipResetRestReminder.enableProgressForChip(false);
  }

  @Override
  public void update(Device device, Collection<Feature> availableFeatures) {
    deviceCached = device;
    // The device affects only the rest-period flag, so the chip is recomputed from the switch
    // state already shown.
    boolean isSwitchEnabled = binding.switchEnableRestReminder.isChecked();
    binding.chipResetRestReminder.setEnabled(isSwitchEnabled && isViewEnabled && isToolInRestPeriod());
  }

  public interface ViewCallback {
    void onShowFeatureHelp(int helpTextResId);

    void onFeatureUpdate(RestReminderFeature feature);
  }
}
