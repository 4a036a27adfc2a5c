/*
 * Binds the kick-back control layout, whose root must be a ConstraintLayout, into typed fields.
 * bind finds the guideline, the three text views and the seek bar by id, takes the root itself as
 * toolFeatureKickBackControlContent, and passes everything to the private constructor. A missing
 * id ends bind with a NullPointerException naming it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolFeatureKickBackControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a View inside the ConstraintLayout, so it is looked up and required like the
   * other children.
   */
  @NonNull
  public final Guideline guidelineKickBack;

  @NonNull
  public final TextView kickBackTitle;

  @NonNull
  public final TextView labelEarlier;

  @NonNull
  public final TextView labelLater;

  /**
   * The root itself, not a child; it is the same instance that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout toolFeatureKickBackControlContent;

  @NonNull
  public final SeekBar toolFeatureKickBackControlSeekBar;

  private ToolFeatureKickBackControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineKickBack, @NonNull TextView kickBackTitle,
      @NonNull TextView labelEarlier, @NonNull TextView labelLater,
      @NonNull ConstraintLayout toolFeatureKickBackControlContent,
      @NonNull SeekBar toolFeatureKickBackControlSeekBar) {
    this.rootView = rootView;
    this.guidelineKickBack = guidelineKickBack;
    this.kickBackTitle = kickBackTitle;
    this.labelEarlier = labelEarlier;
    this.labelLater = labelLater;
    this.toolFeatureKickBackControlContent = toolFeatureKickBackControlContent;
    this.toolFeatureKickBackControlSeekBar = toolFeatureKickBackControlSeekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureKickBackControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it. The
   * inflater never attaches, so the returned view is always this layout's root.
   */
  @NonNull
  public static ToolFeatureKickBackControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tool_feature_kick_back_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up ids in order and stops at the first null. For example, if label_later is absent, id
   * keeps R.id.label_later and the exception names it. A view of another class fails its cast with
   * ClassCastException instead.
   */
  @NonNull
  public static ToolFeatureKickBackControlBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.guideline_kick_back;
      Guideline guidelineKickBack = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineKickBack == null) {
        break missingId;
      }

      id = R.id.kick_back_title;
      TextView kickBackTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (kickBackTitle == null) {
        break missingId;
      }

      id = R.id.label_earlier;
      TextView labelEarlier = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelEarlier == null) {
        break missingId;
      }

      id = R.id.label_later;
      TextView labelLater = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelLater == null) {
        break missingId;
      }

      // No lookup happens here, so id is not changed. A root that is not a ConstraintLayout fails
      // this cast.
      ConstraintLayout toolFeatureKickBackControlContent = (ConstraintLayout) rootView;

      id = R.id.tool_feature_kick_back_control_seek_bar;
      SeekBar toolFeatureKickBackControlSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (toolFeatureKickBackControlSeekBar == null) {
        break missingId;
      }

      return new ToolFeatureKickBackControlBinding((ConstraintLayout) rootView,
          guidelineKickBack, kickBackTitle, labelEarlier, labelLater, toolFeatureKickBackControlContent,
          toolFeatureKickBackControlSeekBar);
    }
    // getResourceName gives the id as package:type/name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
