/*
 * Maps the custom_wizard_step_1 layout onto typed references. inflate builds the tree and hands
 * its root to bind, which finds a barrier, two buttons, an image, a scroll view and three text
 * views under it. Only bind constructs the immutable holder, so a returned object always has all
 * eight children plus the root. Binding stops at the first required ID it cannot find and throws a
 * NullPointerException that names it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class CustomWizardStep1Binding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier helper, found and stored like any other child.
   */
  @NonNull
  public final Barrier buttonTopBarrier;

  @NonNull
  public final MaterialButton buttonWizardBack;

  @NonNull
  public final MaterialButton buttonWizardStart;

  @NonNull
  public final AppCompatImageView imageToolHmi;

  @NonNull
  public final ScrollView scrollviewInfo;

  @NonNull
  public final TextView textAdditionalDescription;

  @NonNull
  public final TextView textInformationLabel;

  @NonNull
  public final TextView textSelectMode;

  private CustomWizardStep1Binding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier buttonTopBarrier, @NonNull MaterialButton buttonWizardBack,
      @NonNull MaterialButton buttonWizardStart, @NonNull AppCompatImageView imageToolHmi,
      @NonNull ScrollView scrollviewInfo, @NonNull TextView textAdditionalDescription,
      @NonNull TextView textInformationLabel, @NonNull TextView textSelectMode) {
    this.rootView = rootView;
    this.buttonTopBarrier = buttonTopBarrier;
    this.buttonWizardBack = buttonWizardBack;
    this.buttonWizardStart = buttonWizardStart;
    this.imageToolHmi = imageToolHmi;
    this.scrollviewInfo = scrollviewInfo;
    this.textAdditionalDescription = textAdditionalDescription;
    this.textInformationLabel = textInformationLabel;
    this.textSelectMode = textSelectMode;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomWizardStep1Binding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent there are no container layout params, and the caller must
    // attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomWizardStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root rather than the parent, and addView below
    // does the attaching; a given parent still provides layout params. With attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.custom_wizard_step_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomWizardStep1Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Lookups run in this fixed order, so when two children are absent the earlier one is
    // reported; with both image_tool_hmi and text_select_mode missing, the message names
    // image_tool_hmi.
    missingId: {
      id = R.id.button_top_barrier;
      Barrier buttonTopBarrier = ViewBindings.findChildViewById(rootView, id);
      if (buttonTopBarrier == null) {
        break missingId;
      }

      id = R.id.button_wizard_back;
      MaterialButton buttonWizardBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonWizardBack == null) {
        break missingId;
      }

      id = R.id.button_wizard_start;
      MaterialButton buttonWizardStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonWizardStart == null) {
        break missingId;
      }

      id = R.id.image_tool_hmi;
      AppCompatImageView imageToolHmi = ViewBindings.findChildViewById(rootView, id);
      if (imageToolHmi == null) {
        break missingId;
      }

      id = R.id.scrollview_info;
      ScrollView scrollviewInfo = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewInfo == null) {
        break missingId;
      }

      id = R.id.text_additional_description;
      TextView textAdditionalDescription = ViewBindings.findChildViewById(rootView, id);
      if (textAdditionalDescription == null) {
        break missingId;
      }

      id = R.id.text_information_label;
      TextView textInformationLabel = ViewBindings.findChildViewById(rootView, id);
      if (textInformationLabel == null) {
        break missingId;
      }

      id = R.id.text_select_mode;
      TextView textSelectMode = ViewBindings.findChildViewById(rootView, id);
      if (textSelectMode == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not itself a ConstraintLayout, and only after all
      // eight lookups have passed.
      return new CustomWizardStep1Binding((ConstraintLayout) rootView, buttonTopBarrier,
          buttonWizardBack, buttonWizardStart, imageToolHmi, scrollviewInfo,
          textAdditionalDescription, textInformationLabel, textSelectMode);
    }
    // id still holds the value set just before the failing break, e.g. R.id.text_select_mode when
    // only that view is missing and the seven lookups before it succeed. getResourceName throws
    // Resources.NotFoundException for an ID these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
