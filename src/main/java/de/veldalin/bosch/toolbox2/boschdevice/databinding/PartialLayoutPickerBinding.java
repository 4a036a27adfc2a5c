/*
 * Binds the partial_layout_picker layout, a LinearLayout root containing a NumberPicker and a
 * suffix TextView. inflate creates the tree and hands it to bind. bind looks up both children by
 * id and exposes the root twice, as getRoot and as pickerLayout. If a child is absent, bind throws
 * a NullPointerException naming the first missing id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class PartialLayoutPickerBinding {
  @NonNull
  public final NumberPicker numberPicker;

  /**
   * Same LinearLayout that getRoot returns, filled by casting the root rather than by lookup.
   */
  @NonNull
  public final LinearLayout pickerLayout;

  @NonNull
  public final TextView textSuffix;

  @NonNull
  private final LinearLayout rootView;

  private PartialLayoutPickerBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker numberPicker, @NonNull LinearLayout pickerLayout,
      @NonNull TextView textSuffix) {
    this.rootView = rootView;
    this.numberPicker = numberPicker;
    this.pickerLayout = pickerLayout;
    this.textSuffix = textSuffix;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialLayoutPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialLayoutPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since the root is added to it with
    // addView after inflation.
    View root = inflater.inflate(R.layout.partial_layout_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialLayoutPickerBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // Checked before the suffix, so when both are missing the message names number_picker.
      id = R.id.number_picker;
      NumberPicker numberPicker = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      // The root carries this id itself, and findChildViewById looks only below the root, so a
      // cast is used; a root that is not a LinearLayout throws ClassCastException.
      LinearLayout pickerLayout = (LinearLayout) rootView;

      id = R.id.text_suffix;
      TextView textSuffix = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textSuffix == null) {
        break missingId;
      }

      return new PartialLayoutPickerBinding((LinearLayout) rootView, numberPicker, pickerLayout,
          textSuffix);
    }
    // The resource name replaces the bare int so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
