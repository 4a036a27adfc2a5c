/*
 * Gives typed access to the views of the tool_feature_charging_status layout: an expandable root
 * with a header and an expand button. It also holds, for each battery detail, a RelativeLayout
 * plus label and value texts; the details are type, health, percent full, temperature, time
 * remaining, last charge and total charge cycles. Both inflate overloads end in bind, which finds
 * each required descendant by id, casts it and passes all of them to the private constructor at
 * once. The object keeps only final references and no logic, so filling the views is left to
 * whoever holds the binding. A missing child stops bind before any instance is built.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

/**
 * Only bind can create instances, since the constructor is private; both inflate overloads route
 * through it.
 */
public final class ToolFeatureChargingStatusBinding implements ViewBinding {
  /**
   * The same object as layoutToolFeatureChargingModeContent; getRoot hands it out.
   */
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final FlippingImageButton buttonToolFeatureChargingStatusExpanding;

  @NonNull
  public final AppCompatImageView imageBatteryHealthHelp;

  /**
   * Declared as a plain ImageView, unlike the AppCompatImageView help icon above, so the cast in
   * bind accepts any ImageView subclass under this id.
   */
  @NonNull
  public final ImageView imageBatteryType;

  /**
   * This and every other RelativeLayout field is required; bind offers no way to leave one out of
   * the layout.
   */
  @NonNull
  public final RelativeLayout layoutBatteryHealth;

  @NonNull
  public final RelativeLayout layoutBatteryPercent;

  @NonNull
  public final RelativeLayout layoutBatteryTemperature;

  @NonNull
  public final RelativeLayout layoutBatteryType;

  @NonNull
  public final RelativeLayout layoutLastChargeInfo;

  @NonNull
  public final RelativeLayout layoutTimeRemaining;

  /**
   * Despite the charging mode wording, this is not a separate child. bind fills it by casting the
   * status root itself, so it is the same view as getRoot().
   */
  @NonNull
  public final ExpandableLinearLayout layoutToolFeatureChargingModeContent;

  @NonNull
  public final RelativeLayout layoutToolFeatureChargingStatusContent;

  @NonNull
  public final RelativeLayout layoutToolFeatureChargingStatusHeader;

  @NonNull
  public final RelativeLayout layoutTotalChargeCycles;

  @NonNull
  public final TextView textBatteryHealthLabel;

  @NonNull
  public final TextView textBatteryHealthValue;

  @NonNull
  public final TextView textBatteryTemperatureLabel;

  @NonNull
  public final TextView textBatteryTemperatureValue;

  @NonNull
  public final TextView textBatteryTypeLabel;

  @NonNull
  public final TextView textBatteryTypeValue;

  /**
   * Typed as AppCompatTextView while the other texts are TextView, so the layout must supply that
   * class or a subclass for this id, or bind fails on the cast.
   */
  @NonNull
  public final AppCompatTextView textLastChargeLabel;

  @NonNull
  public final TextView textLastChargeValue;

  @NonNull
  public final TextView textPercentFullLabel;

  @NonNull
  public final TextView textPercentFullValue;

  @NonNull
  public final TextView textTimeRemainingLabel;

  @NonNull
  public final TextView textTimeRemainingValue;

  @NonNull
  public final TextView textToolFeatureChargingStatusHeader;

  @NonNull
  public final TextView textTotalChargeCyclesLabel;

  @NonNull
  public final TextView textTotalChargeCyclesValue;

  /**
   * Only assigns fields; bind has already rejected nulls, and its call passes the arguments in
   * exactly this parameter order.
   */
  private ToolFeatureChargingStatusBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull FlippingImageButton buttonToolFeatureChargingStatusExpanding,
      @NonNull AppCompatImageView imageBatteryHealthHelp, @NonNull ImageView imageBatteryType,
      @NonNull RelativeLayout layoutBatteryHealth, @NonNull RelativeLayout layoutBatteryPercent,
      @NonNull RelativeLayout layoutBatteryTemperature, @NonNull RelativeLayout layoutBatteryType,
      @NonNull RelativeLayout layoutLastChargeInfo, @NonNull RelativeLayout layoutTimeRemaining,
      @NonNull ExpandableLinearLayout layoutToolFeatureChargingModeContent,
      @NonNull RelativeLayout layoutToolFeatureChargingStatusContent,
      @NonNull RelativeLayout layoutToolFeatureChargingStatusHeader,
      @NonNull RelativeLayout layoutTotalChargeCycles, @NonNull TextView textBatteryHealthLabel,
      @NonNull TextView textBatteryHealthValue, @NonNull TextView textBatteryTemperatureLabel,
      @NonNull TextView textBatteryTemperatureValue, @NonNull TextView textBatteryTypeLabel,
      @NonNull TextView textBatteryTypeValue, @NonNull AppCompatTextView textLastChargeLabel,
      @NonNull TextView textLastChargeValue, @NonNull TextView textPercentFullLabel,
      @NonNull TextView textPercentFullValue, @NonNull TextView textTimeRemainingLabel,
      @NonNull TextView textTimeRemainingValue,
      @NonNull TextView textToolFeatureChargingStatusHeader,
      @NonNull TextView textTotalChargeCyclesLabel, @NonNull TextView textTotalChargeCyclesValue) {
    this.rootView = rootView;
    this.buttonToolFeatureChargingStatusExpanding = buttonToolFeatureChargingStatusExpanding;
    this.imageBatteryHealthHelp = imageBatteryHealthHelp;
    this.imageBatteryType = imageBatteryType;
    this.layoutBatteryHealth = layoutBatteryHealth;
    this.layoutBatteryPercent = layoutBatteryPercent;
    this.layoutBatteryTemperature = layoutBatteryTemperature;
    this.layoutBatteryType = layoutBatteryType;
    this.layoutLastChargeInfo = layoutLastChargeInfo;
    this.layoutTimeRemaining = layoutTimeRemaining;
    this.layoutToolFeatureChargingModeContent = layoutToolFeatureChargingModeContent;
    this.layoutToolFeatureChargingStatusContent = layoutToolFeatureChargingStatusContent;
    this.layoutToolFeatureChargingStatusHeader = layoutToolFeatureChargingStatusHeader;
    this.layoutTotalChargeCycles = layoutTotalChargeCycles;
    this.textBatteryHealthLabel = textBatteryHealthLabel;
    this.textBatteryHealthValue = textBatteryHealthValue;
    this.textBatteryTemperatureLabel = textBatteryTemperatureLabel;
    this.textBatteryTemperatureValue = textBatteryTemperatureValue;
    this.textBatteryTypeLabel = textBatteryTypeLabel;
    this.textBatteryTypeValue = textBatteryTypeValue;
    this.textLastChargeLabel = textLastChargeLabel;
    this.textLastChargeValue = textLastChargeValue;
    this.textPercentFullLabel = textPercentFullLabel;
    this.textPercentFullValue = textPercentFullValue;
    this.textTimeRemainingLabel = textTimeRemainingLabel;
    this.textTimeRemainingValue = textTimeRemainingValue;
    this.textToolFeatureChargingStatusHeader = textToolFeatureChargingStatusHeader;
    this.textTotalChargeCyclesLabel = textTotalChargeCyclesLabel;
    this.textTotalChargeCyclesValue = textTotalChargeCyclesValue;
  }

  @Override
  @NonNull
  public ExpandableLinearLayout getRoot() {
    // Always the view given to the constructor; it is detached unless inflate was asked to attach
    // it.
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; the caller must add getRoot() to a
   * view tree itself.
   */
  @NonNull
  public static ToolFeatureChargingStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureChargingStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because LayoutInflater would then return the
    // parent rather than the inflated root that bind needs. The parent, if given, still provides
    // layout parameters.
    View root = inflater.inflate(R.layout.tool_feature_charging_status, parent, false);
    // A true flag requires a non-null parent; addView then appends the root as the parent's last
    // child.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a view is missing the exception comes after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere, as long as it is the root of this layout type. A root
   * that is not an ExpandableLinearLayout fails with ClassCastException at the root cast, before
   * the status content lookup.
   */
  @NonNull
  public static ToolFeatureChargingStatusBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so the error names the first missing view.
    int id;
    // A null result from findChildViewById at any step breaks out of this block, skipping the return and
    // reaching the throw below. A view found under an id but of another class fails its cast with
    // ClassCastException instead.
    missingId: {
      // Reordering these steps changes which id is reported when several views are missing, but
      // not whether bind fails.
      id = R.id.button_tool_feature_charging_status_expanding;
      FlippingImageButton buttonToolFeatureChargingStatusExpanding = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonToolFeatureChargingStatusExpanding == null) {
        break missingId;
      }

      id = R.id.image_battery_health_help;
      AppCompatImageView imageBatteryHealthHelp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageBatteryHealthHelp == null) {
        break missingId;
      }

      id = R.id.image_battery_type;
      ImageView imageBatteryType = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageBatteryType == null) {
        break missingId;
      }

      id = R.id.layout_battery_health;
      RelativeLayout layoutBatteryHealth = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBatteryHealth == null) {
        break missingId;
      }

      id = R.id.layout_battery_percent;
      RelativeLayout layoutBatteryPercent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBatteryPercent == null) {
        break missingId;
      }

      id = R.id.layout_battery_temperature;
      RelativeLayout layoutBatteryTemperature = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBatteryTemperature == null) {
        break missingId;
      }

      id = R.id.layout_battery_type;
      RelativeLayout layoutBatteryType = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBatteryType == null) {
        break missingId;
      }

      id = R.id.layout_last_charge_info;
      RelativeLayout layoutLastChargeInfo = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutLastChargeInfo == null) {
        break missingId;
      }

      id = R.id.layout_time_remaining;
      RelativeLayout layoutTimeRemaining = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTimeRemaining == null) {
        break missingId;
      }

      // No lookup and no change to id here: the root is cast directly, so it can never be the
      // missing view reported below.
      ExpandableLinearLayout layoutToolFeatureChargingModeContent = (ExpandableLinearLayout) rootView;

      id = R.id.layout_tool_feature_charging_status_content;
      RelativeLayout layoutToolFeatureChargingStatusContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutToolFeatureChargingStatusContent == null) {
        break missingId;
      }

      id = R.id.layout_tool_feature_charging_status_header;
      RelativeLayout layoutToolFeatureChargingStatusHeader = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutToolFeatureChargingStatusHeader == null) {
        break missingId;
      }

      id = R.id.layout_total_charge_cycles;
      RelativeLayout layoutTotalChargeCycles = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTotalChargeCycles == null) {
        break missingId;
      }

      id = R.id.text_battery_health_label;
      TextView textBatteryHealthLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textBatteryHealthLabel == null) {
        break missingId;
      }

      id = R.id.text_battery_health_value;
      TextView textBatteryHealthValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textBatteryHealthValue == null) {
        break missingId;
      }

      id = R.id.text_battery_temperature_label;
      TextView textBatteryTemperatureLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textBatteryTemperatureLabel == null) {
        break missingId;
      }

      id = R.id.text_battery_temperature_value;
      TextView textBatteryTemperatureValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textBatteryTemperatureValue == null) {
        break missingId;
      }

      id = R.id.text_battery_type_label;
      TextView textBatteryTypeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textBatteryTypeLabel == null) {
        break missingId;
      }

      id = R.id.text_battery_type_value;
      TextView textBatteryTypeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textBatteryTypeValue == null) {
        break missingId;
      }

      id = R.id.text_last_charge_label;
      AppCompatTextView textLastChargeLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textLastChargeLabel == null) {
        break missingId;
      }

      id = R.id.text_last_charge_value;
      TextView textLastChargeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textLastChargeValue == null) {
        break missingId;
      }

      id = R.id.text_percent_full_label;
      TextView textPercentFullLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPercentFullLabel == null) {
        break missingId;
      }

      id = R.id.text_percent_full_value;
      TextView textPercentFullValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPercentFullValue == null) {
        break missingId;
      }

      id = R.id.text_time_remaining_label;
      TextView textTimeRemainingLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTimeRemainingLabel == null) {
        break missingId;
      }

      id = R.id.text_time_remaining_value;
      TextView textTimeRemainingValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTimeRemainingValue == null) {
        break missingId;
      }

      id = R.id.text_tool_feature_charging_status_header;
      TextView textToolFeatureChargingStatusHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolFeatureChargingStatusHeader == null) {
        break missingId;
      }

      id = R.id.text_total_charge_cycles_label;
      TextView textTotalChargeCyclesLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTotalChargeCyclesLabel == null) {
        break missingId;
      }

      id = R.id.text_total_charge_cycles_value;
      TextView textTotalChargeCyclesValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTotalChargeCyclesValue == null) {
        break missingId;
      }

      // Twenty-eight views follow the root here, among them fourteen TextViews and nine
      // RelativeLayouts. Positional mix-ups would still compile, so keep this order equal to the
      // constructor's parameters.
      return new ToolFeatureChargingStatusBinding((ExpandableLinearLayout) rootView,
          buttonToolFeatureChargingStatusExpanding, imageBatteryHealthHelp, imageBatteryType,
          layoutBatteryHealth, layoutBatteryPercent, layoutBatteryTemperature, layoutBatteryType,
          layoutLastChargeInfo, layoutTimeRemaining, layoutToolFeatureChargingModeContent,
          layoutToolFeatureChargingStatusContent, layoutToolFeatureChargingStatusHeader,
          layoutTotalChargeCycles, textBatteryHealthLabel, textBatteryHealthValue,
          textBatteryTemperatureLabel, textBatteryTemperatureValue, textBatteryTypeLabel,
          textBatteryTypeValue, textLastChargeLabel, textLastChargeValue, textPercentFullLabel,
          textPercentFullValue, textTimeRemainingLabel, textTimeRemainingValue,
          textToolFeatureChargingStatusHeader, textTotalChargeCyclesLabel,
          textTotalChargeCyclesValue);
    }
    // Yields the full resource name. For example, if the time remaining value text were absent,
    // the message would end in id/text_time_remaining_value, and the later lookups would never
    // have run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
