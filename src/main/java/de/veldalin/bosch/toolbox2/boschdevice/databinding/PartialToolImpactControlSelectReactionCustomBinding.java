/*
 * Binds the custom reaction-selection layout, a RelativeLayout root with twenty required child
 * views covering four reactions: none, shut-off, slow-down and torque. The children are four
 * reaction images, four reaction RelativeLayouts, one LinearLayout, three TextViews and eight
 * plain shadow views, one right and one top shadow per reaction. inflate builds the tree, and bind
 * looks up the children by ID in a fixed order, failing on the first absent one with its resource
 * name. The root is also stored as layoutSelectReaction, so that field and getRoot return one
 * view, and the binding keeps no state beyond these final references.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class PartialToolImpactControlSelectReactionCustomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * One image per reaction; bind requires all four, and a view of another class under one of these
   * IDs fails the typed lookup.
   */
  @NonNull
  public final ImageView imageReactionNone;

  @NonNull
  public final ImageView imageReactionShutOff;

  @NonNull
  public final ImageView imageReactionSlowDown;

  @NonNull
  public final ImageView imageReactionTorque;

  /**
   * The shut-off and slow-down layout IDs carry an auto prefix while none and torque do not; the
   * field names follow the IDs exactly.
   */
  @NonNull
  public final RelativeLayout layoutReactionAutoShutOff;

  @NonNull
  public final RelativeLayout layoutReactionAutoSlowDown;

  @NonNull
  public final RelativeLayout layoutReactionNone;

  @NonNull
  public final RelativeLayout layoutReactionTorque;

  /**
   * The only LinearLayout in this binding, found under layout_reactions_select.
   */
  @NonNull
  public final LinearLayout layoutReactionsSelect;

  /**
   * Not a looked-up child: bind fills it with the root itself, so it is always the same object as
   * getRoot().
   */
  @NonNull
  public final RelativeLayout layoutSelectReaction;

  @NonNull
  public final TextView textReactionShutOff;

  /**
   * Besides the prompt, this binding exposes text labels only for shut-off and torque; bind fails
   * if either is absent.
   */
  @NonNull
  public final TextView textReactionTorque;

  @NonNull
  public final TextView textSelectReaction;

  /**
   * Declared as plain View, so a view of any class under these IDs is accepted and only a missing
   * view makes bind fail.
   */
  @NonNull
  public final View viewShadowRightNone;

  @NonNull
  public final View viewShadowRightShutOff;

  @NonNull
  public final View viewShadowRightSlowDown;

  @NonNull
  public final View viewShadowRightTorque;

  /**
   * The top shadows are looked up after all four right shadows, in the order none, shut-off,
   * slow-down, torque.
   */
  @NonNull
  public final View viewShadowTopNone;

  @NonNull
  public final View viewShadowTopShutOff;

  @NonNull
  public final View viewShadowTopSlowDown;

  @NonNull
  public final View viewShadowTopTorque;

  /**
   * Private, so instances come only from bind. The parameters follow the field order and bind
   * passes its locals in that same order, so adding a view means changing the fields, this list
   * and the call in bind together.
   */
  private PartialToolImpactControlSelectReactionCustomBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageReactionNone, @NonNull ImageView imageReactionShutOff,
      @NonNull ImageView imageReactionSlowDown, @NonNull ImageView imageReactionTorque,
      @NonNull RelativeLayout layoutReactionAutoShutOff,
      @NonNull RelativeLayout layoutReactionAutoSlowDown,
      @NonNull RelativeLayout layoutReactionNone, @NonNull RelativeLayout layoutReactionTorque,
      @NonNull LinearLayout layoutReactionsSelect, @NonNull RelativeLayout layoutSelectReaction,
      @NonNull TextView textReactionShutOff, @NonNull TextView textReactionTorque,
      @NonNull TextView textSelectReaction, @NonNull View viewShadowRightNone,
      @NonNull View viewShadowRightShutOff, @NonNull View viewShadowRightSlowDown,
      @NonNull View viewShadowRightTorque, @NonNull View viewShadowTopNone,
      @NonNull View viewShadowTopShutOff, @NonNull View viewShadowTopSlowDown,
      @NonNull View viewShadowTopTorque) {
    this.rootView = rootView;
    this.imageReactionNone = imageReactionNone;
    this.imageReactionShutOff = imageReactionShutOff;
    this.imageReactionSlowDown = imageReactionSlowDown;
    this.imageReactionTorque = imageReactionTorque;
    this.layoutReactionAutoShutOff = layoutReactionAutoShutOff;
    this.layoutReactionAutoSlowDown = layoutReactionAutoSlowDown;
    this.layoutReactionNone = layoutReactionNone;
    this.layoutReactionTorque = layoutReactionTorque;
    this.layoutReactionsSelect = layoutReactionsSelect;
    this.layoutSelectReaction = layoutSelectReaction;
    this.textReactionShutOff = textReactionShutOff;
    this.textReactionTorque = textReactionTorque;
    this.textSelectReaction = textSelectReaction;
    this.viewShadowRightNone = viewShadowRightNone;
    this.viewShadowRightShutOff = viewShadowRightShutOff;
    this.viewShadowRightSlowDown = viewShadowRightSlowDown;
    this.viewShadowRightTorque = viewShadowRightTorque;
    this.viewShadowTopNone = viewShadowTopNone;
    this.viewShadowTopShutOff = viewShadowTopShutOff;
    this.viewShadowTopSlowDown = viewShadowTopSlowDown;
    this.viewShadowTopTorque = viewShadowTopTorque;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolImpactControlSelectReactionCustomBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialToolImpactControlSelectReactionCustomBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the RelativeLayout root, not the parent, is returned. If
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.partial_tool_impact_control_select_reaction_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialToolImpactControlSelectReactionCustomBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out past the return with id holding that lookup's ID. For example,
    // if all four images and the first three layouts exist but layout_reaction_torque is missing,
    // bind stops at the eighth lookup, the exception names layout_reaction_torque and the
    // remaining twelve lookups never run.
    missingId: {
      id = R.id.image_reaction_none;
      ImageView imageReactionNone = ViewBindings.findChildViewById(rootView, id);
      if (imageReactionNone == null) {
        break missingId;
      }

      id = R.id.image_reaction_shut_off;
      ImageView imageReactionShutOff = ViewBindings.findChildViewById(rootView, id);
      if (imageReactionShutOff == null) {
        break missingId;
      }

      id = R.id.image_reaction_slow_down;
      ImageView imageReactionSlowDown = ViewBindings.findChildViewById(rootView, id);
      if (imageReactionSlowDown == null) {
        break missingId;
      }

      id = R.id.image_reaction_torque;
      ImageView imageReactionTorque = ViewBindings.findChildViewById(rootView, id);
      if (imageReactionTorque == null) {
        break missingId;
      }

      id = R.id.layout_reaction_auto_shut_off;
      RelativeLayout layoutReactionAutoShutOff = ViewBindings.findChildViewById(rootView, id);
      if (layoutReactionAutoShutOff == null) {
        break missingId;
      }

      id = R.id.layout_reaction_auto_slow_down;
      RelativeLayout layoutReactionAutoSlowDown = ViewBindings.findChildViewById(rootView, id);
      if (layoutReactionAutoSlowDown == null) {
        break missingId;
      }

      id = R.id.layout_reaction_none;
      RelativeLayout layoutReactionNone = ViewBindings.findChildViewById(rootView, id);
      if (layoutReactionNone == null) {
        break missingId;
      }

      id = R.id.layout_reaction_torque;
      RelativeLayout layoutReactionTorque = ViewBindings.findChildViewById(rootView, id);
      if (layoutReactionTorque == null) {
        break missingId;
      }

      id = R.id.layout_reactions_select;
      LinearLayout layoutReactionsSelect = ViewBindings.findChildViewById(rootView, id);
      if (layoutReactionsSelect == null) {
        break missingId;
      }

      // Taken from the root, so id is not reassigned and this step cannot be reported as missing;
      // a root of another type throws ClassCastException here.
      RelativeLayout layoutSelectReaction = (RelativeLayout) rootView;

      id = R.id.text_reaction_shut_off;
      TextView textReactionShutOff = ViewBindings.findChildViewById(rootView, id);
      if (textReactionShutOff == null) {
        break missingId;
      }

      id = R.id.text_reaction_torque;
      TextView textReactionTorque = ViewBindings.findChildViewById(rootView, id);
      if (textReactionTorque == null) {
        break missingId;
      }

      id = R.id.text_select_reaction;
      TextView textSelectReaction = ViewBindings.findChildViewById(rootView, id);
      if (textSelectReaction == null) {
        break missingId;
      }

      // The eight shadow lookups run last, right shadows first, so a missing shadow is reported
      // only after every image, layout and text has been found.
      id = R.id.view_shadow_right_none;
      View viewShadowRightNone = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowRightNone == null) {
        break missingId;
      }

      id = R.id.view_shadow_right_shut_off;
      View viewShadowRightShutOff = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowRightShutOff == null) {
        break missingId;
      }

      id = R.id.view_shadow_right_slow_down;
      View viewShadowRightSlowDown = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowRightSlowDown == null) {
        break missingId;
      }

      id = R.id.view_shadow_right_torque;
      View viewShadowRightTorque = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowRightTorque == null) {
        break missingId;
      }

      id = R.id.view_shadow_top_none;
      View viewShadowTopNone = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowTopNone == null) {
        break missingId;
      }

      id = R.id.view_shadow_top_shut_off;
      View viewShadowTopShutOff = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowTopShutOff == null) {
        break missingId;
      }

      id = R.id.view_shadow_top_slow_down;
      View viewShadowTopSlowDown = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowTopSlowDown == null) {
        break missingId;
      }

      id = R.id.view_shadow_top_torque;
      View viewShadowTopTorque = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowTopTorque == null) {
        break missingId;
      }

      // Reached only when all twenty lookups have succeeded. The repeated cast of the root cannot
      // fail here, because the same cast for layoutSelectReaction already succeeded.
      return new PartialToolImpactControlSelectReactionCustomBinding((RelativeLayout) rootView,
          imageReactionNone, imageReactionShutOff, imageReactionSlowDown, imageReactionTorque,
          layoutReactionAutoShutOff, layoutReactionAutoSlowDown, layoutReactionNone,
          layoutReactionTorque, layoutReactionsSelect, layoutSelectReaction, textReactionShutOff,
          textReactionTorque, textSelectReaction, viewShadowRightNone, viewShadowRightShutOff,
          viewShadowRightSlowDown, viewShadowRightTorque, viewShadowTopNone, viewShadowTopShutOff,
          viewShadowTopSlowDown, viewShadowTopTorque);
    }
    // Reached only by a break. getResourceName turns the numeric ID into its package:type/entry
    // name, so the message shows a readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
