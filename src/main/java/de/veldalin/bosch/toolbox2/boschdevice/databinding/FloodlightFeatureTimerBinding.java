/*
 * Turns the floodlight timer-feature layout into an object whose public final fields point at its
 * header, expand button, active icon, delay and interval texts and option rows. Both inflate
 * overloads end in bind, which looks each view up in a fixed order and stops at the first one
 * missing. bind reports that view by resource name in a NullPointerException. The root must be an
 * ExpandableLinearLayout, and it is exposed both through getRoot and through
 * floodlightFeatureTimerContent.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class FloodlightFeatureTimerBinding {
  /**
   * Kept private and returned by getRoot; floodlightFeatureTimerContent holds this same object.
   */
  @NonNull
  private final ExpandableLinearLayout rootView;

  /**
   * A ConstraintLayout helper view; it is found by id like any other child, so the layout must
   * contain it.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View blueDivider;

  @NonNull
  public final FlippingImageButton floodlightFeatureExpandingButton;

  @NonNull
  public final TextView floodlightFeatureIntervalDelayActionText;

  @NonNull
  public final TextView floodlightFeatureIntervalDelayText;

  @NonNull
  public final TextView floodlightFeatureIntervalDurationActionText;

  @NonNull
  public final TextView floodlightFeatureIntervalDurationText;

  @NonNull
  public final AppCompatImageView floodlightFeatureTimerActiveIcon;

  /**
   * Not a child: bind casts the root itself into this field, so it equals getRoot().
   */
  @NonNull
  public final ExpandableLinearLayout floodlightFeatureTimerContent;

  @NonNull
  public final TextView floodlightFeatureTimerDelayActionText;

  @NonNull
  public final TextView floodlightFeatureTimerDelayText;

  @NonNull
  public final LinearLayout floodlightFeatureTimerExpandableContent;

  @NonNull
  public final RelativeLayout floodlightFeatureTimerHeader;

  @NonNull
  public final TextView floodlightFeatureTimerIntervalTitle;

  @NonNull
  public final TextView floolightFeatureIntervalOption;

  @NonNull
  public final ConstraintLayout floolightFeatureIntervalOptionLayout;

  @NonNull
  public final TextView floolightFeatureTimerOption;

  @NonNull
  public final ConstraintLayout floolightFeatureTimerOptionLayout;

  /**
   * Only bind calls this, after every lookup has returned a view, so no field is ever null once an
   * instance exists.
   */
  private FloodlightFeatureTimerBinding(
      @NonNull ExpandableLinearLayout rootView,
      @NonNull Barrier barrier, @NonNull View blueDivider,
      @NonNull FlippingImageButton floodlightFeatureExpandingButton,
      @NonNull TextView floodlightFeatureIntervalDelayActionText,
      @NonNull TextView floodlightFeatureIntervalDelayText,
      @NonNull TextView floodlightFeatureIntervalDurationActionText,
      @NonNull TextView floodlightFeatureIntervalDurationText,
      @NonNull AppCompatImageView floodlightFeatureTimerActiveIcon,
      @NonNull ExpandableLinearLayout floodlightFeatureTimerContent,
      @NonNull TextView floodlightFeatureTimerDelayActionText,
      @NonNull TextView floodlightFeatureTimerDelayText,
      @NonNull LinearLayout floodlightFeatureTimerExpandableContent,
      @NonNull RelativeLayout floodlightFeatureTimerHeader,
      @NonNull TextView floodlightFeatureTimerIntervalTitle,
      @NonNull TextView floolightFeatureIntervalOption,
      @NonNull ConstraintLayout floolightFeatureIntervalOptionLayout,
      @NonNull TextView floolightFeatureTimerOption,
      @NonNull ConstraintLayout floolightFeatureTimerOptionLayout) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.blueDivider = blueDivider;
    this.floodlightFeatureExpandingButton = floodlightFeatureExpandingButton;
    this.floodlightFeatureIntervalDelayActionText = floodlightFeatureIntervalDelayActionText;
    this.floodlightFeatureIntervalDelayText = floodlightFeatureIntervalDelayText;
    this.floodlightFeatureIntervalDurationActionText = floodlightFeatureIntervalDurationActionText;
    this.floodlightFeatureIntervalDurationText = floodlightFeatureIntervalDurationText;
    this.floodlightFeatureTimerActiveIcon = floodlightFeatureTimerActiveIcon;
    this.floodlightFeatureTimerContent = floodlightFeatureTimerContent;
    this.floodlightFeatureTimerDelayActionText = floodlightFeatureTimerDelayActionText;
    this.floodlightFeatureTimerDelayText = floodlightFeatureTimerDelayText;
    this.floodlightFeatureTimerExpandableContent = floodlightFeatureTimerExpandableContent;
    this.floodlightFeatureTimerHeader = floodlightFeatureTimerHeader;
    this.floodlightFeatureTimerIntervalTitle = floodlightFeatureTimerIntervalTitle;
    this.floolightFeatureIntervalOption = floolightFeatureIntervalOption;
    this.floolightFeatureIntervalOptionLayout = floolightFeatureIntervalOptionLayout;
    this.floolightFeatureTimerOption = floolightFeatureTimerOption;
    this.floolightFeatureTimerOptionLayout = floolightFeatureTimerOptionLayout;
  }

  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightFeatureTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the caller receives a detached view to place
    // elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightFeatureTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets parent supply the root's layout params while keeping the
    // inflated view as the return value. Inflating with attach true would instead return the
    // parent.
    View root = inflater.inflate(R.layout.floodlight_feature_timer, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, because addView is called on it here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView's descendants for 17 ids in a fixed order and casts the root once, midway
   * through. The first id that finds nothing ends the search. Casts are unchecked, so a view found
   * under a listed id but of another class throws ClassCastException instead of the missing-view
   * error.
   */
  @NonNull
  public static FloodlightFeatureTimerBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    // A labelled block rather than nested ifs: each failed lookup jumps straight to the shared
    // error code after the block. A complete set of views returns from inside the block.
    missingId: {
      // The lookup order decides which id gets reported when several are absent. For example, with
      // both barrier and blue_divider missing, only barrier is named.
      id = R.id.barrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.blue_divider;
      View blueDivider = ViewBindings.findChildViewById(rootView, id);
      if (blueDivider == null) {
        break missingId;
      }

      id = R.id.floodlight_feature_expanding_button;
      FlippingImageButton floodlightFeatureExpandingButton = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFeatureExpandingButton == null) {
        break missingId;
      }

      id = R.id.floodlight_feature_interval_delay_action_text;
      TextView floodlightFeatureIntervalDelayActionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFeatureIntervalDelayActionText == null) {
        break missingId;
      }

      id = R.id.floodlight_feature_interval_delay_text;
      TextView floodlightFeatureIntervalDelayText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFeatureIntervalDelayText == null) {
        break missingId;
      }

      id = R.id.floodlight_feature_interval_duration_action_text;
      TextView floodlightFeatureIntervalDurationActionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFeatureIntervalDurationActionText == null) {
        break missingId;
      }

      id = R.id.floodlight_feature_interval_duration_text;
      TextView floodlightFeatureIntervalDurationText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFeatureIntervalDurationText == null) {
        break missingId;
      }

      id = R.id.floodlight_feature_timer_active_icon;
      AppCompatImageView floodlightFeatureTimerActiveIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFeatureTimerActiveIcon == null) {
        break missingId;
      }

      // No lookup and no change to id here. A non-ExpandableLinearLayout root throws
      // ClassCastException at this point, after the first eight lookups have already succeeded.
      ExpandableLinearLayout floodlightFeatureTimerContent = (ExpandableLinearLayout) rootView;

      id = R.id.floodlight_feature_timer_delay_action_text;
      TextView floodlightFeatureTimerDelayActionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFeatureTimerDelayActionText == null) {
        break missingId;
      }

      id = R.id.floodlight_feature_timer_delay_text;
      TextView floodlightFeatureTimerDelayText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFeatureTimerDelayText == null) {
        break missingId;
      }

      id = R.id.floodlight_feature_timer_expandable_content;
      LinearLayout floodlightFeatureTimerExpandableContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFeatureTimerExpandableContent == null) {
        break missingId;
      }

      id = R.id.floodlight_feature_timer_header;
      RelativeLayout floodlightFeatureTimerHeader = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFeatureTimerHeader == null) {
        break missingId;
      }

      id = R.id.floodlight_feature_timer_interval_title;
      TextView floodlightFeatureTimerIntervalTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFeatureTimerIntervalTitle == null) {
        break missingId;
      }

      // These ids use the spelling floolight, so renaming the layout ids to match the field group
      // above would break these lookups.
      id = R.id.floolight_feature_interval_option;
      TextView floolightFeatureIntervalOption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (floolightFeatureIntervalOption == null) {
        break missingId;
      }

      id = R.id.floolight_feature_interval_option_layout;
      ConstraintLayout floolightFeatureIntervalOptionLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (floolightFeatureIntervalOptionLayout == null) {
        break missingId;
      }

      id = R.id.floolight_feature_timer_option;
      TextView floolightFeatureTimerOption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (floolightFeatureTimerOption == null) {
        break missingId;
      }

      id = R.id.floolight_feature_timer_option_layout;
      ConstraintLayout floolightFeatureTimerOptionLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (floolightFeatureTimerOptionLayout == null) {
        break missingId;
      }

      // Reached only when all 17 lookups found a view. The root is cast again here for the private
      // field.
      return new FloodlightFeatureTimerBinding((ExpandableLinearLayout) rootView, barrier, blueDivider, floodlightFeatureExpandingButton, floodlightFeatureIntervalDelayActionText, floodlightFeatureIntervalDelayText, floodlightFeatureIntervalDurationActionText, floodlightFeatureIntervalDurationText, floodlightFeatureTimerActiveIcon, floodlightFeatureTimerContent, floodlightFeatureTimerDelayActionText, floodlightFeatureTimerDelayText, floodlightFeatureTimerExpandableContent, floodlightFeatureTimerHeader, floodlightFeatureTimerIntervalTitle, floolightFeatureIntervalOption, floolightFeatureIntervalOptionLayout, floolightFeatureTimerOption, floolightFeatureTimerOptionLayout);
    }
    // Converts the numeric id left in id into its full resource name, such as
    // package:id/blue_divider when that view was the first one absent. The message then names the
    // view instead of printing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is used for a missing view as well as for a null root. Callers can tell
    // the two apart only by the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
