/*
 * Binds the views of the tool_activity_lock_device layout to final fields: app bar, error
 * notification bar, toolbar and the CoordinatorLayout root. Inflating goes through bind as well,
 * and bind refuses to build an instance unless every required child is found under the root.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolActivityLockDeviceBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appbar;

  public final AppCompatTextView errorNotificationBar;

  public final CoordinatorLayout mainContent;

  public final Toolbar toolbar;

  /**
   * Reachable only from bind, which has already null-checked the children passed in.
   */
  private ToolActivityLockDeviceBinding(CoordinatorLayout rootView, AppBarLayout appbar,
      AppCompatTextView errorNotificationBar, CoordinatorLayout mainContent, Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.errorNotificationBar = errorNotificationBar;
    this.mainContent = mainContent;
    this.toolbar = toolbar;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public CoordinatorLayout getRootLayout() {
    return rootView;
  }

  public static ToolActivityLockDeviceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ToolActivityLockDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false keeps the inflated root as the return value while still
    // taking layout parameters from parent when one is given.
    View root = inflater.inflate(R.layout.tool_activity_lock_device, parent, false);
    if (attachToParent) {
      // Manual attach; parent must be non-null here or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolActivityLockDeviceBinding bind(View rootView) {
    // The id of the last looked-up required view is reported if it is missing.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.error_notification_bar;
      AppCompatTextView errorNotificationBar = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (errorNotificationBar == null) {
        break missingId;
      }

      // The layout root serves as mainContent, so both it and rootView below refer to one object.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ToolActivityLockDeviceBinding((CoordinatorLayout) rootView, appbar,
          errorNotificationBar, mainContent, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked NullPointerException carrying the resource name, e.g. for a layout lacking toolbar
    // the message ends in id/toolbar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
