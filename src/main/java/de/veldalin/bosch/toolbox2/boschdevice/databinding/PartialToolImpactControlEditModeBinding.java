/*
 * Binds a layout made of a single MaterialButton, the edit-name-and-icon button, which is also the
 * root. Both inflate overloads end in bind, which only null-checks and casts the root. The button
 * field and getRoot therefore hand out one and the same view.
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

public final class PartialToolImpactControlEditModeBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton buttonToolModeEditNameAndIcon;

  private PartialToolImpactControlEditModeBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton buttonToolModeEditNameAndIcon) {
    this.rootView = rootView;
    this.buttonToolModeEditNameAndIcon = buttonToolModeEditNameAndIcon;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolImpactControlEditModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialToolImpactControlEditModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The button, not the parent, comes back only because attachToRoot is false. The addView that
    // follows requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.partial_tool_impact_control_edit_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialToolImpactControlEditModeBinding bind(@NonNull View rootView) {
    // A null root is rejected with an exception named after the parameter, before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Aliases the root; a root of another view type fails here with ClassCastException.
    MaterialButton buttonToolModeEditNameAndIcon = (MaterialButton) rootView;

    return new PartialToolImpactControlEditModeBinding((MaterialButton) rootView,
        buttonToolModeEditNameAndIcon);
  }
}
