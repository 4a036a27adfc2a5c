/*
 * Wraps the tool_activity_info layout in an object whose public fields hold its app bar, error
 * bar, toolbar and root. Both inflate overloads end in bind, which looks each required child up by
 * id and throws before constructing anything if one is absent.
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

public final class ToolActivityInfoBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appbar;

  public final AppCompatTextView errorNotificationBar;

  public final CoordinatorLayout mainContent;

  public final Toolbar toolbar;

  private ToolActivityInfoBinding(CoordinatorLayout rootView, AppBarLayout appbar,
      AppCompatTextView errorNotificationBar, CoordinatorLayout mainContent, Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.errorNotificationBar = errorNotificationBar;
    this.mainContent = mainContent;
    this.toolbar = toolbar;
  }

  /**
   * Gives the same root object as getRootLayout, typed as plain View.
   */
  public View getRoot() {
    return getRootLayout();
  }

  public CoordinatorLayout getRootLayout() {
    return rootView;
  }

  public static ToolActivityInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ToolActivityInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attachment is never requested from the inflater; a non-null parent only supplies layout
    // parameters, and adding to it happens below.
    View root = inflater.inflate(R.layout.tool_activity_info, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolActivityInfoBinding bind(View rootView) {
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

      // No lookup for mainContent: it is the root itself, so a root that is not a
      // CoordinatorLayout throws ClassCastException.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ToolActivityInfoBinding((CoordinatorLayout) rootView, appbar,
          errorNotificationBar, mainContent, toolbar);
    }
    // getResourceName turns the numeric id kept in id into a readable name such as
    // package:id/toolbar for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
