/*
 * Wraps a layout whose root view is itself a MaterialButton and exposes it as the delete-mode
 * button. inflate creates the view and bind casts it, so getRoot and buttonToolModeDelete return
 * the same object. No child lookup takes place, so binding can fail only on a null root or a root
 * of another type.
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

public final class PartialToolImpactControlDeleteModeBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton buttonToolModeDelete;

  private PartialToolImpactControlDeleteModeBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton buttonToolModeDelete) {
    this.rootView = rootView;
    this.buttonToolModeDelete = buttonToolModeDelete;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolImpactControlDeleteModeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialToolImpactControlDeleteModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the button itself; attaching happens
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.partial_tool_impact_control_delete_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialToolImpactControlDeleteModeBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null argument at run time, so null is rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The button is the only view in this binding, so the field aliases the root; a root that is
    // not a button throws ClassCastException here.
    MaterialButton buttonToolModeDelete = (MaterialButton) rootView;

    return new PartialToolImpactControlDeleteModeBinding((MaterialButton) rootView,
        buttonToolModeDelete);
  }
}
