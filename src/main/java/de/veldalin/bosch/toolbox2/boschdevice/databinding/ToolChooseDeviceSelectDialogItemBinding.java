/*
 * Binds the tool_choose_device_select_dialog_item layout, whose root is a single AppCompatTextView
 * that also serves as text1, so bind performs no child lookups.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolChooseDeviceSelectDialogItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Refers to the same view as the root returned by getRoot.
   */
  @NonNull
  public final AppCompatTextView text1;

  private ToolChooseDeviceSelectDialogItemBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolChooseDeviceSelectDialogItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolChooseDeviceSelectDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tool_choose_device_select_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolChooseDeviceSelectDialogItemBinding bind(@NonNull View rootView) {
    // Without this check a null rootView would pass both casts, since casting null does not throw,
    // and yield a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatTextView fails here with a ClassCastException.
    AppCompatTextView text1 = (AppCompatTextView) rootView;

    return new ToolChooseDeviceSelectDialogItemBinding((AppCompatTextView) rootView, text1);
  }
}
