/*
 * Wraps the tool_feature_set_up_tone layout, whose root is a single CustomSwitch, so getRoot and
 * switchToolFeatureSetUpTone return one object. Both inflate overloads lead into bind, which only
 * checks the view for null and casts it.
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

public final class ToolFeatureSetUpToneBinding implements ViewBinding {
  @NonNull
  private final CustomSwitch rootView;

  @NonNull
  public final CustomSwitch switchToolFeatureSetUpTone;

  private ToolFeatureSetUpToneBinding(@NonNull CustomSwitch rootView,
      @NonNull CustomSwitch switchToolFeatureSetUpTone) {
    this.rootView = rootView;
    this.switchToolFeatureSetUpTone = switchToolFeatureSetUpTone;
  }

  @Override
  @NonNull
  public CustomSwitch getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureSetUpToneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureSetUpToneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens in addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.tool_feature_set_up_tone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFeatureSetUpToneBinding bind(@NonNull View rootView) {
    // A null rootView is rejected before the cast with a NullPointerException whose message is
    // just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CustomSwitch fails this cast with ClassCastException.
    CustomSwitch switchToolFeatureSetUpTone = (CustomSwitch) rootView;

    return new ToolFeatureSetUpToneBinding((CustomSwitch) rootView, switchToolFeatureSetUpTone);
  }
}
