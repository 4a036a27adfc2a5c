/*
 * Binds the vacuum settings section, an ExpandableLinearLayout holding an expand button, a help
 * image, a pre-runtime switch, an after-runtime seek bar with short and long labels, and
 * supporting layout views. inflate builds the layout and delegates to bind. bind resolves twelve
 * children in a fixed order and either constructs the binding or throws a NullPointerException
 * naming the first ID not found. The root also serves as layoutVacuumSettings, so that field and
 * getRoot return one view. All fields are final and set once by the private constructor.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.CustomSeekBar;

public final class ToolFeatureVacuumSettingsBinding {
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final FlippingImageButton buttonToolFeatureVacuumSettingsExpanding;

  /**
   * Typed only as View, so no cast is applied on lookup and any view type under this ID is
   * accepted.
   */
  @NonNull
  public final View contentDivider;

  @NonNull
  public final Guideline guidelineVacuumSettingAfterRuntime;

  @NonNull
  public final AppCompatImageView imageFeatureVacuumSettingsHelp;

  @NonNull
  public final TextView labelLong;

  @NonNull
  public final TextView labelShort;

  @NonNull
  public final ConstraintLayout layoutVacuumSettingAfterRuntime;

  /**
   * Same object as rootView; it is filled by casting the root, not by an ID lookup.
   */
  @NonNull
  public final ExpandableLinearLayout layoutVacuumSettings;

  @NonNull
  public final CustomSeekBar seekBarAfterRuntime;

  @NonNull
  public final CustomSwitch switchVacuumPreRuntime;

  @NonNull
  public final TextView textToolFeatureVacuumSettingsHeader;

  @NonNull
  public final TextView textVacuumSettingAfterRuntime;

  @NonNull
  public final ConstraintLayout vacuumSettingsContent;

  private ToolFeatureVacuumSettingsBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull FlippingImageButton buttonToolFeatureVacuumSettingsExpanding,
      @NonNull View contentDivider, @NonNull Guideline guidelineVacuumSettingAfterRuntime,
      @NonNull AppCompatImageView imageFeatureVacuumSettingsHelp, @NonNull TextView labelLong,
      @NonNull TextView labelShort, @NonNull ConstraintLayout layoutVacuumSettingAfterRuntime,
      @NonNull ExpandableLinearLayout layoutVacuumSettings,
      @NonNull CustomSeekBar seekBarAfterRuntime, @NonNull CustomSwitch switchVacuumPreRuntime,
      @NonNull TextView textToolFeatureVacuumSettingsHeader,
      @NonNull TextView textVacuumSettingAfterRuntime,
      @NonNull ConstraintLayout vacuumSettingsContent) {
    this.rootView = rootView;
    this.buttonToolFeatureVacuumSettingsExpanding = buttonToolFeatureVacuumSettingsExpanding;
    this.contentDivider = contentDivider;
    this.guidelineVacuumSettingAfterRuntime = guidelineVacuumSettingAfterRuntime;
    this.imageFeatureVacuumSettingsHelp = imageFeatureVacuumSettingsHelp;
    this.labelLong = labelLong;
    this.labelShort = labelShort;
    this.layoutVacuumSettingAfterRuntime = layoutVacuumSettingAfterRuntime;
    this.layoutVacuumSettings = layoutVacuumSettings;
    this.seekBarAfterRuntime = seekBarAfterRuntime;
    this.switchVacuumPreRuntime = switchVacuumPreRuntime;
    this.textToolFeatureVacuumSettingsHeader = textToolFeatureVacuumSettingsHeader;
    this.textVacuumSettingAfterRuntime = textVacuumSettingAfterRuntime;
    this.vacuumSettingsContent = vacuumSettingsContent;
  }

  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureVacuumSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureVacuumSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build fitting layout params while
    // keeping the add under this method's control. A true attachToParent therefore requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.tool_feature_vacuum_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFeatureVacuumSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so when any check breaks out of the block, the code
    // after it reports that exact view. For example, if label_short is absent, five lookups have
    // passed and the message names label_short's resource.
    missingId: {
      id = R.id.button_tool_feature_vacuum_settings_expanding;
      // The lookup order matches the field order, so the expand button is checked first, and a
      // missing button hides any later missing views.
      FlippingImageButton buttonToolFeatureVacuumSettingsExpanding = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonToolFeatureVacuumSettingsExpanding == null) {
        break missingId;
      }

      id = R.id.content_divider;
      View contentDivider = ViewBindings.findChildViewById(rootView, id);
      if (contentDivider == null) {
        break missingId;
      }

      id = R.id.guideline_vacuum_setting_after_runtime;
      Guideline guidelineVacuumSettingAfterRuntime = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineVacuumSettingAfterRuntime == null) {
        break missingId;
      }

      id = R.id.image_feature_vacuum_settings_help;
      AppCompatImageView imageFeatureVacuumSettingsHelp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageFeatureVacuumSettingsHelp == null) {
        break missingId;
      }

      id = R.id.label_long;
      TextView labelLong = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelLong == null) {
        break missingId;
      }

      id = R.id.label_short;
      TextView labelShort = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelShort == null) {
        break missingId;
      }

      id = R.id.layout_vacuum_setting_after_runtime;
      ConstraintLayout layoutVacuumSettingAfterRuntime = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutVacuumSettingAfterRuntime == null) {
        break missingId;
      }

      // The root is not searched by findChildViewById, so it is cast directly; this step sets no
      // id and cannot trigger the missing-view path.
      ExpandableLinearLayout layoutVacuumSettings = (ExpandableLinearLayout) rootView;

      id = R.id.seek_bar_after_runtime;
      // CustomSeekBar comes from the app's own widget package; a plain SeekBar under this ID would
      // fail the cast with ClassCastException.
      CustomSeekBar seekBarAfterRuntime = (CustomSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBarAfterRuntime == null) {
        break missingId;
      }

      id = R.id.switch_vacuum_pre_runtime;
      CustomSwitch switchVacuumPreRuntime = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchVacuumPreRuntime == null) {
        break missingId;
      }

      id = R.id.text_tool_feature_vacuum_settings_header;
      TextView textToolFeatureVacuumSettingsHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolFeatureVacuumSettingsHeader == null) {
        break missingId;
      }

      id = R.id.text_vacuum_setting_after_runtime;
      TextView textVacuumSettingAfterRuntime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textVacuumSettingAfterRuntime == null) {
        break missingId;
      }

      id = R.id.vacuum_settings_content;
      ConstraintLayout vacuumSettingsContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (vacuumSettingsContent == null) {
        break missingId;
      }

      // The twelve found views go into the constructor in field order, and the root goes in twice,
      // as rootView and as layoutVacuumSettings.
      return new ToolFeatureVacuumSettingsBinding((ExpandableLinearLayout) rootView,
          buttonToolFeatureVacuumSettingsExpanding, contentDivider, guidelineVacuumSettingAfterRuntime,
          imageFeatureVacuumSettingsHelp, labelLong, labelShort, layoutVacuumSettingAfterRuntime,
          layoutVacuumSettings, seekBarAfterRuntime, switchVacuumPreRuntime,
          textToolFeatureVacuumSettingsHeader, textVacuumSettingAfterRuntime,
          vacuumSettingsContent);
    }
    // Reached only through a break; getResourceName turns the int ID into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
