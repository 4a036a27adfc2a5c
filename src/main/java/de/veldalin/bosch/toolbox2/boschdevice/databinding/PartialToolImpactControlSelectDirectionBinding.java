/*
 * Binds the direction-selection layout: a RelativeLayout root holding a prompt text, a
 * MaterialButtonToggleGroup and left and right direction buttons. inflate produces the view tree,
 * and bind resolves the four children by ID in a fixed order, failing with the ID of the first one
 * that is missing. The root is exposed twice, through getRoot and as layoutSelectDirection, so
 * both point to one view.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class PartialToolImpactControlSelectDirectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton buttonDirectionLeft;

  @NonNull
  public final MaterialButton buttonDirectionRight;

  /**
   * Same object as rootView; bind assigns the root here without any lookup.
   */
  @NonNull
  public final RelativeLayout layoutSelectDirection;

  @NonNull
  public final TextView textSelectDirection;

  @NonNull
  public final MaterialButtonToggleGroup toggleGroupDirections;

  private PartialToolImpactControlSelectDirectionBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton buttonDirectionLeft, @NonNull MaterialButton buttonDirectionRight,
      @NonNull RelativeLayout layoutSelectDirection, @NonNull TextView textSelectDirection,
      @NonNull MaterialButtonToggleGroup toggleGroupDirections) {
    this.rootView = rootView;
    this.buttonDirectionLeft = buttonDirectionLeft;
    this.buttonDirectionRight = buttonDirectionRight;
    this.layoutSelectDirection = layoutSelectDirection;
    this.textSelectDirection = textSelectDirection;
    this.toggleGroupDirections = toggleGroupDirections;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolImpactControlSelectDirectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialToolImpactControlSelectDirectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the RelativeLayout root rather than the parent.
    // The addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.partial_tool_impact_control_select_direction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialToolImpactControlSelectDirectionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break from any failed lookup skips the return and leaves id set to that lookup's ID. For
    // instance, with both buttons present but text_select_direction absent, the exception names
    // text_select_direction and the toggle group is never searched.
    missingId: {
      id = R.id.button_direction_left;
      MaterialButton buttonDirectionLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonDirectionLeft == null) {
        break missingId;
      }

      id = R.id.button_direction_right;
      MaterialButton buttonDirectionRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonDirectionRight == null) {
        break missingId;
      }

      // Taken from the root itself, so it cannot be missing and id is not updated. A root that is
      // not a RelativeLayout throws ClassCastException here rather than a missing-view error.
      RelativeLayout layoutSelectDirection = (RelativeLayout) rootView;

      id = R.id.text_select_direction;
      TextView textSelectDirection = ViewBindings.findChildViewById(rootView, id);
      if (textSelectDirection == null) {
        break missingId;
      }

      id = R.id.toggle_group_directions;
      // Each lookup is typed by the variable it fills, so a view found under this ID but of
      // another class throws ClassCastException instead of being reported as missing.
      MaterialButtonToggleGroup toggleGroupDirections = ViewBindings.findChildViewById(rootView, id);
      if (toggleGroupDirections == null) {
        break missingId;
      }

      return new PartialToolImpactControlSelectDirectionBinding((RelativeLayout) rootView,
          buttonDirectionLeft, buttonDirectionRight, layoutSelectDirection, textSelectDirection,
          toggleGroupDirections);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
