/*
 * Gives typed access to a layout whose root view is itself a CustomSwitch, so the binding holds
 * that one view under two names. The two-argument inflate calls the full one with no parent. The
 * full inflate builds the view from R.layout.tool_feature_drop_control, attaches it if asked, and
 * hands it to bind. bind casts the root and wraps it; dropControlSwitch and getRoot return the
 * same object.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;

public final class ToolFeatureDropControlBinding {
  @NonNull
  private final CustomSwitch rootView;

  @NonNull
  public final CustomSwitch dropControlSwitch;

  private ToolFeatureDropControlBinding(@NonNull CustomSwitch rootView,
      @NonNull CustomSwitch dropControlSwitch) {
    this.rootView = rootView;
    this.dropControlSwitch = dropControlSwitch;
  }

  @NonNull
  public CustomSwitch getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureDropControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureDropControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater give the view the parent's layout params
    // without attaching it; the attach is done just below and requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.tool_feature_drop_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFeatureDropControlBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the switch is the root; a root of any other type throws
    // ClassCastException here.
    CustomSwitch dropControlSwitch = (CustomSwitch) rootView;

    return new ToolFeatureDropControlBinding((CustomSwitch) rootView, dropControlSwitch);
  }
}
