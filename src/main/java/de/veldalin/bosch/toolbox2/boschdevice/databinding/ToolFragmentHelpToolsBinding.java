/*
 * Binds the tool_fragment_help_tools layout, in which only the root and the YouTube frame are
 * guaranteed. bind looks up twelve optional views and stores each as found, null or not, and
 * throws only when the YouTube frame is absent. The root is kept as a plain View without a cast,
 * and the container field refers to that same root object. Callers reach the inflated views
 * through the public fields and must null-check every optional one.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolFragmentHelpToolsBinding implements ViewBinding {
  /**
   * Typed as View and never cast, so bind accepts a root of any View class.
   */
  @NonNull
  private final View rootView;

  @Nullable
  public final View detailsPaneInsideSeparator;

  @Nullable
  public final AppCompatImageView detailsPaneLeftIcon;

  @Nullable
  public final RelativeLayout detailsPaneNavigationBar;

  @Nullable
  public final AppCompatImageView detailsPaneRightIcon;

  @Nullable
  public final TextView detailsPaneTitle;

  @Nullable
  public final TextView helpContentTextView;

  @Nullable
  public final ImageView masterPaneBackIcon;

  @Nullable
  public final View masterPaneInsideSeparator;

  @Nullable
  public final RelativeLayout masterPaneNavigationBar;

  @Nullable
  public final TextView masterPaneTitle;

  @Nullable
  public final View paneSeparator;

  /**
   * The same object as rootView: bind assigns the root itself, so this field is never null and
   * needs no lookup.
   */
  @NonNull
  public final View toolFragmentHelpToolsContainer;

  /**
   * The only child view that bind requires; its absence makes bind throw.
   */
  @NonNull
  public final FrameLayout toolFragmentHelpYoutube;

  @Nullable
  public final ListView toolsHelpList;

  /**
   * Stores every argument as given, nulls included, without any checks.
   */
  private ToolFragmentHelpToolsBinding(@NonNull View rootView,
      @Nullable View detailsPaneInsideSeparator, @Nullable AppCompatImageView detailsPaneLeftIcon,
      @Nullable RelativeLayout detailsPaneNavigationBar,
      @Nullable AppCompatImageView detailsPaneRightIcon, @Nullable TextView detailsPaneTitle,
      @Nullable TextView helpContentTextView, @Nullable ImageView masterPaneBackIcon,
      @Nullable View masterPaneInsideSeparator, @Nullable RelativeLayout masterPaneNavigationBar,
      @Nullable TextView masterPaneTitle, @Nullable View paneSeparator,
      @NonNull View toolFragmentHelpToolsContainer, @NonNull FrameLayout toolFragmentHelpYoutube,
      @Nullable ListView toolsHelpList) {
    this.rootView = rootView;
    this.detailsPaneInsideSeparator = detailsPaneInsideSeparator;
    this.detailsPaneLeftIcon = detailsPaneLeftIcon;
    this.detailsPaneNavigationBar = detailsPaneNavigationBar;
    this.detailsPaneRightIcon = detailsPaneRightIcon;
    this.detailsPaneTitle = detailsPaneTitle;
    this.helpContentTextView = helpContentTextView;
    this.masterPaneBackIcon = masterPaneBackIcon;
    this.masterPaneInsideSeparator = masterPaneInsideSeparator;
    this.masterPaneNavigationBar = masterPaneNavigationBar;
    this.masterPaneTitle = masterPaneTitle;
    this.paneSeparator = paneSeparator;
    this.toolFragmentHelpToolsContainer = toolFragmentHelpToolsContainer;
    this.toolFragmentHelpYoutube = toolFragmentHelpYoutube;
    this.toolsHelpList = toolsHelpList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFragmentHelpToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFragmentHelpToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView below, so a parent is required in
    // that case.
    View root = inflater.inflate(R.layout.tool_fragment_help_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFragmentHelpToolsBinding bind(@NonNull View rootView) {
    // Only the YouTube frame is required; all other views may be absent.
    View detailsPaneInsideSeparator = ViewBindings.findChildViewById(rootView, R.id.details_pane_inside_separator);
    // Casting a null result is allowed in Java, so a missing view passes through as null; a view
    // present under this id but of another type throws ClassCastException.
    AppCompatImageView detailsPaneLeftIcon =
        (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.details_pane_left_icon);
    RelativeLayout detailsPaneNavigationBar =
        (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.details_pane_navigation_bar);
    AppCompatImageView detailsPaneRightIcon =
        (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.details_pane_right_icon);
    TextView detailsPaneTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.details_pane_title);
    TextView helpContentTextView =
        (TextView) ViewBindings.findChildViewById(rootView, R.id.help_content_text_view);
    ImageView masterPaneBackIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.master_pane_back_icon);
    View masterPaneInsideSeparator = ViewBindings.findChildViewById(rootView, R.id.master_pane_inside_separator);
    RelativeLayout masterPaneNavigationBar =
        (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.master_pane_navigation_bar);
    TextView masterPaneTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.master_pane_title);
    View paneSeparator = ViewBindings.findChildViewById(rootView, R.id.pane_separator);

    // The root itself fills this field rather than a lookup, which is why it can be @NonNull while
    // most other fields are not.
    View toolFragmentHelpToolsContainer = rootView;

    // Checked after all the optional lookups above; on failure, getResourceName turns the id into
    // the resource name shown in the message.
    int id = R.id.tool_fragment_help_youtube;
    FrameLayout toolFragmentHelpYoutube = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
    if (toolFragmentHelpYoutube == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Queried only after the required check, so a missing YouTube frame throws before this lookup
    // runs.
    ListView toolsHelpList = (ListView) ViewBindings.findChildViewById(rootView, R.id.tools_help_list);

    // Several parameters share a type (View, TextView, RelativeLayout), so arguments swapped among
    // them would still compile; their order must match the constructor exactly.
    return new ToolFragmentHelpToolsBinding(rootView, detailsPaneInsideSeparator,
        detailsPaneLeftIcon, detailsPaneNavigationBar, detailsPaneRightIcon, detailsPaneTitle,
        helpContentTextView, masterPaneBackIcon, masterPaneInsideSeparator,
        masterPaneNavigationBar, masterPaneTitle, paneSeparator, toolFragmentHelpToolsContainer,
        toolFragmentHelpYoutube, toolsHelpList);
  }
}
