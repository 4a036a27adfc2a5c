/*
 * Holds typed references into the tool_activity_mode_management layout: app bar, error
 * notification bar, toolbar, and the CoordinatorLayout root exposed both as rootView and as
 * mainContent. Construction is possible only through bind, reached directly or via either inflate
 * overload, and it fails fast with a named missing id.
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

public final class ToolActivityModeManagementBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appbar;

  public final AppCompatTextView errorNotificationBar;

  public final CoordinatorLayout mainContent;

  public final Toolbar toolbar;

  private ToolActivityModeManagementBinding(CoordinatorLayout rootView, AppBarLayout appbar,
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

  /**
   * Inflates with no parent, leaving the root detached.
   */
  public static ToolActivityModeManagementBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ToolActivityModeManagementBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only lends layout parameters here; attachToRoot stays false so the call
    // returns the inflated root.
    View root = inflater.inflate(R.layout.tool_activity_mode_management, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolActivityModeManagementBinding bind(View rootView) {
    // The id of the last looked-up required view is reported if it is missing.
    int id;
    // Each failed lookup breaks out of this block to the throw below instead of returning.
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

      // mainContent is the root itself; a non-CoordinatorLayout root throws ClassCastException
      // here.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when appbar, errorNotificationBar and toolbar all were found.
      return new ToolActivityModeManagementBinding((CoordinatorLayout) rootView, appbar,
          errorNotificationBar, mainContent, toolbar);
    }
    // The id left in id, say the toolbar's, becomes a name like package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
