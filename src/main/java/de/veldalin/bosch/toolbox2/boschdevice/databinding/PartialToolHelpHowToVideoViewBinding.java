/*
 * Wraps the partial_tool_help_how_to_video_view layout, whose RelativeLayout root also serves as
 * layoutHowToVideo, together with its arrow button. inflate creates the tree and calls bind. bind
 * needs only one child lookup and throws if the arrow is missing.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class PartialToolHelpHowToVideoViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final RelativeLayout layoutHowToVideo;

  @NonNull
  public final AppCompatImageButton toolHelpHowToVideoArrow;

  private PartialToolHelpHowToVideoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutHowToVideo,
      @NonNull AppCompatImageButton toolHelpHowToVideoArrow) {
    this.rootView = rootView;
    this.layoutHowToVideo = layoutHowToVideo;
    this.toolHelpHowToVideoArrow = toolHelpHowToVideoArrow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolHelpHowToVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialToolHelpHowToVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. When attachToParent is true, the view is added to parent, which must
    // then be non-null.
    View root = inflater.inflate(R.layout.partial_tool_help_how_to_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches only below the root, so the root's own layout cannot be found that
   * way and is cast directly. A root that is not a RelativeLayout fails that cast with
   * ClassCastException.
   */
  @NonNull
  public static PartialToolHelpHowToVideoViewBinding bind(@NonNull View rootView) {
    // The root view itself is the how-to-video layout.
    RelativeLayout layoutHowToVideo = (RelativeLayout) rootView;

    int id = R.id.tool_help_how_to_video_arrow;
    AppCompatImageButton toolHelpHowToVideoArrow = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
    if (toolHelpHowToVideoArrow == null) {
      // With a single required child there is no labelled block. The missing view's name is
      // resolved and thrown in place.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new PartialToolHelpHowToVideoViewBinding((RelativeLayout) rootView, layoutHowToVideo,
        toolHelpHowToVideoArrow);
  }
}
