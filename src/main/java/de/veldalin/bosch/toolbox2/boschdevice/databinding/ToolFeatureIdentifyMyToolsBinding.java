/*
 * Wraps a layout consisting of one CustomSwitch, which is both the root and
 * toolFeatureIdentifyToolSwitch. The single-argument inflate defers to the three-argument one with
 * no parent. That overload inflates R.layout.tool_feature_identify_my_tools, attaches the view
 * only when asked, and then binds it. bind rejects a null root, casts it, and returns the binding.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;

public final class ToolFeatureIdentifyMyToolsBinding {
  @NonNull
  private final CustomSwitch rootView;

  @NonNull
  public final CustomSwitch toolFeatureIdentifyToolSwitch;

  private ToolFeatureIdentifyMyToolsBinding(@NonNull CustomSwitch rootView,
      @NonNull CustomSwitch toolFeatureIdentifyToolSwitch) {
    this.rootView = rootView;
    this.toolFeatureIdentifyToolSwitch = toolFeatureIdentifyToolSwitch;
  }

  @NonNull
  public CustomSwitch getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureIdentifyMyToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureIdentifyMyToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the parent contributes layout params without attaching; addView below attaches,
    // so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.tool_feature_identify_my_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFeatureIdentifyMyToolsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The switch is the root itself, so there is no id search; a non-CustomSwitch root throws
    // ClassCastException.
    CustomSwitch toolFeatureIdentifyToolSwitch = (CustomSwitch) rootView;

    return new ToolFeatureIdentifyMyToolsBinding((CustomSwitch) rootView, toolFeatureIdentifyToolSwitch);
  }
}
