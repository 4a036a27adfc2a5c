/*
 * Wraps the partial_tool_help_count_of_speed_levels layout, whose root is a ConstraintLayout, in
 * an object with typed references to three required children. The inflate overloads lead into
 * bind, and bind can also take a tree inflated elsewhere. It looks the children up in a fixed
 * order and either returns a fully populated binding or throws, naming the missing ID.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class PartialToolHelpCountOfSpeedLevelsBinding implements ViewBinding {
  /**
   * Private. Callers reach it through getRoot, which returns it typed as ConstraintLayout rather
   * than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutToolHelpSpeedLevelsDescription;

  @NonNull
  public final ImageView toolHelpSpeedLevelsDefault;

  @NonNull
  public final TextView toolHelpSpeedLevelsSection;

  private PartialToolHelpCountOfSpeedLevelsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutToolHelpSpeedLevelsDescription,
      @NonNull ImageView toolHelpSpeedLevelsDefault, @NonNull TextView toolHelpSpeedLevelsSection) {
    this.rootView = rootView;
    this.layoutToolHelpSpeedLevelsDescription = layoutToolHelpSpeedLevelsDescription;
    this.toolHelpSpeedLevelsDefault = toolHelpSpeedLevelsDefault;
    this.toolHelpSpeedLevelsSection = toolHelpSpeedLevelsSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolHelpCountOfSpeedLevelsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the returned root gets no layout parameters from
    // a parent and the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialToolHelpCountOfSpeedLevelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_tool_help_count_of_speed_levels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialToolHelpCountOfSpeedLevelsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order description layout, default image, section text. If the first two
    // exist but the section text does not, the break leaves id at
    // R.id.tool_help_speed_levels_section, and only that view is reported.
    missingId: {
      id = R.id.layout_tool_help_speed_levels_description;
      LinearLayout layoutToolHelpSpeedLevelsDescription = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutToolHelpSpeedLevelsDescription == null) {
        break missingId;
      }

      id = R.id.tool_help_speed_levels_default;
      ImageView toolHelpSpeedLevelsDefault = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpSpeedLevelsDefault == null) {
        break missingId;
      }

      id = R.id.tool_help_speed_levels_section;
      TextView toolHelpSpeedLevelsSection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpSpeedLevelsSection == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The root cast fails with ClassCastException
      // if the tree's root is not a ConstraintLayout.
      return new PartialToolHelpCountOfSpeedLevelsBinding((ConstraintLayout) rootView,
          layoutToolHelpSpeedLevelsDescription, toolHelpSpeedLevelsDefault,
          toolHelpSpeedLevelsSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
