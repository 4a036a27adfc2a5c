/*
 * Exposes the brightness section's views: a seek bar with low and high labels, an automatic
 * switch, a title, a guideline and the inner ConstraintLayout. bind walks the seven required IDs
 * in a fixed order. It stops at the first one absent and reports it through a
 * NullPointerException, or else builds a binding from the found views, whose fields are final. The
 * root LinearLayout serves both as getRoot's value and as the content field. The inflate overloads
 * differ only in whether a parent is given.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;

public final class ToolFeatureUserInterfaceBrightnessBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Guideline guidelineUserInterfaceBrightness;

  @NonNull
  public final TextView labelHigh;

  @NonNull
  public final TextView labelLow;

  @NonNull
  public final CustomSwitch toolFeatureBrightnessAutoSwitch;

  @NonNull
  public final LinearLayout toolFeatureUserInterfaceBrightnessContent;

  @NonNull
  public final ConstraintLayout toolFeatureUserInterfaceBrightnessLayout;

  @NonNull
  public final SeekBar toolFeatureUserInterfaceBrightnessSeekBar;

  @NonNull
  public final TextView workLightUserInterfaceTitle;

  private ToolFeatureUserInterfaceBrightnessBinding(@NonNull LinearLayout rootView,
      @NonNull Guideline guidelineUserInterfaceBrightness, @NonNull TextView labelHigh,
      @NonNull TextView labelLow, @NonNull CustomSwitch toolFeatureBrightnessAutoSwitch,
      @NonNull LinearLayout toolFeatureUserInterfaceBrightnessContent,
      @NonNull ConstraintLayout toolFeatureUserInterfaceBrightnessLayout,
      @NonNull SeekBar toolFeatureUserInterfaceBrightnessSeekBar,
      @NonNull TextView workLightUserInterfaceTitle) {
    this.rootView = rootView;
    this.guidelineUserInterfaceBrightness = guidelineUserInterfaceBrightness;
    this.labelHigh = labelHigh;
    this.labelLow = labelLow;
    this.toolFeatureBrightnessAutoSwitch = toolFeatureBrightnessAutoSwitch;
    this.toolFeatureUserInterfaceBrightnessContent = toolFeatureUserInterfaceBrightnessContent;
    this.toolFeatureUserInterfaceBrightnessLayout = toolFeatureUserInterfaceBrightnessLayout;
    this.toolFeatureUserInterfaceBrightnessSeekBar = toolFeatureUserInterfaceBrightnessSeekBar;
    this.workLightUserInterfaceTitle = workLightUserInterfaceTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureUserInterfaceBrightnessBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureUserInterfaceBrightnessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent so layout params match it, yet attaches nothing. The manual
    // addView below runs only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.tool_feature_user_interface_brightness, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFeatureUserInterfaceBrightnessBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it names the failed view. For
    // example, if label_low is absent, the two earlier lookups succeed, id equals R.id.label_low,
    // and the message carries that ID's resource name.
    missingId: {
      id = R.id.guideline_user_interface_brightness;
      Guideline guidelineUserInterfaceBrightness = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineUserInterfaceBrightness == null) {
        break missingId;
      }

      id = R.id.label_high;
      TextView labelHigh = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelHigh == null) {
        break missingId;
      }

      id = R.id.label_low;
      TextView labelLow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelLow == null) {
        break missingId;
      }

      id = R.id.tool_feature_brightness_auto_switch;
      // A view found under this ID but not of type CustomSwitch fails the cast with
      // ClassCastException, not with the missing-view error.
      CustomSwitch toolFeatureBrightnessAutoSwitch = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (toolFeatureBrightnessAutoSwitch == null) {
        break missingId;
      }

      // Not looked up: the content view is the root, which the child search skips, so it cannot be
      // missing and sets no id.
      LinearLayout toolFeatureUserInterfaceBrightnessContent = (LinearLayout) rootView;

      id = R.id.tool_feature_user_interface_brightness_layout;
      ConstraintLayout toolFeatureUserInterfaceBrightnessLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolFeatureUserInterfaceBrightnessLayout == null) {
        break missingId;
      }

      id = R.id.tool_feature_user_interface_brightness_seek_bar;
      SeekBar toolFeatureUserInterfaceBrightnessSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (toolFeatureUserInterfaceBrightnessSeekBar == null) {
        break missingId;
      }

      id = R.id.work_light_user_interface_title;
      TextView workLightUserInterfaceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (workLightUserInterfaceTitle == null) {
        break missingId;
      }

      // The root is cast once more for the private constructor, so rootView and
      // toolFeatureUserInterfaceBrightnessContent end up as the same object.
      return new ToolFeatureUserInterfaceBrightnessBinding((LinearLayout) rootView,
          guidelineUserInterfaceBrightness, labelHigh, labelLow, toolFeatureBrightnessAutoSwitch,
          toolFeatureUserInterfaceBrightnessContent, toolFeatureUserInterfaceBrightnessLayout,
          toolFeatureUserInterfaceBrightnessSeekBar, workLightUserInterfaceTitle);
    }
    // getResourceName returns the full package:type/entry form of the ID, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
