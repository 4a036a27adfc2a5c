/*
 * Binds a service reminder panel to ServiceReminderFeature values: an enable switch, a reset
 * button and two stacked progress bars that show how much of the counter's alert threshold
 * remains. User edits leave through ViewCallback.onFeatureUpdate. Device state from update(Device)
 * gates the switch and the reset button, which unlock only once the cached tool's motor runtime
 * exceeds 100 hours and the view is enabled. update(feature) redraws the controls, recomputes bar
 * progress and colour, and after a user toggle shows a one-time confirmation dialog. Resetting
 * goes through a confirmation dialog whose wording depends on whether the counter is still more
 * than 480 minutes from its threshold.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolFeatureServiceReminderBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ServiceReminderFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ServiceReminderSetting;

import java.util.Collection;

class ServiceReminderFeatureViewHolder extends FeatureViewHolder<ServiceReminderFeature> implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

  private static final long INACTIVE_RESET_TIME_IN_MINUTES = 6000L;
  // Remaining minutes to the alert threshold at or below which the warning colour is shown (8 hours)
  private static final long DEFAULT_TIME_TO_THRESHOLD_FOR_WARNING_IN_MINUTES = 480L;

  private ToolFeatureServiceReminderBinding binding;
  private final ServiceReminderFeatureViewHolder.ViewCallback callback;
  /**
   * Set by setEnabled and combined with runtime and switch state wherever the switch and the reset
   * button are enabled.
   */
  private boolean isViewEnabled;
  /**
   * Null until update(Device) runs; while it is null the runtime check fails, so the switch and
   * the reset button stay disabled.
   */
  private ToolDevice deviceCached;
  /**
   * Holds the last incoming value or, right after a switch toggle, the outgoing one;
   * updateProgressBar and the transfer dialog read it.
   */
  private ServiceReminderFeature feature;
  /**
   * Raised by a switch toggle and consumed by the next update(feature), so the confirmation dialog
   * appears once per toggle; cancelViewLoadingIndicator clears it.
   */
  private boolean shouldShowReminderEnabledMessage;
  /**
   * Recomputed only when updateProgressBar gets past its early return; with the reminder off or a
   * threshold of 0, the previous value stays.
   */
  private boolean isServiceProactive;
  /**
   * Parent passed to inflate, used only as the layout parent for dialog views that are inflated
   * without being attached.
   */
  private ViewGroup rootGroup;

  public ServiceReminderFeatureViewHolder(ViewCallback callback) {
    this.callback = callback;
  }

  /**
   * Returns the remaining share as a percentage: current 1500 of threshold 6000 is 25 used, so 75
   * is returned; at or past the threshold the result is 0. updateProgressBar ensures the threshold
   * is nonzero before calling.
   */
  private float calculateProgressPercentage(int counterCurrentValue, int counterAlertThreshold) {
    if (counterCurrentValue >= counterAlertThreshold) {
      return 0.0f;
    }
    float percentage = ((float) counterCurrentValue / (float) counterAlertThreshold) * 100;
    return 100f - percentage;
  }

  private void checkIfConfirmButtonShouldBeEnabled() {
    boolean confirmButtonShouldBeEnabled = binding.switchServiceReminderFunctionEnable.isChecked() && isRuntimeOver100Hours() && isViewEnabled;
    enableResetButton(confirmButtonShouldBeEnabled);
  }

  private void enableReminderFunction() {
    // Unlike the reset button, the switch does not depend on its own checked state.
    binding.switchServiceReminderFunctionEnable.setEnabled(isRuntimeOver100Hours() && isViewEnabled);
  }

  private void enableResetButton(boolean enable) {
    binding.buttonResetMaintenanceReminder.setEnabled(enable);
  }

  /**
   * Past the threshold gives red, within 480 of it gives orange, and anything else gives blue:
   * threshold 6000 with current 5600 leaves 400, so orange. Each colour array needs at least two
   * entries, because index 0 colours the light bar and index 1 the dark bar.
   */
  private int[] getProgressBarColorsBasedOnPercentage(int counterCurrentValue, int counterAlertThreshold) {
    int progressBarColorArrayId;
    if (counterCurrentValue >= counterAlertThreshold) {
      progressBarColorArrayId = R.array.progress_bar_service_reminder_red;
    } else if ((counterAlertThreshold - counterCurrentValue) <= DEFAULT_TIME_TO_THRESHOLD_FOR_WARNING_IN_MINUTES) {
      progressBarColorArrayId = R.array.progress_bar_service_reminder_orange;
    } else {
      progressBarColorArrayId = R.array.progress_bar_service_reminder_blue;
    }

    return binding.progressServiceReminderCounterLight.getContext()
      .getResources().getIntArray(progressBarColorArrayId);
  }

  /**
   * Maps 0 to 100 onto 10 to 100, so the dark bar never empties: 75 gives 77.5.
   */
  private float getProgressForDarkProgressBar(float progressInPercentage) {
    return (90 * progressInPercentage) / 100 + 10;
  }

  /**
   * Maps onto 15 to 105 and caps at 100, keeping the light bar 5 points ahead of the dark one: 75
   * gives 82.5, and 100 gives 100.
   */
  private float getProgressForLightProgressBar(float progressInPercentage) {
    float progressValue = (90 * progressInPercentage) / 100 + 15;
    float maxValue = 100;
    return Math.min(progressValue, maxValue);
  }

  private boolean isRuntimeOver100Hours() {
    if (deviceCached == null) {
      return false;
    }
    // Integer division drops the remainder, so a runtime that comes to exactly 360000 seconds does
    // not count as over.
    long runtimeInSeconds = deviceCached.getMotorRuntime() / 1000L;

    // 100 hours in seconds
    return runtimeInSeconds > (6 * 60000);
  }

  private void onEnableServiceReminder(boolean isChecked) {
    ServiceReminderSetting serviceReminderSetting = ServiceReminderSetting.builder()
      .setIsServiceReminderEnabled(isChecked)
      .setServiceReminderEnabledSet(true)
      .build();
    // The outgoing value replaces the cached feature until the tool's reply arrives in
    // update(feature).
    feature = new ServiceReminderFeature(serviceReminderSetting);
    shouldShowReminderEnabledMessage = true;
    callback.onFeatureUpdate(feature);
  }

  /**
   * Public static entry points that forward to private handlers, giving dialog listeners a way in;
   * the transfer acknowledgement and cancel handlers do nothing.
   */
  public static void onTransferMessageClick(DialogInterface dialog, int which) {
    onTransferMessageAck(dialog, which);
  }

  private static void onTransferMessageAck(DialogInterface dialog, int which) {
    // Do Nothing
  }

  /**
   * Confirming the reset dialog ends here and sends the reset command.
   */
  public static void onResetConfirmClick(ServiceReminderFeatureViewHolder holder, DialogInterface dialog, int which) {
    holder.onResetConfirmed(dialog, which);
  }

  private void onResetConfirmed(DialogInterface dialog, int which) {
    onResetServiceReminder();
  }

  private void onResetServiceReminder() {
    // Command 1 resets the service reminder on the tool
    ServiceReminderSetting serviceReminderSettings = ServiceReminderSetting.builder()
      .setIsServiceReminderEnabled(true)
      .setServiceReminderCommand(1)
      .setServiceReminderCommandSet(true)
      .build();
    callback.onFeatureUpdate(new ServiceReminderFeature(serviceReminderSettings));
  }

  public static void onResetDialogCancelClick(DialogInterface dialog, int which) {
    onResetDialogCancel(dialog, which);
  }

  private static void onResetDialogCancel(DialogInterface dialog, int which) {
    // Do Nothing
  }

  private void setProgressBarColorAndProgress(LinearProgressIndicator progressIndicator, int color, int progress) {
    progressIndicator.setIndicatorColor(color);
    progressIndicator.setProgress(progress);
  }

  private void setSwitchCheckState(SwitchCompat compatSwitch, boolean isChecked) {
    compatSwitch.setOnCheckedChangeListener(null);
    compatSwitch.setChecked(isChecked);
    compatSwitch.setOnCheckedChangeListener(this);
  }

  /**
   * Proactive resets (more than 480 left) use the alerts title and the before-due-date text; all
   * other resets use the plain reset texts. OK goes through a FeatureDialogClickListener that
   * holds this holder, and cancel only dismisses.
   */
  private void showResetConfirmationDialog(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    TextView alertTitle = (TextView) inflater.inflate(R.layout.alert_dialog_title, rootGroup, false);
    int titleId;
    int descId;
    if (isServiceProactive) {
      titleId = R.string.tool_fragment_settings_title_alerts;
      descId = R.string.mytools_reset_time_to_maintenance_before_due_date_dialog_desc;
    } else {
      titleId = R.string.mytools_reset_time_to_maintenance_dialog_title;
      descId = R.string.mytools_reset_time_to_maintenance_dialog_desc;
    }
    alertTitle.setText(titleId);

    new AlertDialog.Builder(context)
      .setCustomTitle(alertTitle)
      .setCancelable(false)
      .setMessage(descId)
      .setPositiveButton(android.R.string.ok, new FeatureDialogClickListener(this, 2))
      .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
      .show();
  }

  private void showTransferCompletedMessage() {
    // Shows the dialog once per toggle, and only when the current value marks the enabled flag as
    // set; the message follows that value's enabled state.
    if (feature != null && shouldShowReminderEnabledMessage) {
      shouldShowReminderEnabledMessage = false;
      ServiceReminderSetting settings = feature.getValue();
      if (settings.isServiceReminderEnabledSet()) {
        new AlertDialog.Builder(binding.getRoot().getContext())
          .setCancelable(false)
          .setTitle(R.string.mytools_maintenance_reminder)
          .setMessage(settings.isServiceReminderEnabled() ?
            R.string.mytools_time_to_maintenance_notification_enable_info
            : R.string.mytools_time_to_maintenance_notification_disable_info)
          .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
          .show();
      }
    }
  }

  private void updateProgressBar() {
    ServiceReminderSetting serviceSetting = feature.getValue();
    int counterCurrentValue = serviceSetting.getCounterCurrentValue();
    int counterAlertThreshold = serviceSetting.getCounterAlertThreshold();

    // A disabled reminder or a zero threshold empties both bars and returns early, which also
    // keeps calculateProgressPercentage from dividing by zero.
    if (!serviceSetting.isServiceReminderEnabled() || counterAlertThreshold == 0) {
      binding.progressServiceReminderCounterLight.setProgress(0);
      binding.progressServiceReminderCounterDark.setProgress(0);

      return;
    }
    isServiceProactive = (counterAlertThreshold - counterCurrentValue) > DEFAULT_TIME_TO_THRESHOLD_FOR_WARNING_IN_MINUTES;
    float progressInPercent = calculateProgressPercentage(counterCurrentValue, counterAlertThreshold);

    int[] progressBarColors = getProgressBarColorsBasedOnPercentage(counterCurrentValue, counterAlertThreshold);
    float progressForLightProgressBar = getProgressForLightProgressBar(progressInPercent);
    float progressForDarkProgressBar = getProgressForDarkProgressBar(progressInPercent);

    // Progress values are truncated to int: 82.5 becomes 82, and 77.5 becomes 77.
    setProgressBarColorAndProgress(binding.progressServiceReminderCounterLight, progressBarColors[0], (int) progressForLightProgressBar);
    setProgressBarColorAndProgress(binding.progressServiceReminderCounterDark, progressBarColors[1], (int) progressForDarkProgressBar);
  }

  private void openResetConfirmation(Context context, DialogInterface dialog, int which) {
    showResetConfirmationDialog(context);
  }

  /**
   * Forwards to the reset confirmation dialog.
   */
  public static void onWarrantyClick(ServiceReminderFeatureViewHolder holder, Context context, DialogInterface dialog, int which) {
    holder.openResetConfirmation(context, dialog, which);
  }

  /**
   * Assembles the warranty text as one spannable, with blank lines between sections: the intro
   * phrase, the link phrase, the failure list as bullets, two more phrases, and the maintenance
   * steps as bullets.
   */
  private void showWarrantyDialog(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    TextView alertTitle = (TextView) inflater.inflate(R.layout.alert_dialog_title, rootGroup, false);
    View alertContent = inflater.inflate(R.layout.alert_dialog_content, rootGroup, false);
    int colorPrimary = context.getColor(R.color.colorPrimary);

    TextView alertText = alertContent.findViewById(R.id.text_warranty);
    alertTitle.setText(R.string.mytools_limited_warranty_title);
    alertTitle.setTextColor(colorPrimary);

    SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(context.getString(R.string.mytools_limited_warranty_phrase1));
    spannableBuilder.append("\n")
      .append("\n");
    String warrantyUrl = context.getString(R.string.mytools_limited_warranty_url);
    String fullUrlString = context.getString(R.string.mytools_limited_warranty_phrase2, warrantyUrl);
    // The link covers the text between the parentheses
    int urlStartPos = fullUrlString.indexOf("(") + 1;
    int urlEndPos = fullUrlString.indexOf(")");

    SpannableString spannableUrlString = new SpannableString(fullUrlString);
    // The formatted phrase must wrap the link text in parentheses: for "see (here)" the spans run
    // from 5 to 9 and cover "here".
    spannableUrlString.setSpan(new URLSpan(warrantyUrl), urlStartPos, urlEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableUrlString.setSpan(new ForegroundColorSpan(colorPrimary), urlStartPos, urlEndPos, 0);
    spannableUrlString.setSpan(new UnderlineSpan(), urlStartPos, urlEndPos, 0);
    spannableBuilder.append(spannableUrlString);

    spannableBuilder.append("\n")
      .append("\n")
      .append(context.getString(R.string.mytools_limited_warranty_phrase3))
      .append("\n");

    Resources resources = context.getResources();
    String[] failureTypes = context.getResources().getStringArray(R.array.proxima_maintenance_failures);
    int bulletGapWidth = resources.getDimensionPixelSize(R.dimen.padding_10dp);
    addSpanBullets(failureTypes, bulletGapWidth, spannableBuilder);

    spannableBuilder
      .append("\n")
      .append("\n")
      .append(context.getString(R.string.mytools_limited_warranty_phrase4))
      .append("\n")
      .append("\n")
      .append(context.getString(R.string.mytools_limited_warranty_phrase5))
      .append("\n");

    String[] maintenanceSteps = context.getResources().getStringArray(R.array.proxima_maintenance_steps);
    addSpanBullets(maintenanceSteps, bulletGapWidth, spannableBuilder);
    spannableBuilder.append("\n");

    alertText.setText(spannableBuilder, TextView.BufferType.SPANNABLE);
    // LinkMovementMethod makes the URLSpan respond to taps.
    alertText.setMovementMethod(LinkMovementMethod.getInstance());

    AlertDialog dialog = new AlertDialog.Builder(context)
      .setCustomTitle(alertTitle)
      .setView(alertContent)
      .setCancelable(false)
      .setPositiveButton(android.R.string.ok, new SettingsDialogClickListener(5, this, context))
      .create();
    dialog.show();
    // Buttons exist only after show(); -1 is DialogInterface.BUTTON_POSITIVE, which is then
    // stretched to full width and centred.
    Button button = dialog.getButton(-1);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.weight = 1f;
    layoutParams.gravity = Gravity.CENTER;
    button.setLayoutParams(layoutParams);
  }

  /**
   * Each text gets its own bullet span; newlines go only between items, so the last item has none
   * and an empty array appends nothing.
   */
  private void addSpanBullets(String[] spanTexts, int widthGap, SpannableStringBuilder sBuilder) {
    for (int i = 0; i < spanTexts.length; i++) {
      SpannableString spannableString = new SpannableString(spanTexts[i]);
      spannableString.setSpan(new BulletSpan(widthGap), 0, spanTexts[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      sBuilder.append(spannableString);
      if (i + 1 < spanTexts.length)
        sBuilder.append("\n");
    }
  }

  @Override
  public void cancelViewLoadingIndicator() {
    // Clearing the flag stops the next update from showing the transfer dialog.
    shouldShowReminderEnabledMessage = false;
  }

  @Override
  public void inflate(LayoutInflater inflater, ViewGroup rootViewGroup) {
    // The passed inflater is ignored; one is taken from the parent's context, and the parent is
    // kept for later dialog inflation.
    binding = ToolFeatureServiceReminderBinding.inflate(LayoutInflater.from(rootViewGroup.getContext()), rootViewGroup, true);
    rootGroup = rootViewGroup;
    binding.switchServiceReminderFunctionEnable.setOnCheckedChangeListener(this);
    binding.buttonResetMaintenanceReminder.setOnClickListener(this);
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    onEnableServiceReminder(isChecked);
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.button_reset_maintenance_reminder) {
      showResetConfirmationDialog(view.getContext());
    }
  }

  @Override
  public void remove() {
    ViewGroup parent = (ViewGroup) binding.layoutServiceReminderExpandableContent.getParent();
    parent.removeView(binding.layoutServiceReminderExpandableContent);
  }

  @Override
  public void setEnabled(boolean enabled) {
    isViewEnabled = enabled;
    binding.layoutServiceReminderExpandableContent.setEnabled(enabled);
    // The bars are dimmed to half opacity rather than disabled.
    binding.progressServiceReminderCounterDark.setAlpha(enabled ? 1.0f : 0.5f);
    binding.progressServiceReminderCounterLight.setAlpha(enabled ? 1.0f : 0.5f);
    // Enabling does not re-enable the switch or the reset button; the next update(Device)
    // recomputes both, and update(feature) recomputes the reset button.
    if (!enabled) {
      binding.switchServiceReminderFunctionEnable.setEnabled(false);
      enableResetButton(false);
    }
  }

  @Override
  public void setToolType(ToolType toolType) {
    this.mToolType = toolType;
  }

  @Override
  public void update(ServiceReminderFeature feature) {
    this.feature = feature;
    ServiceReminderSetting serviceSettings = feature.getValue();
    // A reset acknowledgement keeps the current controls and bars, but the transfer dialog check
    // below still runs.
    if (!serviceSettings.isServiceReminderReset()) {
      boolean serviceEnabled = serviceSettings.isServiceReminderEnabled();
      setSwitchCheckState(binding.switchServiceReminderFunctionEnable, serviceEnabled);
      enableResetButton(serviceEnabled && isRuntimeOver100Hours() && isViewEnabled);
      updateProgressBar();
    }
    showTransferCompletedMessage();
  }

  @Override
  public void update(Device device, Collection<Feature> features) {
    // The device must be a ToolDevice, since the cast throws otherwise; the switch and the reset
    // button are then recomputed from its runtime.
    deviceCached = (ToolDevice) device;
    enableReminderFunction();
    checkIfConfirmButtonShouldBeEnabled();
  }

  public interface ViewCallback {
    void onShowFeatureHelp(int titleId);
    void onFeatureUpdate(ServiceReminderFeature feature);
  }
}
