/*
 * Binds the partial_tool_create_custom_mode layout, a RelativeLayout root holding a MaterialButton
 * and a TextView. inflate builds the view tree and passes it to bind, which finds both children by
 * id. bind constructs the binding only when both are present and exposes the root as both getRoot
 * and layoutCreateCustomMode. If either child is missing, bind throws a NullPointerException
 * naming the first id not found.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class PartialToolCreateCustomModeBinding {
  @NonNull
  public final MaterialButton buttonCreateMode;

  /**
   * Refers to the same RelativeLayout as rootView, obtained in bind by casting the root.
   */
  @NonNull
  public final RelativeLayout layoutCreateCustomMode;

  @NonNull
  public final TextView textCustomModesMaxWarning;

  @NonNull
  private final RelativeLayout rootView;

  private PartialToolCreateCustomModeBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton buttonCreateMode, @NonNull RelativeLayout layoutCreateCustomMode,
      @NonNull TextView textCustomModesMaxWarning) {
    this.rootView = rootView;
    this.buttonCreateMode = buttonCreateMode;
    this.layoutCreateCustomMode = layoutCreateCustomMode;
    this.textCustomModesMaxWarning = textCustomModesMaxWarning;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolCreateCustomModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialToolCreateCustomModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand afterwards, so with attachToParent true a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.partial_tool_create_custom_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialToolCreateCustomModeBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // The button is checked first, so if both children are missing the message names
      // button_create_mode.
      id = R.id.button_create_mode;
      MaterialButton buttonCreateMode = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonCreateMode == null) {
        break missingId;
      }

      // This id is the root's own, and findChildViewById searches only its descendants, so the
      // root is cast; a non-RelativeLayout root throws ClassCastException.
      RelativeLayout layoutCreateCustomMode = (RelativeLayout) rootView;

      id = R.id.text_custom_modes_max_warning;
      TextView textCustomModesMaxWarning = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textCustomModesMaxWarning == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the root goes in twice, as rootView and as
      // layoutCreateCustomMode.
      return new PartialToolCreateCustomModeBinding((RelativeLayout) rootView, buttonCreateMode,
          layoutCreateCustomMode, textCustomModesMaxWarning);
    }
    // Converting the id to its resource name lets the exception message state which required view
    // the inflated layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
