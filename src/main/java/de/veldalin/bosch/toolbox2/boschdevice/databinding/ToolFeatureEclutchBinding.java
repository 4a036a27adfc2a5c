/*
 * Wraps a layout that consists of a single CustomSwitch and exposes it both as
 * toolFeatureEclutchSwitch and through getRoot. Both inflate overloads end in bind: the short one
 * passes no parent and no attach. The full one inflates R.layout.tool_feature_eclutch, optionally
 * adds the result to the parent, then binds it. bind does no search, only a null check and a cast
 * of the root.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;

public final class ToolFeatureEclutchBinding {
  @NonNull
  private final CustomSwitch rootView;

  @NonNull
  public final CustomSwitch toolFeatureEclutchSwitch;

  private ToolFeatureEclutchBinding(@NonNull CustomSwitch rootView,
      @NonNull CustomSwitch toolFeatureEclutchSwitch) {
    this.rootView = rootView;
    this.toolFeatureEclutchSwitch = toolFeatureEclutchSwitch;
  }

  @NonNull
  public CustomSwitch getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureEclutchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureEclutchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment happens via addView, so a true
    // attachToParent with a null parent fails on that call.
    View root = inflater.inflate(R.layout.tool_feature_eclutch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFeatureEclutchBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root: a view that is not a CustomSwitch fails with ClassCastException
    // instead of producing a binding.
    CustomSwitch toolFeatureEclutchSwitch = (CustomSwitch) rootView;

    return new ToolFeatureEclutchBinding((CustomSwitch) rootView, toolFeatureEclutchSwitch);
  }
}
