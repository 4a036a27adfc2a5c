/*
 * Holds typed references to the views of the floodlight_row_item_device_content layout: a
 * LinearLayout row with a header, a battery indicator and a panel of image buttons. Both inflate
 * overloads end in bind, and callers may also pass an already inflated view straight to bind. bind
 * resolves every child by id under the given root and then hands the results to the private
 * constructor. An instance therefore exists only when all nine looked-up views were found and had
 * the expected types.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.BatteryIndicatorView;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the one view
 * tree it was created from.
 */
public final class FloodlightRowItemDeviceContentBinding {
  /**
   * Backing field for getRoot. bind passes the same LinearLayout object here and to
   * floodlightRowItemContentRoot, so both always refer to one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BatteryIndicatorView floodlightRowItemContentBatteryIndicator;

  @NonNull
  public final LinearLayout floodlightRowItemContentHeader;

  @NonNull
  public final ImageButton floodlightRowItemContentHeaderOverflow;

  @NonNull
  public final TextView floodlightRowItemContentHeaderTitle;

  @NonNull
  public final AppCompatImageButton floodlightRowItemContentHeaderUnlock;

  @NonNull
  public final ImageButton floodlightRowItemContentPanelActionAddToGroup;

  @NonNull
  public final ImageButton floodlightRowItemContentPanelActionSwitch;

  @NonNull
  public final ImageButton floodlightRowItemContentPanelActionTimer;

  @NonNull
  public final LinearLayout floodlightRowItemContentPanelRoot;

  /**
   * The root view itself, not a child lookup; it holds the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout floodlightRowItemContentRoot;

  /**
   * Private, so bind is the only way to obtain an instance, and bind passes only views it has
   * already checked for null.
   */
  private FloodlightRowItemDeviceContentBinding(@NonNull LinearLayout rootView,
      @NonNull BatteryIndicatorView floodlightRowItemContentBatteryIndicator,
      @NonNull LinearLayout floodlightRowItemContentHeader,
      @NonNull ImageButton floodlightRowItemContentHeaderOverflow,
      @NonNull TextView floodlightRowItemContentHeaderTitle,
      @NonNull AppCompatImageButton floodlightRowItemContentHeaderUnlock,
      @NonNull ImageButton floodlightRowItemContentPanelActionAddToGroup,
      @NonNull ImageButton floodlightRowItemContentPanelActionSwitch,
      @NonNull ImageButton floodlightRowItemContentPanelActionTimer,
      @NonNull LinearLayout floodlightRowItemContentPanelRoot,
      @NonNull LinearLayout floodlightRowItemContentRoot) {
    this.rootView = rootView;
    this.floodlightRowItemContentBatteryIndicator = floodlightRowItemContentBatteryIndicator;
    this.floodlightRowItemContentHeader = floodlightRowItemContentHeader;
    this.floodlightRowItemContentHeaderOverflow = floodlightRowItemContentHeaderOverflow;
    this.floodlightRowItemContentHeaderTitle = floodlightRowItemContentHeaderTitle;
    this.floodlightRowItemContentHeaderUnlock = floodlightRowItemContentHeaderUnlock;
    this.floodlightRowItemContentPanelActionAddToGroup = floodlightRowItemContentPanelActionAddToGroup;
    this.floodlightRowItemContentPanelActionSwitch = floodlightRowItemContentPanelActionSwitch;
    this.floodlightRowItemContentPanelActionTimer = floodlightRowItemContentPanelActionTimer;
    this.floodlightRowItemContentPanelRoot = floodlightRowItemContentPanelRoot;
    this.floodlightRowItemContentRoot = floodlightRowItemContentRoot;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root is detached and the layout_ attributes on its
   * XML root element get no LayoutParams from a container; add it to a parent yourself if it must
   * be shown.
   */
  @NonNull
  public static FloodlightRowItemDeviceContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly and a null parent throws NullPointerException.
   */
  @NonNull
  public static FloodlightRowItemDeviceContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so it can build LayoutParams that match the
    // parent's type. Attach is always false so that the call returns the inflated root rather than
    // the parent; the attaching is done by hand below.
    View root = inflater.inflate(R.layout.floodlight_row_item_device_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in a fixed order and stops at the first absent one, throwing
   * NullPointerException with that view's resource name in the message. A view that exists but has
   * a different type fails its cast with ClassCastException instead.
   */
  @NonNull
  public static FloodlightRowItemDeviceContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // The labelled block is left either by the return at its end or by a break, so reaching the
    // code after it means a lookup failed. Example: if the battery indicator and header are
    // present but the overflow button is missing, id holds
    // R.id.floodlight_row_item_content_header_overflow when the break runs, and no later lookup
    // happens.
    missingId: {
      id = R.id.floodlight_row_item_content_battery_indicator;
      BatteryIndicatorView floodlightRowItemContentBatteryIndicator = (BatteryIndicatorView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemContentBatteryIndicator == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_content_header;
      LinearLayout floodlightRowItemContentHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemContentHeader == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_content_header_overflow;
      ImageButton floodlightRowItemContentHeaderOverflow = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemContentHeaderOverflow == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_content_header_title;
      TextView floodlightRowItemContentHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemContentHeaderTitle == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_content_header_unlock;
      AppCompatImageButton floodlightRowItemContentHeaderUnlock = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemContentHeaderUnlock == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_content_panel_action_add_to_group;
      ImageButton floodlightRowItemContentPanelActionAddToGroup = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemContentPanelActionAddToGroup == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_content_panel_action_switch;
      ImageButton floodlightRowItemContentPanelActionSwitch = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemContentPanelActionSwitch == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_content_panel_action_timer;
      ImageButton floodlightRowItemContentPanelActionTimer = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemContentPanelActionTimer == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_content_panel_root;
      LinearLayout floodlightRowItemContentPanelRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemContentPanelRoot == null) {
        break missingId;
      }

      // The root is taken as-is rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException here, after all child lookups have passed.
      LinearLayout floodlightRowItemContentRoot = (LinearLayout) rootView;
      return new FloodlightRowItemDeviceContentBinding((LinearLayout) rootView,
          floodlightRowItemContentBatteryIndicator, floodlightRowItemContentHeader,
          floodlightRowItemContentHeaderOverflow, floodlightRowItemContentHeaderTitle,
          floodlightRowItemContentHeaderUnlock, floodlightRowItemContentPanelActionAddToGroup,
          floodlightRowItemContentPanelActionSwitch, floodlightRowItemContentPanelActionTimer,
          floodlightRowItemContentPanelRoot, floodlightRowItemContentRoot);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, using
    // the resources of the view being bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
