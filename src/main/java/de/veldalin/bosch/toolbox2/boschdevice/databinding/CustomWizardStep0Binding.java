/*
 * Maps the custom_wizard_step_0 layout onto typed view references. inflate builds the view tree
 * and passes its root to bind, which finds two buttons, a checkbox and a text view beneath that
 * root. Only bind calls the private constructor, so all five references in any instance are set
 * and non-null.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class CustomWizardStep0Binding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonSkip;

  @NonNull
  public final MaterialButton buttonStepByStep;

  @NonNull
  public final MaterialCheckBox checkboxDontShowAgain;

  @NonNull
  public final TextView textNeedHelpLabel;

  private CustomWizardStep0Binding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonSkip, @NonNull MaterialButton buttonStepByStep,
      @NonNull MaterialCheckBox checkboxDontShowAgain, @NonNull TextView textNeedHelpLabel) {
    this.rootView = rootView;
    this.buttonSkip = buttonSkip;
    this.buttonStepByStep = buttonStepByStep;
    this.checkboxDontShowAgain = checkboxDontShowAgain;
    this.textNeedHelpLabel = textNeedHelpLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomWizardStep0Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomWizardStep0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the inflated view that bind needs, not the
    // parent; a given parent still supplies layout params. If attachToParent is true with a null
    // parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.custom_wizard_step_0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomWizardStep0Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.button_skip;
      MaterialButton buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      id = R.id.button_step_by_step;
      MaterialButton buttonStepByStep = ViewBindings.findChildViewById(rootView, id);
      if (buttonStepByStep == null) {
        break missingId;
      }

      id = R.id.checkbox_dont_show_again;
      MaterialCheckBox checkboxDontShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDontShowAgain == null) {
        break missingId;
      }

      id = R.id.text_need_help_label;
      TextView textNeedHelpLabel = ViewBindings.findChildViewById(rootView, id);
      if (textNeedHelpLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new CustomWizardStep0Binding((ConstraintLayout) rootView, buttonSkip, buttonStepByStep,
          checkboxDontShowAgain, textNeedHelpLabel);
    }
    // Reached only by a break, so id is the ID whose lookup failed; a missing checkbox, for
    // example, gives a name ending in id/checkbox_dont_show_again.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
