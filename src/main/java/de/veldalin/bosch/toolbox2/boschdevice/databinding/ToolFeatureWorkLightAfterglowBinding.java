/*
 * Gives typed references to the work-light afterglow row: a title text, a MaterialButton, an
 * option text and the LinearLayout that holds them. Callers inflate the layout or pass an existing
 * view to bind. bind checks the three child IDs in order and throws a NullPointerException naming
 * the first one absent, or otherwise returns a binding with final fields. The root LinearLayout is
 * stored twice, as rootView and as toolFeatureWorkLightAfterglowContent.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolFeatureWorkLightAfterglowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textFeatureWorkLightAfterglow;

  @NonNull
  public final MaterialButton toolFeatureWorkLightAfterglowButton;

  @NonNull
  public final LinearLayout toolFeatureWorkLightAfterglowContent;

  @NonNull
  public final TextView workLightAfterglowOption;

  private ToolFeatureWorkLightAfterglowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textFeatureWorkLightAfterglow,
      @NonNull MaterialButton toolFeatureWorkLightAfterglowButton,
      @NonNull LinearLayout toolFeatureWorkLightAfterglowContent,
      @NonNull TextView workLightAfterglowOption) {
    this.rootView = rootView;
    this.textFeatureWorkLightAfterglow = textFeatureWorkLightAfterglow;
    this.toolFeatureWorkLightAfterglowButton = toolFeatureWorkLightAfterglowButton;
    this.toolFeatureWorkLightAfterglowContent = toolFeatureWorkLightAfterglowContent;
    this.workLightAfterglowOption = workLightAfterglowOption;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureWorkLightAfterglowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves attaching to the caller, who can add getRoot() to a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureWorkLightAfterglowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params. Attaching is done separately
    // below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tool_feature_work_light_afterglow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFeatureWorkLightAfterglowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_feature_work_light_afterglow;
      TextView textFeatureWorkLightAfterglow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textFeatureWorkLightAfterglow == null) {
        break missingId;
      }

      id = R.id.tool_feature_work_light_afterglow_button;
      // A view under this ID that is not a MaterialButton fails the cast with ClassCastException
      // before the null check can run.
      MaterialButton toolFeatureWorkLightAfterglowButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (toolFeatureWorkLightAfterglowButton == null) {
        break missingId;
      }

      // Cast from the root, which the child lookup never searches; this step leaves id unchanged.
      LinearLayout toolFeatureWorkLightAfterglowContent = (LinearLayout) rootView;

      id = R.id.work_light_afterglow_option;
      TextView workLightAfterglowOption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (workLightAfterglowOption == null) {
        break missingId;
      }

      return new ToolFeatureWorkLightAfterglowBinding((LinearLayout) rootView,
          textFeatureWorkLightAfterglow, toolFeatureWorkLightAfterglowButton,
          toolFeatureWorkLightAfterglowContent, workLightAfterglowOption);
    }
    // If work_light_afterglow_option is the one missing, id still holds
    // R.id.work_light_afterglow_option from the last assignment, and getResourceName turns it into
    // the readable name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
