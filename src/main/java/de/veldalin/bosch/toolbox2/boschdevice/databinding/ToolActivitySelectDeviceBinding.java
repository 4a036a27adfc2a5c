/*
 * Maps the tool_activity_select_device layout onto final fields for its app bar, error
 * notification bar and toolbar, plus the CoordinatorLayout root. Every path to an instance runs
 * bind, which checks those three children in order and throws a NullPointerException naming the
 * first one it cannot find.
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

public final class ToolActivitySelectDeviceBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appbar;

  public final AppCompatTextView errorNotificationBar;

  public final CoordinatorLayout mainContent;

  public final Toolbar toolbar;

  private ToolActivitySelectDeviceBinding(CoordinatorLayout rootView, AppBarLayout appbar,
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

  /**
   * Same object as getRoot but keeps the CoordinatorLayout type.
   */
  public CoordinatorLayout getRootLayout() {
    return rootView;
  }

  public static ToolActivitySelectDeviceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ToolActivitySelectDeviceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so its result is the layout root; parent only provides
    // layout parameters.
    View root = inflater.inflate(R.layout.tool_activity_select_device, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolActivitySelectDeviceBinding bind(View rootView) {
    // The id of the last looked-up required view is reported if it is missing.
    int id;
    // Order of checks matters: appbar first, then the error bar, then toolbar, so with several
    // missing views only the first is reported.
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

      // The root is reused as mainContent, so the layout's root must be a CoordinatorLayout or
      // this cast throws.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ToolActivitySelectDeviceBinding((CoordinatorLayout) rootView, appbar,
          errorNotificationBar, mainContent, toolbar);
    }
    // Resolves id to a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
