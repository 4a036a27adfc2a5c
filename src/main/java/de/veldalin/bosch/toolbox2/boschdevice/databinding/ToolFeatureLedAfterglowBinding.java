/*
 * Wraps the LED afterglow layout, a LinearLayout root with one required MaterialButton, in typed
 * fields. bind looks up the button by id and uses the root itself as the content field. If the
 * button is missing, bind throws a NullPointerException naming its id; otherwise the private
 * constructor stores both references.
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

public final class ToolFeatureLedAfterglowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton toolFeatureLedAfterglowButton;

  /**
   * Set from the root view, so it is the same object as getRoot().
   */
  @NonNull
  public final LinearLayout toolFeatureLedAfterglowContent;

  private ToolFeatureLedAfterglowBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton toolFeatureLedAfterglowButton,
      @NonNull LinearLayout toolFeatureLedAfterglowContent) {
    this.rootView = rootView;
    this.toolFeatureLedAfterglowButton = toolFeatureLedAfterglowButton;
    this.toolFeatureLedAfterglowContent = toolFeatureLedAfterglowContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureLedAfterglowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, which receives the view through addView after
   * inflation.
   */
  @NonNull
  public static ToolFeatureLedAfterglowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tool_feature_led_afterglow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only one lookup can fail, so any exception thrown here names the button's id. A root that is
   * not a LinearLayout fails with ClassCastException instead.
   */
  @NonNull
  public static ToolFeatureLedAfterglowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.tool_feature_led_afterglow_button;
      MaterialButton toolFeatureLedAfterglowButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (toolFeatureLedAfterglowButton == null) {
        break missingId;
      }

      // Not looked up by id, so no null check applies to it.
      LinearLayout toolFeatureLedAfterglowContent = (LinearLayout) rootView;

      return new ToolFeatureLedAfterglowBinding((LinearLayout) rootView, toolFeatureLedAfterglowButton,
          toolFeatureLedAfterglowContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
