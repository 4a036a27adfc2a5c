/*
 * Binds the tool_feature_soft_start layout, which consists of one CustomSwitch as its root, so
 * toolFeatureSoftStartSwitch and getRoot refer to the same view. inflate builds the view and hands
 * it to bind, which checks for null and casts without any child lookup.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;

public final class ToolFeatureSoftStartBinding implements ViewBinding {
  @NonNull
  private final CustomSwitch rootView;

  @NonNull
  public final CustomSwitch toolFeatureSoftStartSwitch;

  private ToolFeatureSoftStartBinding(@NonNull CustomSwitch rootView,
      @NonNull CustomSwitch toolFeatureSoftStartSwitch) {
    this.rootView = rootView;
    this.toolFeatureSoftStartSwitch = toolFeatureSoftStartSwitch;
  }

  @Override
  @NonNull
  public CustomSwitch getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureSoftStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureSoftStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachment off lets the switch take layout parameters from
    // that parent; addView then attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tool_feature_soft_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFeatureSoftStartBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than CustomSwitch fails here with ClassCastException.
    CustomSwitch toolFeatureSoftStartSwitch = (CustomSwitch) rootView;

    return new ToolFeatureSoftStartBinding((CustomSwitch) rootView, toolFeatureSoftStartSwitch);
  }
}
