/*
 * Gives typed access to a reaction button laid out in a RelativeLayout: an image, a text, and two
 * shadow views. The root is also exposed as layoutReactionButton. The inflate overloads inflate
 * the reaction button layout and then call bind. bind finds each child by id in turn and
 * constructs the binding only when every child is present; otherwise it throws a
 * NullPointerException naming the first absent id.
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

public final class ReactionButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageReaction;

  @NonNull
  public final RelativeLayout layoutReactionButton;

  @NonNull
  public final TextView textReaction;

  /**
   * This field is typed as plain View, so bind stores the lookup result without a cast and accepts
   * a view of any class with this id.
   */
  @NonNull
  public final View viewShadowRight;

  @NonNull
  public final View viewShadowTop;

  private ReactionButtonBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageReaction,
      @NonNull RelativeLayout layoutReactionButton, @NonNull TextView textReaction,
      @NonNull View viewShadowRight, @NonNull View viewShadowTop) {
    this.rootView = rootView;
    this.imageReaction = imageReaction;
    this.layoutReactionButton = layoutReactionButton;
    this.textReaction = textReaction;
    this.viewShadowRight = viewShadowRight;
    this.viewShadowTop = viewShadowTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReactionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReactionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when a parent is given. The root is added manually only when
    // attachToParent is true, which makes a non-null parent a precondition in that case.
    View root = inflater.inflate(R.layout.reaction_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReactionButtonBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // The lookup order is image_reaction, text_reaction, view_shadow_right, view_shadow_top. A
    // missing image is reported even if the shadows are absent too.
    missingId: {
      id = R.id.image_reaction;
      ImageView imageReaction = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageReaction == null) {
        break missingId;
      }

      // findChildViewById does not match the root itself, so the view that is the root comes from
      // the cast. This step cannot trigger the missing-id path.
      RelativeLayout layoutReactionButton = (RelativeLayout) rootView;

      id = R.id.text_reaction;
      TextView textReaction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textReaction == null) {
        break missingId;
      }

      id = R.id.view_shadow_right;
      View viewShadowRight = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowRight == null) {
        break missingId;
      }

      id = R.id.view_shadow_top;
      View viewShadowTop = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowTop == null) {
        break missingId;
      }

      return new ReactionButtonBinding((RelativeLayout) rootView, imageReaction,
          layoutReactionButton, textReaction, viewShadowRight, viewShadowTop);
    }
    // id still holds the lookup that failed, and getResourceName converts it to a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
