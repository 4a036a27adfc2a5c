/*
 * Binds a progress layout whose root FrameLayout wraps one ProgressBar. inflate builds the tree
 * and calls bind, which casts the root, finds the bar, and either returns a holder or throws a
 * NullPointerException naming view_progress_bar if the bar is absent.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class LayoutProgressBarBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root itself, so it is the same object as rootView and getRootLayout.
   */
  @NonNull
  public final FrameLayout layoutProgressBarContainer;

  @NonNull
  public final ProgressBar viewProgressBar;

  private LayoutProgressBarBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutProgressBarContainer, @NonNull ProgressBar viewProgressBar) {
    this.rootView = rootView;
    this.layoutProgressBarContainer = layoutProgressBarContainer;
    this.viewProgressBar = viewProgressBar;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attachment to the step below and keeps root the layout's own view;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressBarBinding bind(@NonNull View rootView) {
    // Looks up the required child; on a miss, reports its resource name.
    int id;
    missingId: {
      // Assigned before any ID is set; a root that is not a FrameLayout throws ClassCastException
      // here, not the missing-view error.
      FrameLayout layoutProgressBarContainer = (FrameLayout) rootView;

      id = R.id.view_progress_bar;
      ProgressBar viewProgressBar = ViewBindings.findChildViewById(rootView, id);
      // Only one lookup exists, so a break here always reports view_progress_bar.
      if (viewProgressBar == null) {
        break missingId;
      }

      return new LayoutProgressBarBinding((FrameLayout) rootView, layoutProgressBarContainer,
          viewProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
