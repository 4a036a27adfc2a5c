/*
 * Wraps the floodlight_row_item_group_sub_content layout, a CardView holding a header with a title
 * and an overflow button, a panel, a battery indicator, and switch and timer action images. Either
 * inflate overload inflates the layout and hands the root view to bind. bind resolves seven
 * children by id and passes them, together with the root, to the private constructor. The binding
 * is only created once all seven lookups have succeeded; otherwise bind throws a
 * NullPointerException naming the id that was not found.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.BatteryIndicatorView;

public final class FloodlightRowItemGroupSubContentBinding implements ViewBinding {
  /**
   * Holds the same view as floodlightRowItemGroupSubContentCardRoot; both are set from the single
   * root passed to bind.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView floodlightRowItemGroupSubContentCardRoot;

  @NonNull
  public final ImageButton floodlightRowItemGroupSubContentHeaderOverflow;

  @NonNull
  public final TextView floodlightRowItemGroupSubContentHeaderTitle;

  @NonNull
  public final LinearLayout floodlightRowItemGroupSubContentPanelRoot;

  /**
   * Unlike the card root, this LinearLayout is a child found by its own id, so it is a different
   * view from the one getRoot returns.
   */
  @NonNull
  public final LinearLayout floodlightRowItemGroupSubContentRoot;

  /**
   * Set only from a successful lookup of
   * floodlight_row_item_group_sub_content_root_battery_indicator; a view with that id that is not
   * a BatteryIndicatorView fails the cast in bind.
   */
  @NonNull
  public final BatteryIndicatorView floodlightRowItemGroupSubContentRootBatteryIndicator;

  @NonNull
  public final ImageView floodlightRowItemGroupSubPanelActionSwitch;

  @NonNull
  public final ImageView floodlightRowItemGroupSubPanelActionTimer;

  private FloodlightRowItemGroupSubContentBinding(@NonNull CardView rootView,
      @NonNull CardView floodlightRowItemGroupSubContentCardRoot,
      @NonNull ImageButton floodlightRowItemGroupSubContentHeaderOverflow,
      @NonNull TextView floodlightRowItemGroupSubContentHeaderTitle,
      @NonNull LinearLayout floodlightRowItemGroupSubContentPanelRoot,
      @NonNull LinearLayout floodlightRowItemGroupSubContentRoot,
      @NonNull BatteryIndicatorView floodlightRowItemGroupSubContentRootBatteryIndicator,
      @NonNull ImageView floodlightRowItemGroupSubPanelActionSwitch,
      @NonNull ImageView floodlightRowItemGroupSubPanelActionTimer) {
    this.rootView = rootView;
    this.floodlightRowItemGroupSubContentCardRoot = floodlightRowItemGroupSubContentCardRoot;
    this.floodlightRowItemGroupSubContentHeaderOverflow = floodlightRowItemGroupSubContentHeaderOverflow;
    this.floodlightRowItemGroupSubContentHeaderTitle = floodlightRowItemGroupSubContentHeaderTitle;
    this.floodlightRowItemGroupSubContentPanelRoot = floodlightRowItemGroupSubContentPanelRoot;
    this.floodlightRowItemGroupSubContentRoot = floodlightRowItemGroupSubContentRoot;
    this.floodlightRowItemGroupSubContentRootBatteryIndicator = floodlightRowItemGroupSubContentRootBatteryIndicator;
    this.floodlightRowItemGroupSubPanelActionSwitch = floodlightRowItemGroupSubPanelActionSwitch;
    this.floodlightRowItemGroupSubPanelActionTimer = floodlightRowItemGroupSubPanelActionTimer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightRowItemGroupSubContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached, so the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightRowItemGroupSubContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false is always passed to LayoutInflater so that it returns the inflated root rather than
    // the parent; the optional attach happens through addView afterwards. A non-null parent is
    // still used to build the root's layout params.
    View root = inflater.inflate(R.layout.floodlight_row_item_group_sub_content, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloodlightRowItemGroupSubContentBinding bind(@NonNull View rootView) {
    // The root view must be a CardView. The cast runs before any lookup, so a wrong root type
    // throws ClassCastException and never reaches the missing-id message.
    CardView floodlightRowItemGroupSubContentCardRoot = (CardView) rootView;
    int id;
    // Seven required ids are checked from header overflow down to the timer action. The first one
    // for which findChildViewById returns null is the one reported; none after it are tried.
    missingId:  {
      id = R.id.floodlight_row_item_group_sub_content_header_overflow;
      ImageButton floodlightRowItemGroupSubContentHeaderOverflow = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupSubContentHeaderOverflow == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_group_sub_content_header_title;
      TextView floodlightRowItemGroupSubContentHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupSubContentHeaderTitle == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_group_sub_content_panel_root;
      LinearLayout floodlightRowItemGroupSubContentPanelRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupSubContentPanelRoot == null) {
        break missingId;
      }

      // This id names a LinearLayout inside the card rather than the card root.
      // ViewBindings.findChildViewById searches the root's descendants and not the root itself.
      id = R.id.floodlight_row_item_group_sub_content_root;
      LinearLayout floodlightRowItemGroupSubContentRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupSubContentRoot == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_group_sub_content_root_battery_indicator;
      BatteryIndicatorView floodlightRowItemGroupSubContentRootBatteryIndicator = (BatteryIndicatorView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupSubContentRootBatteryIndicator == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_group_sub_panel_action_switch;
      ImageView floodlightRowItemGroupSubPanelActionSwitch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupSubPanelActionSwitch == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_group_sub_panel_action_timer;
      ImageView floodlightRowItemGroupSubPanelActionTimer = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupSubPanelActionTimer == null) {
        break missingId;
      }

      // Reached only after all seven children were found, so every @NonNull field of the new
      // binding is non-null.
      return new FloodlightRowItemGroupSubContentBinding((CardView) rootView,
          floodlightRowItemGroupSubContentCardRoot, floodlightRowItemGroupSubContentHeaderOverflow,
          floodlightRowItemGroupSubContentHeaderTitle, floodlightRowItemGroupSubContentPanelRoot,
          floodlightRowItemGroupSubContentRoot, floodlightRowItemGroupSubContentRootBatteryIndicator,
          floodlightRowItemGroupSubPanelActionSwitch, floodlightRowItemGroupSubPanelActionTimer);
    }
    // id holds whichever id failed last. Example: if the title is missing, the overflow button
    // lookup has already succeeded and the message names
    // floodlight_row_item_group_sub_content_header_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
