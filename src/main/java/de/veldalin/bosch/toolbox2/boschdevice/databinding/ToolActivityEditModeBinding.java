/*
 * Gives typed access to the edit mode screen: an app bar, an error notification bar, and a toolbar
 * in a CoordinatorLayout root. The root doubles as mainContent. The inflate overloads inflate the
 * layout and pass its root to bind. bind looks up the three children in a fixed order and produces
 * a binding only when none is absent; otherwise it throws a NullPointerException naming the first
 * absent id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import de.veldalin.bosch.toolbox2.boschdevice.R;

/**
 * ToolActivityEditModeBinding binds layout tool_activity_edit_mode
 */
public final class ToolActivityEditModeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatTextView errorNotificationBar;

  /**
   * This is the root view under a second name, so the field and getRoot() return the same
   * CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final Toolbar toolbar;

  private ToolActivityEditModeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull AppCompatTextView errorNotificationBar,
      @NonNull CoordinatorLayout mainContent, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.errorNotificationBar = errorNotificationBar;
    this.mainContent = mainContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolActivityEditModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolActivityEditModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attachToRoot is false. The root is
    // added with addView when attachToParent is true, and that path requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.tool_activity_edit_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolActivityEditModeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // The order is appbar, error_notification_bar, toolbar. With only error_notification_bar
    // missing, id holds that view when the block exits, and the toolbar is never looked up.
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

      // findChildViewById skips the root, so the root is bound by cast. This step can fail only
      // with a ClassCastException, never through the missing-id path.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This is constructed only once all three child views have been found.
      return new ToolActivityEditModeBinding((CoordinatorLayout) rootView, appbar,
          errorNotificationBar, mainContent, toolbar);
    }
    // The failing numeric id is resolved to its resource name so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
