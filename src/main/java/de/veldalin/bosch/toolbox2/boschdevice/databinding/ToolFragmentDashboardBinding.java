/*
 * Binds the views of the tool_fragment_dashboard layout to typed fields, so callers can reach them
 * without repeated lookups. Both inflate overloads end in bind. bind looks up each required view
 * by ID beneath the root, in a fixed order. It then either builds the binding from all of them or
 * throws, naming the first ID that was not found. The banner view is passed to
 * LayoutBannerNotAuthorizedBinding.bind, so the result carries a nested binding for it. Every
 * field is final and set once in the private constructor.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.RssiIndicatorView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.DetailsBottomBarView;

/**
 * Holds the dashboard's views; instances come only from the static inflate and bind methods, since
 * the constructor is private.
 */
public final class ToolFragmentDashboardBinding implements ViewBinding {
  /**
   * The inflated root, exposed through getRoot; bind casts whatever view it is given to
   * RelativeLayout, so a root of any other type ends in a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DetailsBottomBarView bottombar;

  @NonNull
  public final LinearLayout layoutConnection;

  @NonNull
  public final LinearLayout layoutConnectionIndicators;

  @NonNull
  public final TextView textPacketNumber;

  @NonNull
  public final LinearLayout toolFragmentDashboardContent;

  @NonNull
  public final LinearLayout toolFragmentDashboardControls;

  @NonNull
  public final SwitchCompat toolFragmentDashboardControlsConnected;

  @NonNull
  public final RelativeLayout toolFragmentDashboardControlsConnection;

  @NonNull
  public final TextView toolFragmentDashboardControlsConnectionText;

  @NonNull
  public final RssiIndicatorView toolFragmentDashboardControlsRssiIndicator;

  @NonNull
  public final TextView toolFragmentDashboardControlsTime;

  @NonNull
  public final SwipeRefreshLayout toolFragmentDashboardRefresh;

  @NonNull
  public final NestedScrollView toolFragmentDashboardScroll;

  /**
   * A nested binding, not a View: reach the banner's widgets through its own fields and the banner
   * view itself through its getRoot.
   */
  @NonNull
  public final LayoutBannerNotAuthorizedBinding viewAuthorizedBanner;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so none of the fields
   * below can hold null.
   */
  private ToolFragmentDashboardBinding(@NonNull RelativeLayout rootView,
      @NonNull DetailsBottomBarView bottombar, @NonNull LinearLayout layoutConnection,
      @NonNull LinearLayout layoutConnectionIndicators, @NonNull TextView textPacketNumber,
      @NonNull LinearLayout toolFragmentDashboardContent,
      @NonNull LinearLayout toolFragmentDashboardControls,
      @NonNull SwitchCompat toolFragmentDashboardControlsConnected,
      @NonNull RelativeLayout toolFragmentDashboardControlsConnection,
      @NonNull TextView toolFragmentDashboardControlsConnectionText,
      @NonNull RssiIndicatorView toolFragmentDashboardControlsRssiIndicator,
      @NonNull TextView toolFragmentDashboardControlsTime,
      @NonNull SwipeRefreshLayout toolFragmentDashboardRefresh,
      @NonNull NestedScrollView toolFragmentDashboardScroll,
      @NonNull LayoutBannerNotAuthorizedBinding viewAuthorizedBanner) {
    this.rootView = rootView;
    this.bottombar = bottombar;
    this.layoutConnection = layoutConnection;
    this.layoutConnectionIndicators = layoutConnectionIndicators;
    this.textPacketNumber = textPacketNumber;
    this.toolFragmentDashboardContent = toolFragmentDashboardContent;
    this.toolFragmentDashboardControls = toolFragmentDashboardControls;
    this.toolFragmentDashboardControlsConnected = toolFragmentDashboardControlsConnected;
    this.toolFragmentDashboardControlsConnection = toolFragmentDashboardControlsConnection;
    this.toolFragmentDashboardControlsConnectionText = toolFragmentDashboardControlsConnectionText;
    this.toolFragmentDashboardControlsRssiIndicator = toolFragmentDashboardControlsRssiIndicator;
    this.toolFragmentDashboardControlsTime = toolFragmentDashboardControlsTime;
    this.toolFragmentDashboardRefresh = toolFragmentDashboardRefresh;
    this.toolFragmentDashboardScroll = toolFragmentDashboardScroll;
    this.viewAuthorizedBanner = viewAuthorizedBanner;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; with a null parent the inflater has no container to
   * build layout params from, so the root's own layout_ attributes are not applied.
   */
  @NonNull
  public static ToolFragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root rather than the
    // parent; the parent, when given, still supplies layout params.
    View root = inflater.inflate(R.layout.tool_fragment_dashboard, parent, false);
    if (attachToParent) {
      // Attachment is done by hand instead; parent must be non-null whenever attachToParent is
      // true, or this call throws a NullPointerException.
      parent.addView(root);
    }
    // bind runs after any attachment, so if a required view is missing the exception arrives with
    // the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ToolFragmentDashboardBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed.
    int id;
    // Each failed lookup breaks out of this block to the exception below; the only way out without
    // a break is the return at its end.
    missingId: {
      id = R.id.bottombar;
      // findChildViewById searches the views beneath rootView; the cast throws ClassCastException
      // if the view with this ID has another type.
      DetailsBottomBarView bottombar = (DetailsBottomBarView) ViewBindings.findChildViewById(rootView, id);
      if (bottombar == null) {
        break missingId;
      }

      id = R.id.layout_connection;
      LinearLayout layoutConnection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutConnection == null) {
        break missingId;
      }

      id = R.id.layout_connection_indicators;
      LinearLayout layoutConnectionIndicators = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutConnectionIndicators == null) {
        break missingId;
      }

      id = R.id.text_packet_number;
      TextView textPacketNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPacketNumber == null) {
        break missingId;
      }

      id = R.id.tool_fragment_dashboard_content;
      LinearLayout toolFragmentDashboardContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentDashboardContent == null) {
        break missingId;
      }

      id = R.id.tool_fragment_dashboard_controls;
      LinearLayout toolFragmentDashboardControls = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentDashboardControls == null) {
        break missingId;
      }

      id = R.id.tool_fragment_dashboard_controls_connected;
      SwitchCompat toolFragmentDashboardControlsConnected = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentDashboardControlsConnected == null) {
        break missingId;
      }

      id = R.id.tool_fragment_dashboard_controls_connection;
      RelativeLayout toolFragmentDashboardControlsConnection = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentDashboardControlsConnection == null) {
        break missingId;
      }

      id = R.id.tool_fragment_dashboard_controls_connection_text;
      TextView toolFragmentDashboardControlsConnectionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentDashboardControlsConnectionText == null) {
        break missingId;
      }

      id = R.id.tool_fragment_dashboard_controls_rssi_indicator;
      RssiIndicatorView toolFragmentDashboardControlsRssiIndicator = (RssiIndicatorView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentDashboardControlsRssiIndicator == null) {
        break missingId;
      }

      id = R.id.tool_fragment_dashboard_controls_time;
      TextView toolFragmentDashboardControlsTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentDashboardControlsTime == null) {
        break missingId;
      }

      id = R.id.tool_fragment_dashboard_refresh;
      SwipeRefreshLayout toolFragmentDashboardRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentDashboardRefresh == null) {
        break missingId;
      }

      id = R.id.tool_fragment_dashboard_scroll;
      NestedScrollView toolFragmentDashboardScroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentDashboardScroll == null) {
        break missingId;
      }

      // The banner is looked up as a plain View and wrapped in its own binding class below, rather
      // than cast to a widget type.
      id = R.id.view_authorized_banner;
      View viewAuthorizedBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthorizedBanner == null) {
        break missingId;
      }
      // The nested bind checks the banner's own required views and throws from there if one is
      // absent, before this constructor runs.
      LayoutBannerNotAuthorizedBinding binding_viewAuthorizedBanner = LayoutBannerNotAuthorizedBinding.bind(viewAuthorizedBanner);

      // Arguments must follow the constructor's parameter order; several neighbours share a type
      // (four LinearLayouts, three TextViews), so a swap would compile and silently bind the wrong
      // views.
      return new ToolFragmentDashboardBinding((RelativeLayout) rootView, bottombar,
          layoutConnection, layoutConnectionIndicators, textPacketNumber,
          toolFragmentDashboardContent, toolFragmentDashboardControls,
          toolFragmentDashboardControlsConnected, toolFragmentDashboardControlsConnection,
          toolFragmentDashboardControlsConnectionText, toolFragmentDashboardControlsRssiIndicator,
          toolFragmentDashboardControlsTime, toolFragmentDashboardRefresh,
          toolFragmentDashboardScroll, binding_viewAuthorizedBanner);
    }
    // Reached only by a break; id then holds the first missing ID in lookup order. Example:
    // bottombar is found but layout_connection is absent, so id is R.id.layout_connection and
    // getResourceName returns it in the form package:id/layout_connection.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers get either a fully populated binding or an exception, never null
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
