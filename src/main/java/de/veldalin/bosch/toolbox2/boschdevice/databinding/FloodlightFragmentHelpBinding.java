/*
 * Gives typed access to the floodlight_fragment_help layout: a FrameLayout root holding a
 * ContentLoadingProgressBar and a WebView. Either inflate overload builds the tree and delegates
 * to bind. bind finds both children in a fixed order and throws if either is absent, so a returned
 * binding always has both fields set and can be used without null checks.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class FloodlightFragmentHelpBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar floodlightFragmentHelpProgressBar;

  @NonNull
  public final WebView floodlightFragmentHelpWebView;

  private FloodlightFragmentHelpBinding(@NonNull FrameLayout rootView,
      @NonNull ContentLoadingProgressBar floodlightFragmentHelpProgressBar,
      @NonNull WebView floodlightFragmentHelpWebView) {
    this.rootView = rootView;
    this.floodlightFragmentHelpProgressBar = floodlightFragmentHelpProgressBar;
    this.floodlightFragmentHelpWebView = floodlightFragmentHelpWebView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightFragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightFragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the root pick up layout params suited to the
    // parent. attachToParent set to true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.floodlight_fragment_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloodlightFragmentHelpBinding bind(@NonNull View rootView) {
    int id;
    // The progress bar is looked up first, then the web view, and the first view missing decides
    // the message. Example: if the progress bar is found but the web view is not, id is left at
    // floodlight_fragment_help_web_view and the exception text ends in
    // id/floodlight_fragment_help_web_view.
    missingId: {
      id = R.id.floodlight_fragment_help_progress_bar;
      ContentLoadingProgressBar floodlightFragmentHelpProgressBar = (ContentLoadingProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFragmentHelpProgressBar == null) {
        break missingId;
      }

      id = R.id.floodlight_fragment_help_web_view;
      WebView floodlightFragmentHelpWebView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFragmentHelpWebView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new FloodlightFragmentHelpBinding((FrameLayout) rootView,
          floodlightFragmentHelpProgressBar, floodlightFragmentHelpWebView);
    }
    // getResourceName turns the numeric id into its readable resource name, so the error shows a
    // name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
