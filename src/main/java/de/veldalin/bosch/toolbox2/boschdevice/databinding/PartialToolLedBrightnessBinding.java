/*
 * Gives typed access to the work light brightness panel under a ConstraintLayout root: a SeekBar,
 * a Guideline, two labels and a title. Either inflate overload ends in bind, which resolves the
 * children by id in a fixed order and fails fast if one is absent. The root is exposed twice,
 * through getRoot() and through layoutWorkLightBrightnessBar. Both return the same object, so a
 * change made through either one shows up in the other.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class PartialToolLedBrightnessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeekBar brightnessSeekBar;

  @NonNull
  public final Guideline guidelineWorkLightBrightness;

  @NonNull
  public final TextView labelHighForward;

  @NonNull
  public final TextView labelLowForward;

  /**
   * This is the same object as rootView. bind sets it by casting the root rather than by looking
   * it up, so it can never be absent.
   */
  @NonNull
  public final ConstraintLayout layoutWorkLightBrightnessBar;

  @NonNull
  public final TextView workLightBrightnessTitle;

  private PartialToolLedBrightnessBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeekBar brightnessSeekBar, @NonNull Guideline guidelineWorkLightBrightness,
      @NonNull TextView labelHighForward, @NonNull TextView labelLowForward,
      @NonNull ConstraintLayout layoutWorkLightBrightnessBar,
      @NonNull TextView workLightBrightnessTitle) {
    this.rootView = rootView;
    this.brightnessSeekBar = brightnessSeekBar;
    this.guidelineWorkLightBrightness = guidelineWorkLightBrightness;
    this.labelHighForward = labelHighForward;
    this.labelLowForward = labelLowForward;
    this.layoutWorkLightBrightnessBar = layoutWorkLightBrightnessBar;
    this.workLightBrightnessTitle = workLightBrightnessTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolLedBrightnessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialToolLedBrightnessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the parent can supply layout params for the
    // root, and attachToRoot stays false. addView runs only when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.partial_tool_led_brightness, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialToolLedBrightnessBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // The lookups run in this order: seek bar, guideline, high label, low label, title. The first
    // one that returns null ends the block with id set to that view, so only that view appears in
    // the exception.
    missingId: {
      id = R.id.brightness_seek_bar;
      SeekBar brightnessSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (brightnessSeekBar == null) {
        break missingId;
      }

      id = R.id.guideline_work_light_brightness;
      Guideline guidelineWorkLightBrightness = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineWorkLightBrightness == null) {
        break missingId;
      }

      id = R.id.label_high_forward;
      TextView labelHighForward = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelHighForward == null) {
        break missingId;
      }

      id = R.id.label_low_forward;
      TextView labelLowForward = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelLowForward == null) {
        break missingId;
      }

      // findChildViewById searches below the root and skips the root itself, so the view that is
      // the root is taken by casting rootView. This step needs no null check and cannot break out
      // of the block.
      ConstraintLayout layoutWorkLightBrightnessBar = (ConstraintLayout) rootView;

      id = R.id.work_light_brightness_title;
      TextView workLightBrightnessTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (workLightBrightnessTitle == null) {
        break missingId;
      }

      // The constructor runs only after the five child lookups have all found their views. The
      // ConstraintLayout cast throws ClassCastException if the layout root is of another type.
      return new PartialToolLedBrightnessBinding((ConstraintLayout) rootView, brightnessSeekBar,
          guidelineWorkLightBrightness, labelHighForward, labelLowForward,
          layoutWorkLightBrightnessBar, workLightBrightnessTitle);
    }
    // The numeric id of the first missing view becomes its resource name, such as one ending in
    // id/label_low_forward, so the failure reads by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
