/*
 * Collects the views of the tool_feature_impact_control layout into typed final fields, so callers
 * can reach each widget without their own lookups. Both inflate overloads end in bind. bind
 * resolves every required child id under the root, casts each result and passes them all to the
 * private constructor, so a binding exists only once every view has been found. The root must be
 * an ExpandableLinearLayout, and it is held twice: as the private root and as
 * layoutToolFeatureImpactControlExpandable. A view that cannot be found stops bind with a
 * NullPointerException that names the first missing id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

/**
 * Instances come only from bind, because the constructor is private. Every field is final, so a
 * binding keeps pointing at the views of one inflation for as long as it lives.
 */
public final class ToolFeatureImpactControlBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is the same object as
   * layoutToolFeatureImpactControlExpandable.
   */
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final FlippingImageButton buttonToolFeatureImpactControlExpanding;

  /**
   * Typed as a plain View, so bind does no cast here and accepts a view of any class that carries
   * this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageArrowNextA;

  @NonNull
  public final ImageView imageArrowNextB;

  @NonNull
  public final ImageView imagePositionA;

  @NonNull
  public final ImageView imagePositionB;

  @NonNull
  public final RelativeLayout layoutModeA;

  @NonNull
  public final RelativeLayout layoutModeB;

  @NonNull
  public final RelativeLayout layoutToolFeatureImpactControlContent;

  /**
   * Not looked up by id. bind fills it with the root view itself, so this field and getRoot()
   * return the same instance.
   */
  @NonNull
  public final ExpandableLinearLayout layoutToolFeatureImpactControlExpandable;

  @NonNull
  public final RelativeLayout layoutToolFeatureImpactControlHeader;

  @NonNull
  public final TextView textModeNameA;

  @NonNull
  public final TextView textModeNameB;

  @NonNull
  public final TextView textReactionDirectionLeftA;

  @NonNull
  public final TextView textReactionDirectionLeftB;

  @NonNull
  public final TextView textReactionDirectionRightA;

  @NonNull
  public final TextView textReactionDirectionRightB;

  @NonNull
  public final TextView textToolFeatureImpactControlHeader;

  /**
   * Only bind calls this, and only after all lookups returned non-null. It stores the references
   * and checks nothing, so the non-null guarantee rests entirely on bind.
   */
  private ToolFeatureImpactControlBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull FlippingImageButton buttonToolFeatureImpactControlExpanding,
      @NonNull View divider, @NonNull ImageView imageArrowNextA, @NonNull ImageView imageArrowNextB,
      @NonNull ImageView imagePositionA, @NonNull ImageView imagePositionB,
      @NonNull RelativeLayout layoutModeA, @NonNull RelativeLayout layoutModeB,
      @NonNull RelativeLayout layoutToolFeatureImpactControlContent,
      @NonNull ExpandableLinearLayout layoutToolFeatureImpactControlExpandable,
      @NonNull RelativeLayout layoutToolFeatureImpactControlHeader,
      @NonNull TextView textModeNameA, @NonNull TextView textModeNameB,
      @NonNull TextView textReactionDirectionLeftA, @NonNull TextView textReactionDirectionLeftB,
      @NonNull TextView textReactionDirectionRightA,
      @NonNull TextView textReactionDirectionRightB,
      @NonNull TextView textToolFeatureImpactControlHeader) {
    this.rootView = rootView;
    this.buttonToolFeatureImpactControlExpanding = buttonToolFeatureImpactControlExpanding;
    this.divider = divider;
    this.imageArrowNextA = imageArrowNextA;
    this.imageArrowNextB = imageArrowNextB;
    this.imagePositionA = imagePositionA;
    this.imagePositionB = imagePositionB;
    this.layoutModeA = layoutModeA;
    this.layoutModeB = layoutModeB;
    this.layoutToolFeatureImpactControlContent = layoutToolFeatureImpactControlContent;
    this.layoutToolFeatureImpactControlExpandable = layoutToolFeatureImpactControlExpandable;
    this.layoutToolFeatureImpactControlHeader = layoutToolFeatureImpactControlHeader;
    this.textModeNameA = textModeNameA;
    this.textModeNameB = textModeNameB;
    this.textReactionDirectionLeftA = textReactionDirectionLeftA;
    this.textReactionDirectionLeftB = textReactionDirectionLeftB;
    this.textReactionDirectionRightA = textReactionDirectionRightA;
    this.textReactionDirectionRightB = textReactionDirectionRightB;
    this.textToolFeatureImpactControlHeader = textToolFeatureImpactControlHeader;
  }

  /**
   * Returns the concrete ExpandableLinearLayout type, which is narrower than the View declared by
   * the ViewBinding interface, so callers can use that widget's methods without a cast.
   */
  @Override
  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so the root gets no layout params from a container; the
   * caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static ToolFeatureImpactControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it
   * directly.
   */
  @NonNull
  public static ToolFeatureImpactControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the call returns the layout's own root rather
    // than parent, which is the view bind expects. parent is still passed so the root's layout
    // params are generated from it.
    View root = inflater.inflate(R.layout.tool_feature_impact_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view already inflated from this layout. Ids are looked up in a fixed order, and
   * the first null leaves the labelled block with id still holding that view's id. For example, if
   * text_mode_name_b is absent, the lookups from the expanding button through text_mode_name_a
   * succeed, break leaves id = R.id.text_mode_name_b, and the exception names that resource. A
   * view whose class differs from its field type fails with ClassCastException instead.
   */
  @NonNull
  public static ToolFeatureImpactControlBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Every break inside this block jumps straight to the throw below it; the only other way out
    // is the return at the end of the block.
    missingId: {
      id = R.id.button_tool_feature_impact_control_expanding;
      FlippingImageButton buttonToolFeatureImpactControlExpanding = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonToolFeatureImpactControlExpanding == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image_arrow_next_a;
      ImageView imageArrowNextA = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageArrowNextA == null) {
        break missingId;
      }

      id = R.id.image_arrow_next_b;
      ImageView imageArrowNextB = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageArrowNextB == null) {
        break missingId;
      }

      id = R.id.image_position_a;
      ImageView imagePositionA = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imagePositionA == null) {
        break missingId;
      }

      id = R.id.image_position_b;
      ImageView imagePositionB = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imagePositionB == null) {
        break missingId;
      }

      id = R.id.layout_mode_a;
      RelativeLayout layoutModeA = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutModeA == null) {
        break missingId;
      }

      id = R.id.layout_mode_b;
      RelativeLayout layoutModeB = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutModeB == null) {
        break missingId;
      }

      id = R.id.layout_tool_feature_impact_control_content;
      RelativeLayout layoutToolFeatureImpactControlContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutToolFeatureImpactControlContent == null) {
        break missingId;
      }

      // No lookup happens here, because this view is the root itself. id keeps its previous value
      // and nothing can be missing. A root of another class fails this cast with
      // ClassCastException before the header lookup runs.
      ExpandableLinearLayout layoutToolFeatureImpactControlExpandable = (ExpandableLinearLayout) rootView;

      id = R.id.layout_tool_feature_impact_control_header;
      RelativeLayout layoutToolFeatureImpactControlHeader = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutToolFeatureImpactControlHeader == null) {
        break missingId;
      }

      id = R.id.text_mode_name_a;
      TextView textModeNameA = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textModeNameA == null) {
        break missingId;
      }

      id = R.id.text_mode_name_b;
      TextView textModeNameB = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textModeNameB == null) {
        break missingId;
      }

      id = R.id.text_reaction_direction_left_a;
      TextView textReactionDirectionLeftA = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textReactionDirectionLeftA == null) {
        break missingId;
      }

      id = R.id.text_reaction_direction_left_b;
      TextView textReactionDirectionLeftB = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textReactionDirectionLeftB == null) {
        break missingId;
      }

      id = R.id.text_reaction_direction_right_a;
      TextView textReactionDirectionRightA = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textReactionDirectionRightA == null) {
        break missingId;
      }

      id = R.id.text_reaction_direction_right_b;
      TextView textReactionDirectionRightB = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textReactionDirectionRightB == null) {
        break missingId;
      }

      id = R.id.text_tool_feature_impact_control_header;
      TextView textToolFeatureImpactControlHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolFeatureImpactControlHeader == null) {
        break missingId;
      }

      // Reached only when every lookup was non-null. The root is cast again for the first argument
      // and is the same object passed as layoutToolFeatureImpactControlExpandable.
      return new ToolFeatureImpactControlBinding((ExpandableLinearLayout) rootView,
          buttonToolFeatureImpactControlExpanding, divider, imageArrowNextA, imageArrowNextB,
          imagePositionA, imagePositionB, layoutModeA, layoutModeB,
          layoutToolFeatureImpactControlContent, layoutToolFeatureImpactControlExpandable,
          layoutToolFeatureImpactControlHeader, textModeNameA, textModeNameB,
          textReactionDirectionLeftA, textReactionDirectionLeftB, textReactionDirectionRightA,
          textReactionDirectionRightB, textToolFeatureImpactControlHeader);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no throws clause. It signals that the view passed to bind lacks a
    // child this binding requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
