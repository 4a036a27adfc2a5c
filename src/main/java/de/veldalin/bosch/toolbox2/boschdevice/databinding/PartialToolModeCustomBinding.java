/*
 * Wraps the custom mode controls layout, whose root LinearLayout is also exposed as
 * toolFragmentDashboardControls. The field and getRoot() therefore return the same view. inflate
 * passes the inflated root to bind, which does no id lookups because the only bound view is the
 * root itself.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class PartialToolModeCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout toolFragmentDashboardControls;

  private PartialToolModeCustomBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout toolFragmentDashboardControls) {
    this.rootView = rootView;
    this.toolFragmentDashboardControls = toolFragmentDashboardControls;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolModeCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialToolModeCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_tool_mode_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialToolModeCustomBinding bind(@NonNull View rootView) {
    // No child lookup dereferences rootView in this method, so without this check a null root
    // would pass the cast and produce a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if rootView is not a LinearLayout.
    LinearLayout toolFragmentDashboardControls = (LinearLayout) rootView;

    return new PartialToolModeCustomBinding((LinearLayout) rootView,
        toolFragmentDashboardControls);
  }
}
