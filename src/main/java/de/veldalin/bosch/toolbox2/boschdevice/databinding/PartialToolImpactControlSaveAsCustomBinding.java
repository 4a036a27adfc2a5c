/*
 * Holds the save-settings-as-custom layout, whose root view is a single MaterialButton. Callers
 * either go through inflate or call bind on an existing view. In both cases the constructor
 * receives that button twice, once as root and once as buttonToolModeSaveSettingsAsCustom, so both
 * accessors yield the same view.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class PartialToolImpactControlSaveAsCustomBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton buttonToolModeSaveSettingsAsCustom;

  private PartialToolImpactControlSaveAsCustomBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton buttonToolModeSaveSettingsAsCustom) {
    this.rootView = rootView;
    this.buttonToolModeSaveSettingsAsCustom = buttonToolModeSaveSettingsAsCustom;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolImpactControlSaveAsCustomBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialToolImpactControlSaveAsCustomBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the returned view is the button. If attachToParent
    // is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.partial_tool_impact_control_save_as_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialToolImpactControlSaveAsCustomBinding bind(@NonNull View rootView) {
    // Guards against a null root at run time; the NullPointerException names the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a MaterialButton fails this cast with ClassCastException.
    MaterialButton buttonToolModeSaveSettingsAsCustom = (MaterialButton) rootView;

    return new PartialToolImpactControlSaveAsCustomBinding((MaterialButton) rootView,
        buttonToolModeSaveSettingsAsCustom);
  }
}
