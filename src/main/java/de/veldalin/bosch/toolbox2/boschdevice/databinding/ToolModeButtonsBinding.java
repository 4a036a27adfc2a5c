/*
 * Binds the tool_mode_buttons layout, whose ConstraintLayout root holds four MaterialButtons:
 * reset settings, delete mode, edit name and icon, and save settings as custom. inflate creates
 * the tree and forwards it to bind. bind looks up each button by id and either builds the holder
 * or throws NullPointerException naming the first missing id. The root itself has no public field;
 * callers reach it through getRoot.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolModeButtonsBinding implements ViewBinding {
  /**
   * Returned by getRoot. Unlike some layouts, this root has no public field of its own.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonResetModeSettings;

  @NonNull
  public final MaterialButton buttonToolModeDelete;

  @NonNull
  public final MaterialButton buttonToolModeEditNameAndIcon;

  @NonNull
  public final MaterialButton buttonToolModeSaveSettingsAsCustom;

  private ToolModeButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonResetModeSettings,
      @NonNull MaterialButton buttonToolModeDelete,
      @NonNull MaterialButton buttonToolModeEditNameAndIcon,
      @NonNull MaterialButton buttonToolModeSaveSettingsAsCustom) {
    this.rootView = rootView;
    this.buttonResetModeSettings = buttonResetModeSettings;
    this.buttonToolModeDelete = buttonToolModeDelete;
    this.buttonToolModeEditNameAndIcon = buttonToolModeEditNameAndIcon;
    this.buttonToolModeSaveSettingsAsCustom = buttonToolModeSaveSettingsAsCustom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolModeButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment; the returned root has to be added to a container
    // by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolModeButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies only layout params during inflation. Attachment is a separate addView step
    // that needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tool_mode_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolModeButtonsBinding bind(@NonNull View rootView) {
    // Assigned just before each break, so the throw below always has the id of the first button
    // not found.
    int id;
    missingId:
    {
      // The four lookups run in field order and stop at the first failure. For example, if the
      // delete and save buttons are both absent, button_tool_mode_delete is reported and the save
      // button is never searched for.
      MaterialButton buttonResetModeSettings = ViewBindings.findChildViewById(rootView, R.id.button_reset_mode_settings);
      if (buttonResetModeSettings == null) {
        id = R.id.button_reset_mode_settings;
        break missingId;
      }

      MaterialButton buttonToolModeDelete = ViewBindings.findChildViewById(rootView, R.id.button_tool_mode_delete);
      if (buttonToolModeDelete == null) {
        id = R.id.button_tool_mode_delete;
        break missingId;
      }

      MaterialButton buttonToolModeEditNameAndIcon = ViewBindings.findChildViewById(rootView, R.id.button_tool_mode_edit_name_and_icon);
      if (buttonToolModeEditNameAndIcon == null) {
        id = R.id.button_tool_mode_edit_name_and_icon;
        break missingId;
      }

      MaterialButton buttonToolModeSaveSettingsAsCustom = ViewBindings.findChildViewById(rootView, R.id.button_tool_mode_save_settings_as_custom);
      if (buttonToolModeSaveSettingsAsCustom == null) {
        id = R.id.button_tool_mode_save_settings_as_custom;
        break missingId;
      }

      // The root is cast only here, after all four buttons were found. A root that is not a
      // ConstraintLayout therefore throws ClassCastException only when the buttons exist;
      // otherwise the missing-view exception wins.
      return new ToolModeButtonsBinding((ConstraintLayout) rootView, buttonResetModeSettings,
          buttonToolModeDelete, buttonToolModeEditNameAndIcon, buttonToolModeSaveSettingsAsCustom);
    }
    // Only reached through a break. getResourceName turns the numeric id into its package:id/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
