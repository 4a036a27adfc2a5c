/*
 * Wraps the tool_feature_motor_lock layout, whose root view is itself a CustomSwitch, so getRoot
 * and toolFeatureMotorLockSwitch return the same object. Inflation goes through bind, which checks
 * the view for null and casts it without any child lookups.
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

public final class ToolFeatureMotorLockBinding implements ViewBinding {
  @NonNull
  private final CustomSwitch rootView;

  @NonNull
  public final CustomSwitch toolFeatureMotorLockSwitch;

  private ToolFeatureMotorLockBinding(@NonNull CustomSwitch rootView,
      @NonNull CustomSwitch toolFeatureMotorLockSwitch) {
    this.rootView = rootView;
    this.toolFeatureMotorLockSwitch = toolFeatureMotorLockSwitch;
  }

  @Override
  @NonNull
  public CustomSwitch getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureMotorLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureMotorLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout parameters come from the parent here; addView below attaches the switch when
    // attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.tool_feature_motor_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFeatureMotorLockBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CustomSwitch fails this cast with ClassCastException.
    CustomSwitch toolFeatureMotorLockSwitch = (CustomSwitch) rootView;

    return new ToolFeatureMotorLockBinding((CustomSwitch) rootView, toolFeatureMotorLockSwitch);
  }
}
