/*
 * Inflates or wraps the tool_activity_select_preset layout and exposes its root CoordinatorLayout,
 * app bar, toolbar and error notification bar as typed final fields. Both inflate overloads end in
 * bind. bind looks up each required child by id in a fixed order. It then either builds the
 * binding through the private constructor or throws a NullPointerException naming the first id it
 * could not find.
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

public final class ToolActivitySelectPresetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatTextView errorNotificationBar;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final Toolbar toolbar;

  private ToolActivitySelectPresetBinding(@NonNull CoordinatorLayout rootView,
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
  public static ToolActivitySelectPresetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolActivitySelectPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build fitting layout params. attachToRoot false makes
    // inflate return the new root rather than parent, so bind receives the layout's own top view.
    View root = inflater.inflate(R.layout.tool_activity_select_preset, parent, false);
    if (attachToParent) {
      // A true flag with a null parent fails here, so callers that attach must supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolActivitySelectPresetBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches only the children of rootView, never rootView itself, which is
      // why the root-level mainContent below is taken by a cast.
      AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.error_notification_bar;
      AppCompatTextView errorNotificationBar = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (errorNotificationBar == null) {
        break missingId;
      }

      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ToolActivitySelectPresetBinding((CoordinatorLayout) rootView, appbar,
          errorNotificationBar, mainContent, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
