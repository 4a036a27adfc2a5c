/*
 * Gives typed access to the reset-to-default layout, whose root is a lone MaterialButton stored
 * twice, as the root and as buttonToolModeReset. inflate builds the view from the layout resource
 * and passes it to bind. bind searches for no children; it only checks for null and casts.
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

public final class PartialToolImpactControlResetToDefaultBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton buttonToolModeReset;

  private PartialToolImpactControlResetToDefaultBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton buttonToolModeReset) {
    this.rootView = rootView;
    this.buttonToolModeReset = buttonToolModeReset;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolImpactControlResetToDefaultBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the button is inflated detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialToolImpactControlResetToDefaultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning the parent. The optional attach step below then adds
    // the button and throws if parent is null.
    View root = inflater.inflate(R.layout.partial_tool_impact_control_reset_to_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialToolImpactControlResetToDefaultBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root; throws ClassCastException if the layout's root is not a
    // MaterialButton.
    MaterialButton buttonToolModeReset = (MaterialButton) rootView;

    return new PartialToolImpactControlResetToDefaultBinding((MaterialButton) rootView,
        buttonToolModeReset);
  }
}
