/*
 * Inflates or wraps a CoordinatorLayout-rooted layout with an app bar, a ViewPager2, a TabLayout,
 * a Toolbar and two overlay views, and also exposes the root as mainContent. bind checks six child
 * IDs in order, with the root cast placed after the container overlay. Construction happens only
 * when all children exist, so a binding's fields are never null. A missing child raises a
 * NullPointerException naming the first one absent in that order.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class FloodlightActivityTimerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * ViewPager2, so the container ID in this layout must resolve to a ViewPager2 for the cast in
   * bind to succeed.
   */
  @NonNull
  public final ViewPager2 container;

  /**
   * Typed as plain View, so any view class under this ID is accepted.
   */
  @NonNull
  public final View containerOverlay;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final TabLayout tabs;

  /**
   * Like containerOverlay, held as a plain View with no cast, so only its presence is checked.
   */
  @NonNull
  public final View tabsOverlay;

  @NonNull
  public final Toolbar toolbar;

  private FloodlightActivityTimerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ViewPager2 container,
      @NonNull View containerOverlay, @NonNull CoordinatorLayout mainContent,
      @NonNull TabLayout tabs, @NonNull View tabsOverlay, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.container = container;
    this.containerOverlay = containerOverlay;
    this.mainContent = mainContent;
    this.tabs = tabs;
    this.tabsOverlay = tabsOverlay;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightActivityTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightActivityTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is applied by the addView below, which requires a non-null parent when true.
    View root = inflater.inflate(R.layout.floodlight_activity_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloodlightActivityTimerBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.container;
      ViewPager2 container = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_overlay;
      // No cast follows this lookup, so the only way it can fail is a missing ID.
      View containerOverlay = ViewBindings.findChildViewById(rootView, id);
      if (containerOverlay == null) {
        break missingId;
      }

      // Cast from the root after appbar, container and containerOverlay are found. A root of
      // another type throws ClassCastException before the tab checks run.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.tabs;
      TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tabs_overlay;
      View tabsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (tabsOverlay == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // mainContent and the first argument are the same object, cast twice from rootView.
      return new FloodlightActivityTimerBinding((CoordinatorLayout) rootView, appbar, container,
          containerOverlay, mainContent, tabs, tabsOverlay, toolbar);
    }
    // For example, if the tabs exist but tabs_overlay does not, id is R.id.tabs_overlay and the
    // message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
