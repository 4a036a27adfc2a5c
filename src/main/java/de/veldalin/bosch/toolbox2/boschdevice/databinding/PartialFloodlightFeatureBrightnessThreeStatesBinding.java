/*
 * Holds typed references to the three AppCompatImageView children of the
 * partial_floodlight_feature_brightness_three_states layout, whose root is a ConstraintLayout.
 * Callers either call inflate, which creates the view tree and hands its root to bind, or call
 * bind directly on a tree that already exists, as the enclosing floodlight light binding does.
 * bind looks up each child by id and returns an instance only when all three are found; otherwise
 * it throws a NullPointerException naming the first id it could not find.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class PartialFloodlightFeatureBrightnessThreeStatesBinding {
  @NonNull
  public final AppCompatImageView imageLightStatusDimHigh;

  @NonNull
  public final AppCompatImageView imageLightStatusForward;

  @NonNull
  public final AppCompatImageView imageLightStatusOn;

  @NonNull
  private final ConstraintLayout rootView;

  private PartialFloodlightFeatureBrightnessThreeStatesBinding(
      @NonNull ConstraintLayout rootView, @NonNull AppCompatImageView imageLightStatusDimHigh,
      @NonNull AppCompatImageView imageLightStatusForward,
      @NonNull AppCompatImageView imageLightStatusOn) {
    this.rootView = rootView;
    this.imageLightStatusDimHigh = imageLightStatusDimHigh;
    this.imageLightStatusForward = imageLightStatusForward;
    this.imageLightStatusOn = imageLightStatusOn;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialFloodlightFeatureBrightnessThreeStatesBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent from which to build layout params for the
    // root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialFloodlightFeatureBrightnessThreeStatesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching
    // happens separately below, so with attachToParent true the parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.partial_floodlight_feature_brightness_three_states, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialFloodlightFeatureBrightnessThreeStatesBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // Lookups run in field order, so the reported id is the first one missing: if dim_high is
      // found but forward and on are both absent, the message names image_light_status_forward.
      id = R.id.image_light_status_dim_high;
      AppCompatImageView imageLightStatusDimHigh = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageLightStatusDimHigh == null) {
        break missingId;
      }

      id = R.id.image_light_status_forward;
      AppCompatImageView imageLightStatusForward = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageLightStatusForward == null) {
        break missingId;
      }

      id = R.id.image_light_status_on;
      AppCompatImageView imageLightStatusOn = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageLightStatusOn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout; it is reached
      // only after all three children were found.
      return new PartialFloodlightFeatureBrightnessThreeStatesBinding((ConstraintLayout) rootView,
          imageLightStatusDimHigh, imageLightStatusForward, imageLightStatusOn);
    }
    // getResourceName turns the int id into its package:type/name form, so the error names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
