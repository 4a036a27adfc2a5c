/*
 * Binds the partial_layout_impact_reaction_parameter layout, a RelativeLayout root holding an
 * AppCompatImageView and a TextView. inflate builds the tree and passes it to bind, which finds
 * the two children by id and exposes the root twice: through getRoot and through the
 * layoutParameterImpactControl field. A missing child stops the binding with a
 * NullPointerException that names its resource id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class PartialLayoutImpactReactionParameterBinding {
  @NonNull
  public final AppCompatImageView imageParameterDirection;

  /**
   * Refers to the same RelativeLayout that getRoot returns; bind obtains it by casting the root.
   */
  @NonNull
  public final RelativeLayout layoutParameterImpactControl;

  @NonNull
  public final TextView textImpactParameterValue;

  @NonNull
  private final RelativeLayout rootView;

  private PartialLayoutImpactReactionParameterBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imageParameterDirection,
      @NonNull RelativeLayout layoutParameterImpactControl,
      @NonNull TextView textImpactParameterValue) {
    this.rootView = rootView;
    this.imageParameterDirection = imageParameterDirection;
    this.layoutParameterImpactControl = layoutParameterImpactControl;
    this.textImpactParameterValue = textImpactParameterValue;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialLayoutImpactReactionParameterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialLayoutImpactReactionParameterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it is attached separately, so with
    // attachToParent true a null parent makes addView throw.
    View root = inflater.inflate(R.layout.partial_layout_impact_reaction_parameter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialLayoutImpactReactionParameterBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // Checked first: if both the image and the text are missing, the message names
      // image_parameter_direction.
      id = R.id.image_parameter_direction;
      AppCompatImageView imageParameterDirection = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageParameterDirection == null) {
        break missingId;
      }

      // This id is the root's own, and findChildViewById searches only below the root, so the root
      // is cast; a non-RelativeLayout root throws ClassCastException.
      RelativeLayout layoutParameterImpactControl = (RelativeLayout) rootView;

      id = R.id.text_impact_parameter_value;
      TextView textImpactParameterValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textImpactParameterValue == null) {
        break missingId;
      }

      // Reached only after both children are found; the root is passed both as rootView and as
      // layoutParameterImpactControl.
      return new PartialLayoutImpactReactionParameterBinding((RelativeLayout) rootView,
          imageParameterDirection, layoutParameterImpactControl, textImpactParameterValue);
    }
    // The int id is turned into its resource name so the exception states which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
