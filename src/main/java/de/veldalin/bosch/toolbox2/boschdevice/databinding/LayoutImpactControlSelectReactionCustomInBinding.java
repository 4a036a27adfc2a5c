/*
 * Binds a reaction-selection layout to typed fields: four ReactionButton children, a help image, a
 * LinearLayout of reactions, a direction TextView and the root ConstraintLayout. inflate builds
 * the view tree and hands its root to bind, which checks the children in a fixed order and stops
 * at the first absent one. A complete set produces a holder whose fields are final and non-null.
 * Any gap throws a NullPointerException naming that resource, so no partial binding is ever
 * returned.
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

public final class LayoutImpactControlSelectReactionCustomInBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ReactionButton buttonReactionAutoShutOffIn;

  @NonNull
  public final ReactionButton buttonReactionAutoSlowDownIn;

  @NonNull
  public final ReactionButton buttonReactionNoneIn;

  @NonNull
  public final ReactionButton buttonReactionTorqueIn;

  @NonNull
  public final AppCompatImageView imageTighteningReactionHelp;

  @NonNull
  public final LinearLayout layoutReactionsSelect;

  /**
   * Same object as rootView, taken by cast in bind rather than by search.
   */
  @NonNull
  public final ConstraintLayout layoutSelectReaction;

  @NonNull
  public final TextView textDirection;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private LayoutImpactControlSelectReactionCustomInBinding(@NonNull ConstraintLayout rootView,
      @NonNull ReactionButton buttonReactionAutoShutOffIn,
      @NonNull ReactionButton buttonReactionAutoSlowDownIn,
      @NonNull ReactionButton buttonReactionNoneIn, @NonNull ReactionButton buttonReactionTorqueIn,
      @NonNull AppCompatImageView imageTighteningReactionHelp,
      @NonNull LinearLayout layoutReactionsSelect,
      @NonNull ConstraintLayout layoutSelectReaction, @NonNull TextView textDirection) {
    this.rootView = rootView;
    this.buttonReactionAutoShutOffIn = buttonReactionAutoShutOffIn;
    this.buttonReactionAutoSlowDownIn = buttonReactionAutoSlowDownIn;
    this.buttonReactionNoneIn = buttonReactionNoneIn;
    this.buttonReactionTorqueIn = buttonReactionTorqueIn;
    this.imageTighteningReactionHelp = imageTighteningReactionHelp;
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
  public static LayoutImpactControlSelectReactionCustomInBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImpactControlSelectReactionCustomInBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the step below, so root is the layout's top view whether or not a
    // parent is given; a non-null parent supplies its layout parameters.
    View root = inflater.inflate(R.layout.layout_impact_control_select_reaction_custom_in, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; the view is attached before bind runs, so it
      // remains attached if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImpactControlSelectReactionCustomInBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first miss, reports its resource name.
    int id;
    // Each failed lookup breaks here with id naming the view it sought. Example: if the first five
    // children exist and layout_reactions_select does not, id is R.id.layout_reactions_select and
    // text_direction is never checked.
    missingId: {
      id = R.id.button_reaction_auto_shut_off_in;
      ReactionButton buttonReactionAutoShutOffIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonReactionAutoShutOffIn == null) {
        break missingId;
      }

      id = R.id.button_reaction_auto_slow_down_in;
      ReactionButton buttonReactionAutoSlowDownIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonReactionAutoSlowDownIn == null) {
        break missingId;
      }

      id = R.id.button_reaction_none_in;
      ReactionButton buttonReactionNoneIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonReactionNoneIn == null) {
        break missingId;
      }

      id = R.id.button_reaction_torque_in;
      ReactionButton buttonReactionTorqueIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonReactionTorqueIn == null) {
        break missingId;
      }

      id = R.id.image_tightening_reaction_help;
      AppCompatImageView imageTighteningReactionHelp = ViewBindings.findChildViewById(rootView, id);
      if (imageTighteningReactionHelp == null) {
        break missingId;
      }

      id = R.id.layout_reactions_select;
      LinearLayout layoutReactionsSelect = ViewBindings.findChildViewById(rootView, id);
      if (layoutReactionsSelect == null) {
        break missingId;
      }

      // The root is this layout itself, so no ID is set and no search is needed; a root that is
      // not a ConstraintLayout throws ClassCastException instead of the missing-view error.
      ConstraintLayout layoutSelectReaction = (ConstraintLayout) rootView;

      id = R.id.text_direction;
      TextView textDirection = ViewBindings.findChildViewById(rootView, id);
      if (textDirection == null) {
        break missingId;
      }

      // Passes rootView twice, as the private root and as layoutSelectReaction.
      return new LayoutImpactControlSelectReactionCustomInBinding((ConstraintLayout) rootView,
          buttonReactionAutoShutOffIn, buttonReactionAutoSlowDownIn, buttonReactionNoneIn,
          buttonReactionTorqueIn, imageTighteningReactionHelp, layoutReactionsSelect,
          layoutSelectReaction, textDirection);
    }
    // getResourceName gives the package:type/entry name, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
