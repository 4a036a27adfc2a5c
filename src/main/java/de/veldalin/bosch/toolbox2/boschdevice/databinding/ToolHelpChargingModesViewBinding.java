/*
 * Binds the charging-modes help layout, which has an expandable root and seventeen child views:
 * four bullet TextViews, an arrow button, two images, a value row, a custom seek bar and eight
 * further TextViews. inflate turns the layout resource into a view tree and passes it to bind.
 * bind resolves every child by id in field order and stops at the first one it cannot find. On
 * success each child is exposed through a public final field. On failure the caller gets a
 * NullPointerException naming the missing id, so a partly filled binding never escapes.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.CustomSeekBar;

public final class ToolHelpChargingModesViewBinding implements ViewBinding {
  private final ExpandableLinearLayout rootView;

  /**
   * Like every view field here, this is assigned once in the constructor and is non-null, because
   * bind only constructs the binding after all seventeen lookups succeed.
   */
  public final TextView bulletMaxLifetime;

  public final TextView bulletPowerBoost;

  public final TextView bulletStandard;

  public final TextView bulletStorage;

  public final FlippingImageButton imageButtonToolHelpChargingModesArrow;

  public final AppCompatImageView imageChargingModeBatteryStorage;

  public final AppCompatImageView imageChargingModePowerBust;

  public final LinearLayout layoutChargingModeValues;

  /**
   * This field is declared with the project's CustomSeekBar type, so bind's cast throws
   * ClassCastException if the layout places a different view class under this id.
   */
  public final CustomSeekBar seekbarToolFeatureChargingModes;

  public final TextView textChargingModeMaxLifetime;

  public final TextView textChargingModePowerBoost;

  public final TextView textChargingModeStandardCharging;

  public final TextView textHelpChargingModesIntroductionDesc;

  public final TextView textHelpChargingModesMaxLifetimeDesc;

  public final TextView textHelpChargingModesPowerBoostDesc;

  public final TextView textHelpChargingModesStandardDesc;

  public final TextView textHelpChargingModesStorageDesc;

  /**
   * The constructor is private, so bind is the only way to get an instance. The argument order
   * must match the order in which bind passes the views: many neighbouring parameters share the
   * TextView type, so a swap would still compile.
   */
  private ToolHelpChargingModesViewBinding(ExpandableLinearLayout rootView,
      TextView bulletMaxLifetime, TextView bulletPowerBoost, TextView bulletStandard,
      TextView bulletStorage, FlippingImageButton imageButtonToolHelpChargingModesArrow,
      AppCompatImageView imageChargingModeBatteryStorage,
      AppCompatImageView imageChargingModePowerBust, LinearLayout layoutChargingModeValues,
      CustomSeekBar seekbarToolFeatureChargingModes, TextView textChargingModeMaxLifetime,
      TextView textChargingModePowerBoost, TextView textChargingModeStandardCharging,
      TextView textHelpChargingModesIntroductionDesc,
      TextView textHelpChargingModesMaxLifetimeDesc, TextView textHelpChargingModesPowerBoostDesc,
      TextView textHelpChargingModesStandardDesc, TextView textHelpChargingModesStorageDesc) {
    this.rootView = rootView;
    this.bulletMaxLifetime = bulletMaxLifetime;
    this.bulletPowerBoost = bulletPowerBoost;
    this.bulletStandard = bulletStandard;
    this.bulletStorage = bulletStorage;
    this.imageButtonToolHelpChargingModesArrow = imageButtonToolHelpChargingModesArrow;
    this.imageChargingModeBatteryStorage = imageChargingModeBatteryStorage;
    this.imageChargingModePowerBust = imageChargingModePowerBust;
    this.layoutChargingModeValues = layoutChargingModeValues;
    this.seekbarToolFeatureChargingModes = seekbarToolFeatureChargingModes;
    this.textChargingModeMaxLifetime = textChargingModeMaxLifetime;
    this.textChargingModePowerBoost = textChargingModePowerBoost;
    this.textChargingModeStandardCharging = textChargingModeStandardCharging;
    this.textHelpChargingModesIntroductionDesc = textHelpChargingModesIntroductionDesc;
    this.textHelpChargingModesMaxLifetimeDesc = textHelpChargingModesMaxLifetimeDesc;
    this.textHelpChargingModesPowerBoostDesc = textHelpChargingModesPowerBoostDesc;
    this.textHelpChargingModesStandardDesc = textHelpChargingModesStandardDesc;
    this.textHelpChargingModesStorageDesc = textHelpChargingModesStorageDesc;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ExpandableLinearLayout return type, so callers
   * can use the expandable API without a cast.
   */
  @Override
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup stores its id in the shared local before searching. When a null check breaks out
   * of the missingId block, id still holds the id that failed.
   */
  public static ToolHelpChargingModesViewBinding bind(View rootView) {
    int id;
    missingId: {
      // findChildViewById searches below rootView rather than rootView itself. If a view with this
      // id exists but is not a TextView, the cast throws ClassCastException here, before the null
      // check runs.
      TextView bulletMaxLifetime = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.bullet_max_lifetime);
      if (bulletMaxLifetime == null) {
        break missingId;
      }

      TextView bulletPowerBoost = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.bullet_power_boost);
      if (bulletPowerBoost == null) {
        break missingId;
      }

      TextView bulletStandard = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.bullet_standard);
      if (bulletStandard == null) {
        break missingId;
      }

      // Example: if the first three bullets are found but bullet_storage is absent, id equals
      // R.id.bullet_storage. The break then skips the remaining thirteen lookups, and the
      // exception message ends with id/bullet_storage.
      TextView bulletStorage = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.bullet_storage);
      if (bulletStorage == null) {
        break missingId;
      }

      FlippingImageButton imageButtonToolHelpChargingModesArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id = R.id.image_button_tool_help_charging_modes_arrow);
      if (imageButtonToolHelpChargingModesArrow == null) {
        break missingId;
      }

      AppCompatImageView imageChargingModeBatteryStorage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id = R.id.image_charging_mode_battery_storage);
      if (imageChargingModeBatteryStorage == null) {
        break missingId;
      }

      AppCompatImageView imageChargingModePowerBust = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id = R.id.image_charging_mode_power_bust);
      if (imageChargingModePowerBust == null) {
        break missingId;
      }

      LinearLayout layoutChargingModeValues = (LinearLayout) ViewBindings.findChildViewById(rootView, id = R.id.layout_charging_mode_values);
      if (layoutChargingModeValues == null) {
        break missingId;
      }

      CustomSeekBar seekbarToolFeatureChargingModes = (CustomSeekBar) ViewBindings.findChildViewById(rootView, id = R.id.seekbar_tool_feature_charging_modes);
      if (seekbarToolFeatureChargingModes == null) {
        break missingId;
      }

      TextView textChargingModeMaxLifetime = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.text_charging_mode_max_lifetime);
      if (textChargingModeMaxLifetime == null) {
        break missingId;
      }

      TextView textChargingModePowerBoost = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.text_charging_mode_power_boost);
      if (textChargingModePowerBoost == null) {
        break missingId;
      }

      TextView textChargingModeStandardCharging = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.text_charging_mode_standard_charging);
      if (textChargingModeStandardCharging == null) {
        break missingId;
      }

      TextView textHelpChargingModesIntroductionDesc = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.text_help_charging_modes_introduction_desc);
      if (textHelpChargingModesIntroductionDesc == null) {
        break missingId;
      }

      TextView textHelpChargingModesMaxLifetimeDesc = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.text_help_charging_modes_max_lifetime_desc);
      if (textHelpChargingModesMaxLifetimeDesc == null) {
        break missingId;
      }

      TextView textHelpChargingModesPowerBoostDesc = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.text_help_charging_modes_power_boost_desc);
      if (textHelpChargingModesPowerBoostDesc == null) {
        break missingId;
      }

      TextView textHelpChargingModesStandardDesc = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.text_help_charging_modes_standard_desc);
      if (textHelpChargingModesStandardDesc == null) {
        break missingId;
      }

      TextView textHelpChargingModesStorageDesc = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.text_help_charging_modes_storage_desc);
      if (textHelpChargingModesStorageDesc == null) {
        break missingId;
      }

      // This is reached only when all seventeen lookups returned non-null. The root is cast to
      // ExpandableLinearLayout, so any other root type fails here with ClassCastException.
      return new ToolHelpChargingModesViewBinding((ExpandableLinearLayout) rootView, bulletMaxLifetime,
          bulletPowerBoost, bulletStandard, bulletStorage, imageButtonToolHelpChargingModesArrow,
          imageChargingModeBatteryStorage, imageChargingModePowerBust, layoutChargingModeValues,
          seekbarToolFeatureChargingModes, textChargingModeMaxLifetime, textChargingModePowerBoost,
          textChargingModeStandardCharging, textHelpChargingModesIntroductionDesc,
          textHelpChargingModesMaxLifetimeDesc, textHelpChargingModesPowerBoostDesc,
          textHelpChargingModesStandardDesc, textHelpChargingModesStorageDesc);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable. The labelled block above ensures this line runs only after a failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ToolHelpChargingModesViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets false so that parent only provides layout parameters for the root; attaching
   * is done afterwards by addView. addView needs a non-null parent whenever attachToParent is
   * true. The one-argument overload passes a null parent and false, so the root then gets no
   * parent layout parameters.
   */
  public static ToolHelpChargingModesViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tool_help_charging_modes_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
