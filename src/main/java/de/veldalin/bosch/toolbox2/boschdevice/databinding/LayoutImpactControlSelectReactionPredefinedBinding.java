/*
 * Binds a reaction-selection layout with three ReactionButton children, a help image, a
 * LinearLayout of reactions, a TextView and the root ConstraintLayout to typed fields. inflate
 * creates the tree and passes its root to bind; bind can also be used on an existing tree. It
 * looks up the children one by one in a fixed order. When all exist it returns a holder with final
 * non-null fields; otherwise it throws a NullPointerException that names the first missing ID.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ReactionButton;

public final class LayoutImpactControlSelectReactionPredefinedBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ReactionButton buttonReactionAutoShutOff;

  @NonNull
  public final ReactionButton buttonReactionAutoSlowDown;

  @NonNull
  public final ReactionButton buttonReactionTorque;

  @NonNull
  public final AppCompatImageView imageSelectReactionHelp;

  @NonNull
  public final LinearLayout layoutReactionsSelect;

  /**
   * Same instance as rootView, assigned in bind from the root itself.
   */
  @NonNull
  public final ConstraintLayout layoutSelectReaction;

  @NonNull
  public final TextView textSelectReaction;

  /**
   * Reached only from bind once every lookup has succeeded.
   */
  private LayoutImpactControlSelectReactionPredefinedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ReactionButton buttonReactionAutoShutOff,
      @NonNull ReactionButton buttonReactionAutoSlowDown,
      @NonNull ReactionButton buttonReactionTorque,
      @NonNull AppCompatImageView imageSelectReactionHelp,
      @NonNull LinearLayout layoutReactionsSelect,
      @NonNull ConstraintLayout layoutSelectReaction, @NonNull TextView textSelectReaction) {
    this.rootView = rootView;
    this.buttonReactionAutoShutOff = buttonReactionAutoShutOff;
    this.buttonReactionAutoSlowDown = buttonReactionAutoSlowDown;
    this.buttonReactionTorque = buttonReactionTorque;
    this.imageSelectReactionHelp = imageSelectReactionHelp;
    this.layoutReactionsSelect = layoutReactionsSelect;
    this.layoutSelectReaction = layoutSelectReaction;
    this.textSelectReaction = textSelectReaction;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LayoutImpactControlSelectReactionPredefinedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root stays detached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImpactControlSelectReactionPredefinedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's top view instead of parent, which is
    // why attachment is done separately below.
    View root = inflater.inflate(R.layout.layout_impact_control_select_reaction_predefined, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImpactControlSelectReactionPredefinedBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first miss, reports its resource name.
    int id;
    // A break leaves id pointing at the lookup that failed. Example: if
    // button_reaction_auto_shut_off is absent, id is still R.id.button_reaction_auto_shut_off and
    // none of the later lookups run.
    missingId: {
      id = R.id.button_reaction_auto_shut_off;
      ReactionButton buttonReactionAutoShutOff = ViewBindings.findChildViewById(rootView, id);
      if (buttonReactionAutoShutOff == null) {
        break missingId;
      }

      id = R.id.button_reaction_auto_slow_down;
      ReactionButton buttonReactionAutoSlowDown = ViewBindings.findChildViewById(rootView, id);
      if (buttonReactionAutoSlowDown == null) {
        break missingId;
      }

      id = R.id.button_reaction_torque;
      ReactionButton buttonReactionTorque = ViewBindings.findChildViewById(rootView, id);
      if (buttonReactionTorque == null) {
        break missingId;
      }

      id = R.id.image_select_reaction_help;
      AppCompatImageView imageSelectReactionHelp = ViewBindings.findChildViewById(rootView, id);
      if (imageSelectReactionHelp == null) {
        break missingId;
      }

      id = R.id.layout_reactions_select;
      LinearLayout layoutReactionsSelect = ViewBindings.findChildViewById(rootView, id);
      if (layoutReactionsSelect == null) {
        break missingId;
      }

      // The root is this layout, so it needs no search and leaves id unchanged.
      ConstraintLayout layoutSelectReaction = (ConstraintLayout) rootView;

      id = R.id.text_select_reaction;
      TextView textSelectReaction = ViewBindings.findChildViewById(rootView, id);
      if (textSelectReaction == null) {
        break missingId;
      }

      // Hands rootView over twice: as the private root and as layoutSelectReaction.
      return new LayoutImpactControlSelectReactionPredefinedBinding((ConstraintLayout) rootView,
          buttonReactionAutoShutOff, buttonReactionAutoSlowDown, buttonReactionTorque,
          imageSelectReactionHelp, layoutReactionsSelect, layoutSelectReaction,
          textSelectReaction);
    }
    // Resolves the failing ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
