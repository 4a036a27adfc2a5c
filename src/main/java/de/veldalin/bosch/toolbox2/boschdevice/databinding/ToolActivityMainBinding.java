/*
 * Binds the tool_activity_main layout, a RelativeLayout root holding an app bar with tabs, a
 * ViewPager2 container, a custom bottom bar, an error bar and optional master and details pane
 * views. Both inflate overloads funnel into bind, which null-checks six views (appbar, bottombar,
 * container, error bar, tabs, toolbar) and throws on the first missing one. All pane views and
 * mainContent are looked up without a check and may be stored as null, so callers must null-check
 * those fields before use.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.MainBottomBarView;

public final class ToolActivityMainBinding {
  /**
   * Root of the tree; the same object is exposed again as layoutMainActivity.
   */
  private final RelativeLayout rootView;

  public final AppBarLayout appbar;

  public final MainBottomBarView bottombar;

  /**
   * ViewPager2 required by bind; never null in a constructed instance.
   */
  public final ViewPager2 container;

  /**
   * Optional: bind stores whatever the lookup returns, so this and the other pane fields can be
   * null.
   */
  public final FrameLayout detailsContainer;

  public final AppCompatImageView detailsPaneClearIcon;

  public final AppCompatImageView detailsPaneConfirmIcon;

  public final AppCompatImageView detailsPaneHelpIcon;

  public final View detailsPaneInsideSeparator;

  public final AppCompatImageView detailsPaneLeftIcon;

  public final RelativeLayout detailsPaneNavigationBar;

  public final ImageView detailsPanePlaceholder;

  public final TextView detailsPaneTitle;

  public final AppCompatTextView errorNotificationBar;

  public final AppBarLayout fragmentAppbar;

  public final RelativeLayout layoutMainActivity;

  /**
   * Unlike the smaller bindings, mainContent here is a looked-up child, not the root, and is not
   * null-checked.
   */
  public final CoordinatorLayout mainContent;

  public final ImageView masterPaneBackIcon;

  public final View masterPaneInsideSeparator;

  public final RelativeLayout masterPaneNavigationBar;

  public final TextView masterPaneTitle;

  public final View paneSeparator;

  public final TabLayout tabs;

  public final Toolbar toolbar;

  /**
   * Private; bind is the only caller and passes the root twice, as rootView and
   * layoutMainActivity.
   */
  private ToolActivityMainBinding(RelativeLayout rootView, AppBarLayout appbar,
      MainBottomBarView bottombar, ViewPager2 container,
      FrameLayout detailsContainer, AppCompatImageView detailsPaneClearIcon,
      AppCompatImageView detailsPaneConfirmIcon,
      AppCompatImageView detailsPaneHelpIcon, View detailsPaneInsideSeparator,
      AppCompatImageView detailsPaneLeftIcon,
      RelativeLayout detailsPaneNavigationBar, ImageView detailsPanePlaceholder,
      TextView detailsPaneTitle, AppCompatTextView errorNotificationBar,
      AppBarLayout fragmentAppbar, RelativeLayout layoutMainActivity,
      CoordinatorLayout mainContent, ImageView masterPaneBackIcon,
      View masterPaneInsideSeparator, RelativeLayout masterPaneNavigationBar,
      TextView masterPaneTitle, View paneSeparator, TabLayout tabs,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bottombar = bottombar;
    this.container = container;
    this.detailsContainer = detailsContainer;
    this.detailsPaneClearIcon = detailsPaneClearIcon;
    this.detailsPaneConfirmIcon = detailsPaneConfirmIcon;
    this.detailsPaneHelpIcon = detailsPaneHelpIcon;
    this.detailsPaneInsideSeparator = detailsPaneInsideSeparator;
    this.detailsPaneLeftIcon = detailsPaneLeftIcon;
    this.detailsPaneNavigationBar = detailsPaneNavigationBar;
    this.detailsPanePlaceholder = detailsPanePlaceholder;
    this.detailsPaneTitle = detailsPaneTitle;
    this.errorNotificationBar = errorNotificationBar;
    this.fragmentAppbar = fragmentAppbar;
    this.layoutMainActivity = layoutMainActivity;
    this.mainContent = mainContent;
    this.masterPaneBackIcon = masterPaneBackIcon;
    this.masterPaneInsideSeparator = masterPaneInsideSeparator;
    this.masterPaneNavigationBar = masterPaneNavigationBar;
    this.masterPaneTitle = masterPaneTitle;
    this.paneSeparator = paneSeparator;
    this.tabs = tabs;
    this.toolbar = toolbar;
  }

  /**
   * Returns the RelativeLayout root, widened to View.
   */
  public View getRoot() {
    return getRootLayout();
  }

  public RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * No parent: the root is inflated without parent layout parameters and left detached.
   */
  public static ToolActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ToolActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is fixed at false so the inflated root, not the parent, comes back; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.tool_activity_main, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolActivityMainBinding bind(View rootView) {
    // Required views are null-checked; the pane views are optional and may be null.
    int id;
    // Labeled block: any break jumps to the error path below with id holding the id of the view
    // that was not found.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // Casts to the app's own MainBottomBarView; a view with this id of another type throws
      // ClassCastException rather than the missing-view error.
      id = R.id.bottombar;
      MainBottomBarView bottombar = (MainBottomBarView) ViewBindings.findChildViewById(rootView, id);
      if (bottombar == null) {
        break missingId;
      }

      id = R.id.container;
      ViewPager2 container = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // These lookups leave id untouched and never break, so a missing pane view only yields a
      // null field.
      FrameLayout detailsContainer =
          (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.details_container);
      AppCompatImageView detailsPaneClearIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.details_pane_clear_icon);
      AppCompatImageView detailsPaneConfirmIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.details_pane_confirm_icon);
      AppCompatImageView detailsPaneHelpIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.details_pane_help_icon);
      // Fetched as plain View with no cast, so any widget type with this id is accepted.
      View detailsPaneInsideSeparator =
          ViewBindings.findChildViewById(rootView, R.id.details_pane_inside_separator);
      AppCompatImageView detailsPaneLeftIcon =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.details_pane_left_icon);
      RelativeLayout detailsPaneNavigationBar =
          (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.details_pane_navigation_bar);
      ImageView detailsPanePlaceholder =
          (ImageView) ViewBindings.findChildViewById(rootView, R.id.details_pane_placeholder);
      TextView detailsPaneTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.details_pane_title);

      // id is reassigned right before each required check, so the message always names the view
      // that actually failed.
      id = R.id.error_notification_bar;
      AppCompatTextView errorNotificationBar = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (errorNotificationBar == null) {
        break missingId;
      }

      AppBarLayout fragmentAppbar =
          (AppBarLayout) ViewBindings.findChildViewById(rootView, R.id.fragment_appbar);

      // layoutMainActivity is the root cast to RelativeLayout; a root of another type throws
      // ClassCastException.
      RelativeLayout layoutMainActivity = (RelativeLayout) rootView;

      // Optional despite being a container; null when the layout has no main_content child.
      CoordinatorLayout mainContent =
          (CoordinatorLayout) ViewBindings.findChildViewById(rootView, R.id.main_content);
      ImageView masterPaneBackIcon =
          (ImageView) ViewBindings.findChildViewById(rootView, R.id.master_pane_back_icon);
      View masterPaneInsideSeparator =
          ViewBindings.findChildViewById(rootView, R.id.master_pane_inside_separator);
      RelativeLayout masterPaneNavigationBar =
          (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.master_pane_navigation_bar);
      TextView masterPaneTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.master_pane_title);
      View paneSeparator = ViewBindings.findChildViewById(rootView, R.id.pane_separator);

      // Checked after the optional views, so with both tabs and appbar absent the error names
      // appbar, the earlier check.
      id = R.id.tabs;
      TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only once all six required views are non-null; argument order must match the
      // constructor's parameter list exactly since several parameters share a type.
      return new ToolActivityMainBinding((RelativeLayout) rootView, appbar, bottombar, container,
          detailsContainer, detailsPaneClearIcon, detailsPaneConfirmIcon, detailsPaneHelpIcon,
          detailsPaneInsideSeparator, detailsPaneLeftIcon, detailsPaneNavigationBar,
          detailsPanePlaceholder, detailsPaneTitle, errorNotificationBar, fragmentAppbar,
          layoutMainActivity, mainContent, masterPaneBackIcon, masterPaneInsideSeparator,
          masterPaneNavigationBar, masterPaneTitle, paneSeparator, tabs, toolbar);
    }
    // Resolves id to its resource name, e.g. package:id/tabs, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, an unchecked exception, so callers are not forced to catch
    // it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
