/*
 * Inflates or wraps a LinearLayout-rooted layout and exposes three MaterialButtons and one
 * TextView as public final fields. inflate always delegates to bind, and bind builds an instance
 * only once every child has been found under the root. A caller therefore gets either a complete
 * binding or a NullPointerException naming the first absent view.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class DialogUnsavedChangesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonCancelChanges;

  @NonNull
  public final MaterialButton buttonDontSaveChanges;

  @NonNull
  public final MaterialButton buttonSaveChanges;

  @NonNull
  public final TextView textUnsavedChangesAlert;

  private DialogUnsavedChangesBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonCancelChanges, @NonNull MaterialButton buttonDontSaveChanges,
      @NonNull MaterialButton buttonSaveChanges, @NonNull TextView textUnsavedChangesAlert) {
    this.rootView = rootView;
    this.buttonCancelChanges = buttonCancelChanges;
    this.buttonDontSaveChanges = buttonDontSaveChanges;
    this.buttonSaveChanges = buttonSaveChanges;
    this.textUnsavedChangesAlert = textUnsavedChangesAlert;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnsavedChangesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnsavedChangesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater. The root is added with addView below instead,
    // which throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_unsaved_changes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnsavedChangesBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its ID.
    // CHECKSTYLE:OFF
    int id;
    missingId: {
      id = R.id.button_cancel_changes;
      // Lookups run in this order: cancel, don't-save, save, alert text. That order decides which
      // ID is reported when several views are missing.
      MaterialButton buttonCancelChanges = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelChanges == null) {
        break missingId;
      }

      id = R.id.button_dont_save_changes;
      MaterialButton buttonDontSaveChanges = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonDontSaveChanges == null) {
        break missingId;
      }

      id = R.id.button_save_changes;
      MaterialButton buttonSaveChanges = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveChanges == null) {
        break missingId;
      }

      id = R.id.text_unsaved_changes_alert;
      TextView textUnsavedChangesAlert = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textUnsavedChangesAlert == null) {
        break missingId;
      }

      // The LinearLayout cast of the root happens last, so a wrong root type surfaces as
      // ClassCastException only after every child lookup has succeeded.
      return new DialogUnsavedChangesBinding((LinearLayout) rootView, buttonCancelChanges,
          buttonDontSaveChanges, buttonSaveChanges, textUnsavedChangesAlert);
    }
    // For example, with only the save button missing, id is R.id.button_save_changes and the
    // message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    // CHECKSTYLE:ON
  }
}
