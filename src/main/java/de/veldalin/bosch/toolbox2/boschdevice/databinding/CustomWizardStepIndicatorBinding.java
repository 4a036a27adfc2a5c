/*
 * Maps the custom_wizard_step_indicator layout onto typed references. inflate builds the tree and
 * hands its root to bind, which finds one image, two radio buttons and two text views and stores
 * them with the root. Only bind constructs the holder, so every field of a returned instance is
 * non-null, and a missing child ends binding with a NullPointerException naming its ID.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.radiobutton.MaterialRadioButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class CustomWizardStepIndicatorBinding {
  /**
   * Private; callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageStep3;

  @NonNull
  public final MaterialRadioButton radioStep1;

  @NonNull
  public final MaterialRadioButton radioStep2;

  @NonNull
  public final TextView textStep2;

  @NonNull
  public final TextView textStep3;

  private CustomWizardStepIndicatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageStep3, @NonNull MaterialRadioButton radioStep1,
      @NonNull MaterialRadioButton radioStep2, @NonNull TextView textStep2,
      @NonNull TextView textStep3) {
    this.rootView = rootView;
    this.imageStep3 = imageStep3;
    this.radioStep1 = radioStep1;
    this.radioStep2 = radioStep2;
    this.textStep2 = textStep2;
    this.textStep3 = textStep3;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomWizardStepIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is left detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomWizardStepIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, reaches bind; attachToParent
    // true requires a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.custom_wizard_step_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomWizardStepIndicatorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Checked in this order, so with radio_step_1 and text_step_3 both missing, the message names
    // radio_step_1.
    missingId: {
      id = R.id.image_step_3;
      ImageView imageStep3 = ViewBindings.findChildViewById(rootView, id);
      if (imageStep3 == null) {
        break missingId;
      }

      id = R.id.radio_step_1;
      MaterialRadioButton radioStep1 = ViewBindings.findChildViewById(rootView, id);
      if (radioStep1 == null) {
        break missingId;
      }

      id = R.id.radio_step_2;
      MaterialRadioButton radioStep2 = ViewBindings.findChildViewById(rootView, id);
      if (radioStep2 == null) {
        break missingId;
      }

      id = R.id.text_step_2;
      TextView textStep2 = ViewBindings.findChildViewById(rootView, id);
      if (textStep2 == null) {
        break missingId;
      }

      id = R.id.text_step_3;
      TextView textStep3 = ViewBindings.findChildViewById(rootView, id);
      if (textStep3 == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new CustomWizardStepIndicatorBinding((ConstraintLayout) rootView, imageStep3,
          radioStep1, radioStep2, textStep2, textStep3);
    }
    // id is the ID assigned just before the failing break; getResourceName throws
    // Resources.NotFoundException for an ID unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
