/*
 * Gives typed access to the views of the custom_wizard_photo_and_name wizard step: back and save
 * buttons, photo picker views, step indicator and mode-name input. inflate builds the layout and
 * delegates to bind. bind resolves each child by ID in a fixed order and stops at the first one
 * that is absent. Callers therefore get either a fully populated instance or a
 * NullPointerException holding the resource name of the first missing ID, never a partly filled
 * binding. The root ConstraintLayout is exposed both through getRoot and as layoutWizardPhoto.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomModeWizardStepIndicator;

/**
 * The constructor is private and called only from bind, so every public field is non-null once
 * construction succeeds.
 */
public final class CustomWizardPhotoAndNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonWizardBack;

  @NonNull
  public final MaterialButton buttonWizardSave;

  @NonNull
  public final FloatingActionButton fabAddPhoto;

  @NonNull
  public final ImageView imageAddPhoto;

  @NonNull
  public final CoordinatorLayout layoutPhoto;

  @NonNull
  public final ConstraintLayout layoutWizardPhoto;

  @NonNull
  public final ScrollView scrollViewPhoto;

  @NonNull
  public final CustomModeWizardStepIndicator stepIndicator;

  @NonNull
  public final TextView textAddPhotoAndName;

  @NonNull
  public final TextInputEditText textInputEditModeName;

  @NonNull
  public final TextInputLayout textInputLayoutName;

  private CustomWizardPhotoAndNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonWizardBack, @NonNull MaterialButton buttonWizardSave,
      @NonNull FloatingActionButton fabAddPhoto, @NonNull ImageView imageAddPhoto,
      @NonNull CoordinatorLayout layoutPhoto, @NonNull ConstraintLayout layoutWizardPhoto,
      @NonNull ScrollView scrollViewPhoto,
      @NonNull CustomModeWizardStepIndicator stepIndicator,
      @NonNull TextView textAddPhotoAndName, @NonNull TextInputEditText textInputEditModeName,
      @NonNull TextInputLayout textInputLayoutName) {
    this.rootView = rootView;
    this.buttonWizardBack = buttonWizardBack;
    this.buttonWizardSave = buttonWizardSave;
    this.fabAddPhoto = fabAddPhoto;
    this.imageAddPhoto = imageAddPhoto;
    this.layoutPhoto = layoutPhoto;
    this.layoutWizardPhoto = layoutWizardPhoto;
    this.scrollViewPhoto = scrollViewPhoto;
    this.stepIndicator = stepIndicator;
    this.textAddPhotoAndName = textAddPhotoAndName;
    this.textInputEditModeName = textInputEditModeName;
    this.textInputLayoutName = textInputLayoutName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomWizardPhotoAndNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomWizardPhotoAndNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, the inflater uses it only to build layout parameters; attachment is
    // done separately, so the returned view is the layout root.
    View root = inflater.inflate(R.layout.custom_wizard_photo_and_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomWizardPhotoAndNameBinding bind(@NonNull View rootView) {
    // Holds the ID currently being resolved; after a break out of missingId it is the one reported
    // in the exception.
    int id;
    missingId: {
      // Lookups run in the same order as the field list. When several views are missing, the error
      // names the earliest of them, e.g. button_wizard_back before fab_add_photo.
      id = R.id.button_wizard_back;
      MaterialButton buttonWizardBack = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonWizardBack == null) {
        break missingId;
      }

      id = R.id.button_wizard_save;
      MaterialButton buttonWizardSave = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonWizardSave == null) {
        break missingId;
      }

      id = R.id.fab_add_photo;
      FloatingActionButton fabAddPhoto = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabAddPhoto == null) {
        break missingId;
      }

      id = R.id.image_add_photo;
      ImageView imageAddPhoto = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageAddPhoto == null) {
        break missingId;
      }

      id = R.id.layout_photo;
      CoordinatorLayout layoutPhoto = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoto == null) {
        break missingId;
      }

      // layoutWizardPhoto is the root itself and needs no lookup, because findChildViewById never
      // returns the root. A root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout layoutWizardPhoto = (ConstraintLayout) rootView;

      id = R.id.scrollView_photo;
      ScrollView scrollViewPhoto = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollViewPhoto == null) {
        break missingId;
      }

      id = R.id.step_indicator;
      // The cast requires the view under step_indicator to be a CustomModeWizardStepIndicator. A
      // different view type with that ID throws ClassCastException instead of taking the
      // missing-ID path.
      CustomModeWizardStepIndicator stepIndicator = (CustomModeWizardStepIndicator) ViewBindings.findChildViewById(rootView, id);
      if (stepIndicator == null) {
        break missingId;
      }

      id = R.id.text_add_photo_and_name;
      TextView textAddPhotoAndName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textAddPhotoAndName == null) {
        break missingId;
      }

      id = R.id.text_input_edit_mode_name;
      TextInputEditText textInputEditModeName = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (textInputEditModeName == null) {
        break missingId;
      }

      id = R.id.text_input_layout_name;
      TextInputLayout textInputLayoutName = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutName == null) {
        break missingId;
      }

      // Reached only when all ten lookups have succeeded; the root is cast again to the declared
      // root type.
      return new CustomWizardPhotoAndNameBinding((ConstraintLayout) rootView, buttonWizardBack,
          buttonWizardSave, fabAddPhoto, imageAddPhoto, layoutPhoto, layoutWizardPhoto,
          scrollViewPhoto, stepIndicator, textAddPhotoAndName, textInputEditModeName,
          textInputLayoutName);
    }
    // The numeric ID is turned into its resource name so the message names the view, for example
    // layout_photo when that CoordinatorLayout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
