/*
 * Gives typed access to the views of the tool_feature_charging_mode layout, whose root is an
 * ExpandableLinearLayout holding a header, an expand button, a seek bar, a switch, images and
 * texts. Both inflate overloads end in bind. bind looks up each required child by id, casts it to
 * its widget class and passes all of them to the private constructor in one call. The resulting
 * object only stores final references and has no logic of its own, so filling and reacting to the
 * views is left to whoever holds the binding. When a required child is absent, bind throws before
 * any instance exists, so a binding is never half filled.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.CustomSeekBar;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
public final class ToolFeatureChargingModeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores this same view in layoutToolFeatureChargingMode as well.
   */
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final FlippingImageButton buttonToolFeatureChargingModeExpanding;

  @NonNull
  public final View dividerChargingModes;

  @NonNull
  public final AppCompatImageView imageChargingModeBatteryStorage;

  @NonNull
  public final AppCompatImageView imageChargingModePowerBust;

  @NonNull
  public final AppCompatImageView imageFeatureChargingModeHelp;

  @NonNull
  public final LinearLayout layoutChargingModeValues;

  /**
   * Not found by id like the other fields: bind fills it by casting the root view itself, so it is
   * always the same object as getRoot().
   */
  @NonNull
  public final ExpandableLinearLayout layoutToolFeatureChargingMode;

  @NonNull
  public final RelativeLayout layoutToolFeatureChargingModeContent;

  @NonNull
  public final RelativeLayout layoutToolFeatureChargingModeHeader;

  @NonNull
  public final CustomSeekBar seekbarToolFeatureChargingModes;

  @NonNull
  public final CustomSwitch switchChargingModeStorage;

  @NonNull
  public final TextView textChargingModeMaxLifetime;

  @NonNull
  public final TextView textChargingModePowerBoost;

  @NonNull
  public final TextView textChargingModeStandardCharging;

  @NonNull
  public final TextView textToolFeatureChargingModeHeader;

  /**
   * Only assigns fields; the sole caller, bind, has already checked every argument for null before
   * calling.
   */
  private ToolFeatureChargingModeBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull FlippingImageButton buttonToolFeatureChargingModeExpanding,
      @NonNull View dividerChargingModes, @NonNull AppCompatImageView imageChargingModeBatteryStorage,
      @NonNull AppCompatImageView imageChargingModePowerBust,
      @NonNull AppCompatImageView imageFeatureChargingModeHelp,
      @NonNull LinearLayout layoutChargingModeValues,
      @NonNull ExpandableLinearLayout layoutToolFeatureChargingMode,
      @NonNull RelativeLayout layoutToolFeatureChargingModeContent,
      @NonNull RelativeLayout layoutToolFeatureChargingModeHeader,
      @NonNull CustomSeekBar seekbarToolFeatureChargingModes,
      @NonNull CustomSwitch switchChargingModeStorage, @NonNull TextView textChargingModeMaxLifetime,
      @NonNull TextView textChargingModePowerBoost,
      @NonNull TextView textChargingModeStandardCharging,
      @NonNull TextView textToolFeatureChargingModeHeader) {
    this.rootView = rootView;
    this.buttonToolFeatureChargingModeExpanding = buttonToolFeatureChargingModeExpanding;
    this.dividerChargingModes = dividerChargingModes;
    this.imageChargingModeBatteryStorage = imageChargingModeBatteryStorage;
    this.imageChargingModePowerBust = imageChargingModePowerBust;
    this.imageFeatureChargingModeHelp = imageFeatureChargingModeHelp;
    this.layoutChargingModeValues = layoutChargingModeValues;
    this.layoutToolFeatureChargingMode = layoutToolFeatureChargingMode;
    this.layoutToolFeatureChargingModeContent = layoutToolFeatureChargingModeContent;
    this.layoutToolFeatureChargingModeHeader = layoutToolFeatureChargingModeHeader;
    this.seekbarToolFeatureChargingModes = seekbarToolFeatureChargingModes;
    this.switchChargingModeStorage = switchChargingModeStorage;
    this.textChargingModeMaxLifetime = textChargingModeMaxLifetime;
    this.textChargingModePowerBoost = textChargingModePowerBoost;
    this.textChargingModeStandardCharging = textChargingModeStandardCharging;
    this.textToolFeatureChargingModeHeader = textToolFeatureChargingModeHeader;
  }

  @Override
  @NonNull
  public ExpandableLinearLayout getRoot() {
    // Always the view given to the constructor; when inflate was called without attaching, the
    // caller must add this view to a view tree itself.
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the layout root gets no layout parameters from a
   * parent.
   */
  @NonNull
  public static ToolFeatureChargingModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureChargingModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because LayoutInflater would otherwise return
    // the parent instead of the new root. The parent still supplies layout parameters, and addView
    // below does the attaching. A true attachToParent needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.tool_feature_charging_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of an inflated tool_feature_charging_mode layout: rootView must be an
   * ExpandableLinearLayout. A child with a known id but another class makes its cast throw
   * ClassCastException instead of the error at the end.
   */
  @NonNull
  public static ToolFeatureChargingModeBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so the error names the first missing view.
    int id;
    // Any null result from findChildViewById breaks out of this block, which skips the return and falls
    // through to the throw after it.
    missingId: {
      id = R.id.button_tool_feature_charging_mode_expanding;
      FlippingImageButton buttonToolFeatureChargingModeExpanding = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonToolFeatureChargingModeExpanding == null) {
        break missingId;
      }

      id = R.id.divider_charging_modes;
      View dividerChargingModes = ViewBindings.findChildViewById(rootView, id);
      if (dividerChargingModes == null) {
        break missingId;
      }

      id = R.id.image_charging_mode_battery_storage;
      AppCompatImageView imageChargingModeBatteryStorage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageChargingModeBatteryStorage == null) {
        break missingId;
      }

      id = R.id.image_charging_mode_power_bust;
      AppCompatImageView imageChargingModePowerBust = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageChargingModePowerBust == null) {
        break missingId;
      }

      id = R.id.image_feature_charging_mode_help;
      AppCompatImageView imageFeatureChargingModeHelp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageFeatureChargingModeHelp == null) {
        break missingId;
      }

      id = R.id.layout_charging_mode_values;
      LinearLayout layoutChargingModeValues = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutChargingModeValues == null) {
        break missingId;
      }

      // Unlike the other steps, id is not reassigned here, since the root needs no lookup and
      // cannot be the missing view.
      ExpandableLinearLayout layoutToolFeatureChargingMode = (ExpandableLinearLayout) rootView;

      id = R.id.layout_tool_feature_charging_mode_content;
      RelativeLayout layoutToolFeatureChargingModeContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutToolFeatureChargingModeContent == null) {
        break missingId;
      }

      id = R.id.layout_tool_feature_charging_mode_header;
      RelativeLayout layoutToolFeatureChargingModeHeader = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutToolFeatureChargingModeHeader == null) {
        break missingId;
      }

      id = R.id.seekbar_tool_feature_charging_modes;
      CustomSeekBar seekbarToolFeatureChargingModes = (CustomSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbarToolFeatureChargingModes == null) {
        break missingId;
      }

      id = R.id.switch_charging_mode_storage;
      CustomSwitch switchChargingModeStorage = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchChargingModeStorage == null) {
        break missingId;
      }

      id = R.id.text_charging_mode_max_lifetime;
      TextView textChargingModeMaxLifetime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textChargingModeMaxLifetime == null) {
        break missingId;
      }

      id = R.id.text_charging_mode_power_boost;
      TextView textChargingModePowerBoost = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textChargingModePowerBoost == null) {
        break missingId;
      }

      id = R.id.text_charging_mode_standard_charging;
      TextView textChargingModeStandardCharging = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textChargingModeStandardCharging == null) {
        break missingId;
      }

      id = R.id.text_tool_feature_charging_mode_header;
      TextView textToolFeatureChargingModeHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolFeatureChargingModeHeader == null) {
        break missingId;
      }

      // Arguments are passed by position and several share a type, such as the four TextViews.
      // This order must match the constructor's parameter list, or fields would silently receive
      // the wrong views while still compiling.
      return new ToolFeatureChargingModeBinding((ExpandableLinearLayout) rootView,
          buttonToolFeatureChargingModeExpanding, dividerChargingModes,
          imageChargingModeBatteryStorage, imageChargingModePowerBust, imageFeatureChargingModeHelp,
          layoutChargingModeValues, layoutToolFeatureChargingMode, layoutToolFeatureChargingModeContent,
          layoutToolFeatureChargingModeHeader, seekbarToolFeatureChargingModes,
          switchChargingModeStorage, textChargingModeMaxLifetime, textChargingModePowerBoost,
          textChargingModeStandardCharging, textToolFeatureChargingModeHeader);
    }
    // Turns the int id into its full resource name. For example, a layout lacking the power boost
    // text yields a message ending in id/text_charging_mode_power_boost.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
