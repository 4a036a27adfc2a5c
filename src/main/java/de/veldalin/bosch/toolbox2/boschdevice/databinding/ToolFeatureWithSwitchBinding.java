/*
 * Binds a feature row laid out in a RelativeLayout with a label, a CustomSwitch and a help overlay
 * image. inflate builds the layout and calls bind. bind finds the three children by ID and throws
 * a NullPointerException naming the first one missing, or otherwise returns a binding whose fields
 * are final. layoutFeatureWithSwitch and getRoot both give the root view.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;

public final class ToolFeatureWithSwitchBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomSwitch featureSwitch;

  @NonNull
  public final AppCompatImageView imageHelpOverlay;

  @NonNull
  public final RelativeLayout layoutFeatureWithSwitch;

  @NonNull
  public final TextView textFeatureWithSwitch;

  private ToolFeatureWithSwitchBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomSwitch featureSwitch, @NonNull AppCompatImageView imageHelpOverlay,
      @NonNull RelativeLayout layoutFeatureWithSwitch, @NonNull TextView textFeatureWithSwitch) {
    this.rootView = rootView;
    this.featureSwitch = featureSwitch;
    this.imageHelpOverlay = imageHelpOverlay;
    this.layoutFeatureWithSwitch = layoutFeatureWithSwitch;
    this.textFeatureWithSwitch = textFeatureWithSwitch;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureWithSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureWithSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; the view joins it solely through the addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tool_feature_with_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFeatureWithSwitchBinding bind(@NonNull View rootView) {
    int id;
    // The block label gives every failed check one exit, and id keeps the last ID tried. If
    // image_help_overlay is missing, id equals R.id.image_help_overlay when the throw runs.
    missingId: {
      id = R.id.feature_switch;
      CustomSwitch featureSwitch = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (featureSwitch == null) {
        break missingId;
      }

      id = R.id.image_help_overlay;
      AppCompatImageView imageHelpOverlay = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageHelpOverlay == null) {
        break missingId;
      }

      // The root is the row layout itself, outside findChildViewById's search of children, so it
      // is cast rather than looked up and never counts as missing.
      RelativeLayout layoutFeatureWithSwitch = (RelativeLayout) rootView;

      id = R.id.text_feature_with_switch;
      TextView textFeatureWithSwitch = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textFeatureWithSwitch == null) {
        break missingId;
      }

      return new ToolFeatureWithSwitchBinding((RelativeLayout) rootView, featureSwitch,
          imageHelpOverlay, layoutFeatureWithSwitch, textFeatureWithSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
