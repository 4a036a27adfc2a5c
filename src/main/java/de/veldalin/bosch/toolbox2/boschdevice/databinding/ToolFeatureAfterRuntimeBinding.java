/*
 * Binds the tool_feature_after_runtime layout, a LinearLayout root containing one MaterialButton.
 * bind performs a single id lookup for the button and reuses the root as layoutAfterRuntime. It
 * throws a NullPointerException with the resource name if the button is absent.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolFeatureAfterRuntimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonAfterRuntime;

  /**
   * Same object as rootView, found by casting the root rather than by id lookup, since
   * findChildViewById does not match the root view.
   */
  @NonNull
  public final LinearLayout layoutAfterRuntime;

  private ToolFeatureAfterRuntimeBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonAfterRuntime, @NonNull LinearLayout layoutAfterRuntime) {
    this.rootView = rootView;
    this.buttonAfterRuntime = buttonAfterRuntime;
    this.layoutAfterRuntime = layoutAfterRuntime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureAfterRuntimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureAfterRuntimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the LinearLayout root itself, and a true attachToParent then
    // needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.tool_feature_after_runtime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFeatureAfterRuntimeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.button_after_runtime;
      // A view of another class under this id fails with a ClassCastException.
      MaterialButton buttonAfterRuntime = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonAfterRuntime == null) {
        break missingId;
      }

      LinearLayout layoutAfterRuntime = (LinearLayout) rootView;

      return new ToolFeatureAfterRuntimeBinding((LinearLayout) rootView, buttonAfterRuntime,
          layoutAfterRuntime);
    }
    // Only reachable when the button lookup failed, so the message always ends in
    // id/button_after_runtime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
