/*
 * Binds the factory-reset layout, a RelativeLayout root holding one MaterialButton that is located
 * by id. Both inflate overloads funnel into bind. The full overload inflates
 * R.layout.tool_feature_factory_reset under the optional parent and adds it to that parent only
 * when asked. bind finds the button, casts the root, and returns a binding in which
 * layoutToolFeatureFactoryReset and getRoot are the same view. If the button is absent, bind
 * throws NullPointerException naming its id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolFeatureFactoryResetBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton buttonFactoryReset;

  @NonNull
  public final RelativeLayout layoutToolFeatureFactoryReset;

  private ToolFeatureFactoryResetBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton buttonFactoryReset,
      @NonNull RelativeLayout layoutToolFeatureFactoryReset) {
    this.rootView = rootView;
    this.buttonFactoryReset = buttonFactoryReset;
    this.layoutToolFeatureFactoryReset = layoutToolFeatureFactoryReset;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureFactoryResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureFactoryResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still takes the parent's layout params; the explicit
    // addView below attaches, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.tool_feature_factory_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFeatureFactoryResetBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // id is assigned before the lookup so that, after a break, it still holds the id of the view
      // that was not found.
      id = R.id.button_factory_reset;
      MaterialButton buttonFactoryReset = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonFactoryReset == null) {
        break missingId;
      }

      // Not a lookup: the root itself is cast, so a root that is not a RelativeLayout throws
      // ClassCastException.
      RelativeLayout layoutToolFeatureFactoryReset = (RelativeLayout) rootView;

      return new ToolFeatureFactoryResetBinding((RelativeLayout) rootView, buttonFactoryReset,
          layoutToolFeatureFactoryReset);
    }
    // getResourceName returns the full "package:id/entry" form, so a missing button gives a
    // message ending in id/button_factory_reset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
