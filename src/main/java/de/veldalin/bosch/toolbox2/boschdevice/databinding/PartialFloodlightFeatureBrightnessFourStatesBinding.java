/*
 * Binds a layout of four AppCompatImageView children under a root ConstraintLayout to typed
 * fields. inflate creates the view tree and passes its root to bind, which can also be called on
 * an existing tree. bind searches the four images in a fixed order. When all exist it returns a
 * holder with final non-null fields; at the first absent one it throws a NullPointerException that
 * names its resource.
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

public final class PartialFloodlightFeatureBrightnessFourStatesBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageLightStatusDimHigh;

  @NonNull
  public final AppCompatImageView imageLightStatusDimLow;

  @NonNull
  public final AppCompatImageView imageLightStatusForward;

  @NonNull
  public final AppCompatImageView imageLightStatusOn;

  /**
   * Only bind constructs instances, after all four lookups succeed.
   */
  private PartialFloodlightFeatureBrightnessFourStatesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageLightStatusDimHigh,
      @NonNull AppCompatImageView imageLightStatusDimLow,
      @NonNull AppCompatImageView imageLightStatusForward,
      @NonNull AppCompatImageView imageLightStatusOn) {
    this.rootView = rootView;
    this.imageLightStatusDimHigh = imageLightStatusDimHigh;
    this.imageLightStatusDimLow = imageLightStatusDimLow;
    this.imageLightStatusForward = imageLightStatusForward;
    this.imageLightStatusOn = imageLightStatusOn;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static PartialFloodlightFeatureBrightnessFourStatesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialFloodlightFeatureBrightnessFourStatesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as this layout's top view; parent, if non-null, still
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.partial_floodlight_feature_brightness_four_states, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, and the view is added before bind, so it
      // stays attached if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialFloodlightFeatureBrightnessFourStatesBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first miss, reports its resource name.
    int id;
    // Each miss breaks here with id on the view that was sought. Example: if
    // image_light_status_dim_high and image_light_status_dim_low exist but
    // image_light_status_forward does not, the message names image_light_status_forward and
    // image_light_status_on is never searched.
    missingId: {
      id = R.id.image_light_status_dim_high;
      AppCompatImageView imageLightStatusDimHigh = ViewBindings.findChildViewById(rootView, id);
      if (imageLightStatusDimHigh == null) {
        break missingId;
      }

      id = R.id.image_light_status_dim_low;
      AppCompatImageView imageLightStatusDimLow = ViewBindings.findChildViewById(rootView, id);
      if (imageLightStatusDimLow == null) {
        break missingId;
      }

      id = R.id.image_light_status_forward;
      AppCompatImageView imageLightStatusForward = ViewBindings.findChildViewById(rootView, id);
      if (imageLightStatusForward == null) {
        break missingId;
      }

      id = R.id.image_light_status_on;
      AppCompatImageView imageLightStatusOn = ViewBindings.findChildViewById(rootView, id);
      if (imageLightStatusOn == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even with all
      // four images present.
      return new PartialFloodlightFeatureBrightnessFourStatesBinding((ConstraintLayout) rootView,
          imageLightStatusDimHigh, imageLightStatusDimLow, imageLightStatusForward,
          imageLightStatusOn);
    }
    // getResourceName turns the integer ID into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
