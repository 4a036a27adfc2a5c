/*
 * Binds a reaction-selection layout to typed fields: three ReactionButton children, a divider, a
 * help image, a LinearLayout of reactions, a direction TextView and the root ConstraintLayout.
 * Both inflate overloads end in bind, which can also be handed an existing tree. bind searches the
 * children in declaration order and gives up at the first that is missing. Success returns a
 * holder with final, non-null fields; failure throws a NullPointerException naming the missing
 * resource.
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

public final class LayoutImpactControlSelectReactionCustomOutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ReactionButton buttonReactionAbrOut;

  @NonNull
  public final ReactionButton buttonReactionAutoSlowDownOut;

  @NonNull
  public final ReactionButton buttonReactionNoneOut;

  /**
   * Declared as plain View, so whatever view class carries divider_reaction is accepted.
   */
  @NonNull
  public final View dividerReaction;

  @NonNull
  public final AppCompatImageView imageUntighteningReactionHelp;

  @NonNull
  public final LinearLayout layoutReactionsSelect;

  /**
   * Refers to the same ConstraintLayout as rootView.
   */
  @NonNull
  public final ConstraintLayout layoutSelectReaction;

  @NonNull
  public final TextView textDirection;

  private LayoutImpactControlSelectReactionCustomOutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ReactionButton buttonReactionAbrOut,
      @NonNull ReactionButton buttonReactionAutoSlowDownOut,
      @NonNull ReactionButton buttonReactionNoneOut, @NonNull View dividerReaction,
      @NonNull AppCompatImageView imageUntighteningReactionHelp,
      @NonNull LinearLayout layoutReactionsSelect,
      @NonNull ConstraintLayout layoutSelectReaction, @NonNull TextView textDirection) {
    this.rootView = rootView;
    this.buttonReactionAbrOut = buttonReactionAbrOut;
    this.buttonReactionAutoSlowDownOut = buttonReactionAutoSlowDownOut;
    this.buttonReactionNoneOut = buttonReactionNoneOut;
    this.dividerReaction = dividerReaction;
    this.imageUntighteningReactionHelp = imageUntighteningReactionHelp;
    this.layoutReactionsSelect = layoutReactionsSelect;
    this.layoutSelectReaction = layoutSelectReaction;
    this.textDirection = textDirection;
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
  public static LayoutImpactControlSelectReactionCustomOutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImpactControlSelectReactionCustomOutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root is this layout's own top view rather than
    // parent; parent, when given, only shapes the layout parameters.
    View root = inflater.inflate(R.layout.layout_impact_control_select_reaction_custom_out, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; attachment happens before bind, so a bind
      // failure leaves the view in place.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImpactControlSelectReactionCustomOutBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first miss, reports its resource name.
    int id;
    // Breaking out leaves id on the lookup that failed, and only that ID is reported. Example:
    // with all three buttons present but divider_reaction absent, the message names
    // divider_reaction and the later lookups are skipped.
    missingId: {
      id = R.id.button_reaction_abr_out;
      ReactionButton buttonReactionAbrOut = ViewBindings.findChildViewById(rootView, id);
      if (buttonReactionAbrOut == null) {
        break missingId;
      }

      id = R.id.button_reaction_auto_slow_down_out;
      ReactionButton buttonReactionAutoSlowDownOut = ViewBindings.findChildViewById(rootView, id);
      if (buttonReactionAutoSlowDownOut == null) {
        break missingId;
      }

      id = R.id.button_reaction_none_out;
      ReactionButton buttonReactionNoneOut = ViewBindings.findChildViewById(rootView, id);
      if (buttonReactionNoneOut == null) {
        break missingId;
      }

      id = R.id.divider_reaction;
      // The generic result is cast to the variable's type on assignment, so here any class passes.
      // The ReactionButton, image, LinearLayout and TextView lookups throw ClassCastException on a
      // view of another class.
      View dividerReaction = ViewBindings.findChildViewById(rootView, id);
      if (dividerReaction == null) {
        break missingId;
      }

      id = R.id.image_untightening_reaction_help;
      AppCompatImageView imageUntighteningReactionHelp = ViewBindings.findChildViewById(rootView, id);
      if (imageUntighteningReactionHelp == null) {
        break missingId;
      }

      id = R.id.layout_reactions_select;
      LinearLayout layoutReactionsSelect = ViewBindings.findChildViewById(rootView, id);
      if (layoutReactionsSelect == null) {
        break missingId;
      }

      // Taken from the root directly, since the root is this view; no ID is recorded for it.
      ConstraintLayout layoutSelectReaction = (ConstraintLayout) rootView;

      id = R.id.text_direction;
      TextView textDirection = ViewBindings.findChildViewById(rootView, id);
      if (textDirection == null) {
        break missingId;
      }

      // The cast on rootView fails with ClassCastException for any other root type, even after
      // every child was found.
      return new LayoutImpactControlSelectReactionCustomOutBinding((ConstraintLayout) rootView,
          buttonReactionAbrOut, buttonReactionAutoSlowDownOut, buttonReactionNoneOut,
          dividerReaction, imageUntighteningReactionHelp, layoutReactionsSelect,
          layoutSelectReaction, textDirection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
