/*
 * Binds the tool_details_bottom_bar layout: a FrameLayout root holding four image buttons for
 * alerts, authorize, info and lock, plus an alerts badge and a soft update badge. bind resolves
 * the six children by id in the order the fields are declared and builds the binding only when all
 * are present. Otherwise it reports the first missing id through a NullPointerException. Both
 * inflate overloads end in bind, so every binding returned has all six views set.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolDetailsBottomBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton mainActionAlerts;

  /**
   * Typed as a plain TextView, while the soft update badge is an AppCompatTextView. The casts in
   * bind follow these types, so each layout view must be an instance of its field type.
   */
  @NonNull
  public final TextView mainActionAlertsBadge;

  @NonNull
  public final AppCompatImageButton mainActionAuthorize;

  @NonNull
  public final AppCompatImageButton mainActionInfo;

  @NonNull
  public final AppCompatImageButton mainActionLock;

  @NonNull
  public final AppCompatTextView mainActionSoftUpdateBadge;

  private ToolDetailsBottomBarBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton mainActionAlerts, @NonNull TextView mainActionAlertsBadge,
      @NonNull AppCompatImageButton mainActionAuthorize,
      @NonNull AppCompatImageButton mainActionInfo, @NonNull AppCompatImageButton mainActionLock,
      @NonNull AppCompatTextView mainActionSoftUpdateBadge) {
    this.rootView = rootView;
    this.mainActionAlerts = mainActionAlerts;
    this.mainActionAlertsBadge = mainActionAlertsBadge;
    this.mainActionAuthorize = mainActionAuthorize;
    this.mainActionInfo = mainActionInfo;
    this.mainActionLock = mainActionLock;
    this.mainActionSoftUpdateBadge = mainActionSoftUpdateBadge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolDetailsBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolDetailsBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the FrameLayout root, not parent, is returned, while parent
    // still supplies layout params. Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.tool_details_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolDetailsBottomBarBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    missingId: {
      // Every lookup searches only the descendants of rootView. The root FrameLayout itself is not
      // exposed as a field and is only returned by getRoot.
      id = R.id.main_action_alerts;
      AppCompatImageButton mainActionAlerts = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (mainActionAlerts == null) {
        break missingId;
      }

      id = R.id.main_action_alerts_badge;
      TextView mainActionAlertsBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mainActionAlertsBadge == null) {
        break missingId;
      }

      id = R.id.main_action_authorize;
      AppCompatImageButton mainActionAuthorize = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (mainActionAuthorize == null) {
        break missingId;
      }

      id = R.id.main_action_info;
      AppCompatImageButton mainActionInfo = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (mainActionInfo == null) {
        break missingId;
      }

      id = R.id.main_action_lock;
      AppCompatImageButton mainActionLock = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (mainActionLock == null) {
        break missingId;
      }

      id = R.id.main_action_soft_update_badge;
      AppCompatTextView mainActionSoftUpdateBadge = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (mainActionSoftUpdateBadge == null) {
        break missingId;
      }

      return new ToolDetailsBottomBarBinding((FrameLayout) rootView, mainActionAlerts,
          mainActionAlertsBadge, mainActionAuthorize, mainActionInfo, mainActionLock,
          mainActionSoftUpdateBadge);
    }
    // For example, if main_action_lock is absent after the first four views were found, id still
    // holds R.id.main_action_lock and the message ends in id/main_action_lock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
