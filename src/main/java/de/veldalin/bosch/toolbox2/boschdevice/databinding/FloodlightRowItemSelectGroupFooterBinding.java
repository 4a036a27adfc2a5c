/*
 * Binds a card layout whose only required child is a text view used as an add action. The inflate
 * overloads delegate to bind, which finds that child among the root's descendants and treats the
 * root itself as the card. When the child is absent, bind throws with its resource name, so a
 * constructed binding always holds both views.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class FloodlightRowItemSelectGroupFooterBinding implements ViewBinding {
  /**
   * Same object as floodlightRowItemSelectGroupFooterCard, because bind passes the root for both.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView floodlightRowItemSelectGroupFooterActionAdd;

  @NonNull
  public final CardView floodlightRowItemSelectGroupFooterCard;

  private FloodlightRowItemSelectGroupFooterBinding(@NonNull CardView rootView,
      @NonNull TextView floodlightRowItemSelectGroupFooterActionAdd,
      @NonNull CardView floodlightRowItemSelectGroupFooterCard) {
    this.rootView = rootView;
    this.floodlightRowItemSelectGroupFooterActionAdd = floodlightRowItemSelectGroupFooterActionAdd;
    this.floodlightRowItemSelectGroupFooterCard = floodlightRowItemSelectGroupFooterCard;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightRowItemSelectGroupFooterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightRowItemSelectGroupFooterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below only when requested, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.floodlight_row_item_select_group_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloodlightRowItemSelectGroupFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the search so the error path below can name the view that was not found.
      id = R.id.floodlight_row_item_select_group_footer_action_add;
      TextView floodlightRowItemSelectGroupFooterActionAdd =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemSelectGroupFooterActionAdd == null) {
        break missingId;
      }

      // Here the CardView cast comes after the child lookup, so a missing child is reported before
      // a wrong root type is detected.
      CardView floodlightRowItemSelectGroupFooterCard = (CardView) rootView;

      return new FloodlightRowItemSelectGroupFooterBinding((CardView) rootView,
          floodlightRowItemSelectGroupFooterActionAdd, floodlightRowItemSelectGroupFooterCard);
    }
    // Reached only through the break above, so the message always names the add action view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
