/*
 * Holds direct references to the views of the tool_row_item_device_content layout, whose root is a
 * ConstraintLayout, so callers reach them without repeated lookups. There are eighteen public view
 * fields, and one of them is the root itself. An instance comes from inflate, which inflates the
 * layout and hands its root to bind, or from calling bind on a view that is already inflated. bind
 * resolves every child by id in a fixed order and builds the object only when all are present. The
 * first absent id ends the search and is reported by its resource name in a NullPointerException.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.BatteryIndicatorView;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.RssiIndicatorView;

/**
 * Implements ViewBinding so code that only knows the interface can still reach the bound tree
 * through getRoot.
 */
public final class ToolRowItemDeviceContentBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as
   * toolRowItemContentLayoutRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout constraintLayoutActions;

  @NonNull
  public final TextView textToolUniqueId;

  @NonNull
  public final AppCompatImageView toolRowItemConnectStatus;

  @NonNull
  public final ImageView toolRowItemContentAuthorizedStatus;

  @NonNull
  public final BatteryIndicatorView toolRowItemContentBatteryIndicator;

  @NonNull
  public final RelativeLayout toolRowItemContentBatteryIndicatorParent;

  @NonNull
  public final ImageButton toolRowItemContentHeaderOverflow;

  @NonNull
  public final AppCompatImageView toolRowItemContentHeaderUnlock;

  @NonNull
  public final ImageView toolRowItemContentImage;

  /**
   * Not looked up by id: bind fills it by casting the root view, so it always refers to the same
   * object as rootView.
   */
  @NonNull
  public final ConstraintLayout toolRowItemContentLayoutRoot;

  @NonNull
  public final AppCompatImageView toolRowItemContentLightStatus;

  @NonNull
  public final RssiIndicatorView toolRowItemContentRssi;

  @NonNull
  public final AppCompatImageView toolRowItemContentTimerStatus;

  @NonNull
  public final TextView toolRowItemContentTitle;

  /**
   * Typed as plain View, so bind accepts any view class found under this id without a cast.
   */
  @NonNull
  public final View toolRowItemContentTitleSub;

  @NonNull
  public final ConstraintLayout toolRowItemContentUnlock;

  @NonNull
  public final AppCompatImageView toolRowItemCordedStatus;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter
   * after checking each lookup.
   */
  private ToolRowItemDeviceContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ConstraintLayout constraintLayoutActions,
      @NonNull TextView textToolUniqueId, @NonNull AppCompatImageView toolRowItemConnectStatus,
      @NonNull ImageView toolRowItemContentAuthorizedStatus,
      @NonNull BatteryIndicatorView toolRowItemContentBatteryIndicator,
      @NonNull RelativeLayout toolRowItemContentBatteryIndicatorParent,
      @NonNull ImageButton toolRowItemContentHeaderOverflow,
      @NonNull AppCompatImageView toolRowItemContentHeaderUnlock,
      @NonNull ImageView toolRowItemContentImage,
      @NonNull ConstraintLayout toolRowItemContentLayoutRoot,
      @NonNull AppCompatImageView toolRowItemContentLightStatus,
      @NonNull RssiIndicatorView toolRowItemContentRssi,
      @NonNull AppCompatImageView toolRowItemContentTimerStatus,
      @NonNull TextView toolRowItemContentTitle, @NonNull View toolRowItemContentTitleSub,
      @NonNull ConstraintLayout toolRowItemContentUnlock,
      @NonNull AppCompatImageView toolRowItemCordedStatus) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.constraintLayoutActions = constraintLayoutActions;
    this.textToolUniqueId = textToolUniqueId;
    this.toolRowItemConnectStatus = toolRowItemConnectStatus;
    this.toolRowItemContentAuthorizedStatus = toolRowItemContentAuthorizedStatus;
    this.toolRowItemContentBatteryIndicator = toolRowItemContentBatteryIndicator;
    this.toolRowItemContentBatteryIndicatorParent = toolRowItemContentBatteryIndicatorParent;
    this.toolRowItemContentHeaderOverflow = toolRowItemContentHeaderOverflow;
    this.toolRowItemContentHeaderUnlock = toolRowItemContentHeaderUnlock;
    this.toolRowItemContentImage = toolRowItemContentImage;
    this.toolRowItemContentLayoutRoot = toolRowItemContentLayoutRoot;
    this.toolRowItemContentLightStatus = toolRowItemContentLightStatus;
    this.toolRowItemContentRssi = toolRowItemContentRssi;
    this.toolRowItemContentTimerStatus = toolRowItemContentTimerStatus;
    this.toolRowItemContentTitle = toolRowItemContentTitle;
    this.toolRowItemContentTitleSub = toolRowItemContentTitleSub;
    this.toolRowItemContentUnlock = toolRowItemContentUnlock;
    this.toolRowItemCordedStatus = toolRowItemCordedStatus;
  }

  /**
   * Narrows the interface's return type to ConstraintLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ToolRowItemDeviceContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolRowItemDeviceContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given: the parent only supplies layout
    // parameters, and the inflater returns the layout's own root instead of the parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.tool_row_item_device_content, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required view under rootView and throws if any is absent; rootView must be a
   * ConstraintLayout, or the casts fail with ClassCastException.
   */
  @NonNull
  public static ToolRowItemDeviceContentBinding bind(@NonNull View rootView) {
    // When a lookup fails, id holds the view that could not be found.
    int id;
    // Labelled block: every failed lookup breaks out to the throw after it, while the success path
    // returns from inside, so reaching the code after the block always means a view was missing.
    missingId: {
      // id is assigned before each lookup so that, on a break, it still names the failed view; for
      // example, if the barrier is found but constraint_layout_actions is not, id holds
      // R.id.constraint_layout_actions when control leaves the block.
      id = R.id.barrier;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when nothing matches; the cast assumes the match has the declared
      // class.
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.constraint_layout_actions;
      ConstraintLayout constraintLayoutActions = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutActions == null) {
        break missingId;
      }

      id = R.id.text_tool_unique_id;
      TextView textToolUniqueId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolUniqueId == null) {
        break missingId;
      }

      id = R.id.tool_row_item_connect_status;
      AppCompatImageView toolRowItemConnectStatus = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemConnectStatus == null) {
        break missingId;
      }

      id = R.id.tool_row_item_content_authorized_status;
      ImageView toolRowItemContentAuthorizedStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemContentAuthorizedStatus == null) {
        break missingId;
      }

      id = R.id.tool_row_item_content_battery_indicator;
      BatteryIndicatorView toolRowItemContentBatteryIndicator = (BatteryIndicatorView) ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemContentBatteryIndicator == null) {
        break missingId;
      }

      id = R.id.tool_row_item_content_battery_indicator_parent;
      RelativeLayout toolRowItemContentBatteryIndicatorParent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemContentBatteryIndicatorParent == null) {
        break missingId;
      }

      id = R.id.tool_row_item_content_header_overflow;
      ImageButton toolRowItemContentHeaderOverflow = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemContentHeaderOverflow == null) {
        break missingId;
      }

      id = R.id.tool_row_item_content_header_unlock;
      AppCompatImageView toolRowItemContentHeaderUnlock = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemContentHeaderUnlock == null) {
        break missingId;
      }

      id = R.id.tool_row_item_content_image;
      ImageView toolRowItemContentImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemContentImage == null) {
        break missingId;
      }

      // The root is used as is rather than looked up, because the child search never examines
      // rootView itself; id is left unchanged here because this step cannot fail.
      ConstraintLayout toolRowItemContentLayoutRoot = (ConstraintLayout) rootView;

      id = R.id.tool_row_item_content_light_status;
      AppCompatImageView toolRowItemContentLightStatus = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemContentLightStatus == null) {
        break missingId;
      }

      id = R.id.tool_row_item_content_rssi;
      RssiIndicatorView toolRowItemContentRssi = (RssiIndicatorView) ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemContentRssi == null) {
        break missingId;
      }

      id = R.id.tool_row_item_content_timer_status;
      AppCompatImageView toolRowItemContentTimerStatus = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemContentTimerStatus == null) {
        break missingId;
      }

      id = R.id.tool_row_item_content_title;
      TextView toolRowItemContentTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemContentTitle == null) {
        break missingId;
      }

      id = R.id.tool_row_item_content_title_sub;
      View toolRowItemContentTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemContentTitleSub == null) {
        break missingId;
      }

      id = R.id.tool_row_item_content_unlock;
      ConstraintLayout toolRowItemContentUnlock = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemContentUnlock == null) {
        break missingId;
      }

      id = R.id.tool_row_item_corded_status;
      AppCompatImageView toolRowItemCordedStatus = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemCordedStatus == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; rootView is passed twice, once as the
      // root and once as toolRowItemContentLayoutRoot.
      return new ToolRowItemDeviceContentBinding((ConstraintLayout) rootView, barrier,
          constraintLayoutActions, textToolUniqueId, toolRowItemConnectStatus,
          toolRowItemContentAuthorizedStatus, toolRowItemContentBatteryIndicator,
          toolRowItemContentBatteryIndicatorParent, toolRowItemContentHeaderOverflow,
          toolRowItemContentHeaderUnlock, toolRowItemContentImage, toolRowItemContentLayoutRoot,
          toolRowItemContentLightStatus, toolRowItemContentRssi, toolRowItemContentTimerStatus,
          toolRowItemContentTitle, toolRowItemContentTitleSub, toolRowItemContentUnlock,
          toolRowItemCordedStatus);
    }
    // Turns the numeric id into its full resource name so the message says which view is missing,
    // e.g. a name ending in tool_row_item_content_rssi when that lookup was the first to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
