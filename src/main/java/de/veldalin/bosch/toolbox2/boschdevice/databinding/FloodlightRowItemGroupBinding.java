/*
 * Holds typed references to the views of the floodlight_row_item_group layout, whose root is a
 * CardView containing an expandable section, a button, a list view and a group-content row. bind
 * looks up the plain views itself. For the view found under floodlight_row_item_group_content_root
 * it calls FloodlightRowItemGroupContentBinding.bind and keeps the nested binding rather than a
 * raw view. Both inflate overloads end in bind, and bind must succeed before the private
 * constructor runs.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.NotScrollableRecyclerView;

public final class FloodlightRowItemGroupBinding {
  /**
   * Same object as floodlightRowItemGroupCard; bind passes rootView for both.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView floodlightRowItemGroupCard;

  @NonNull
  public final LinearLayout floodlightRowItemGroupContentExpanded;

  @NonNull
  public final AppCompatButton floodlightRowItemGroupContentExpandedActionAddToGroup;

  @NonNull
  public final NotScrollableRecyclerView floodlightRowItemGroupContentExpandedListCard;

  /**
   * A nested binding, not a view. Its getRoot gives the LinearLayout found under
   * floodlight_row_item_group_content_root, and its fields give that row's own children.
   */
  @NonNull
  public final FloodlightRowItemGroupContentBinding floodlightRowItemGroupContentRoot;

  @NonNull
  public final ExpandableLinearLayout floodlightRowItemGroupExpandRoot;

  private FloodlightRowItemGroupBinding(@NonNull CardView rootView,
      @NonNull CardView floodlightRowItemGroupCard,
      @NonNull LinearLayout floodlightRowItemGroupContentExpanded,
      @NonNull AppCompatButton floodlightRowItemGroupContentExpandedActionAddToGroup,
      @NonNull NotScrollableRecyclerView floodlightRowItemGroupContentExpandedListCard,
      @NonNull FloodlightRowItemGroupContentBinding floodlightRowItemGroupContentRoot,
      @NonNull ExpandableLinearLayout floodlightRowItemGroupExpandRoot) {
    this.rootView = rootView;
    this.floodlightRowItemGroupCard = floodlightRowItemGroupCard;
    this.floodlightRowItemGroupContentExpanded = floodlightRowItemGroupContentExpanded;
    this.floodlightRowItemGroupContentExpandedActionAddToGroup = floodlightRowItemGroupContentExpandedActionAddToGroup;
    this.floodlightRowItemGroupContentExpandedListCard = floodlightRowItemGroupContentExpandedListCard;
    this.floodlightRowItemGroupContentRoot = floodlightRowItemGroupContentRoot;
    this.floodlightRowItemGroupExpandRoot = floodlightRowItemGroupExpandRoot;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightRowItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightRowItemGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The parent only shapes the LayoutParams, and addView below
    // does the attaching, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.floodlight_row_item_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of steps decides which error surfaces first: the card cast, then the three plain
   * lookups, then the nested bind, then the expand root.
   */
  @NonNull
  public static FloodlightRowItemGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      // The root is cast before any id is assigned, so a root that is not a CardView throws
      // ClassCastException at once, before any child lookup.
      CardView floodlightRowItemGroupCard = (CardView) rootView;

      id = R.id.floodlight_row_item_group_content_expanded;
      LinearLayout floodlightRowItemGroupContentExpanded = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupContentExpanded == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_group_content_expanded_action_add_to_group;
      AppCompatButton floodlightRowItemGroupContentExpandedActionAddToGroup = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupContentExpandedActionAddToGroup == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_group_content_expanded_list_card;
      NotScrollableRecyclerView floodlightRowItemGroupContentExpandedListCard = (NotScrollableRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupContentExpandedListCard == null) {
        break missingId;
      }

      id = R.id.floodlight_row_item_group_content_root;
      View floodlightRowItemGroupContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupContentRoot == null) {
        break missingId;
      }
      // The nested bind runs its own lookups inside the found view and, on a miss, throws its own
      // NullPointerException naming its missing id. That exception leaves this method directly,
      // without reaching the missingId handler below. So a missing header inside the group-content
      // row is reported even if floodlight_row_item_group_expand_root is also absent.
      FloodlightRowItemGroupContentBinding binding_floodlightRowItemGroupContentRoot = FloodlightRowItemGroupContentBinding.bind(floodlightRowItemGroupContentRoot);

      id = R.id.floodlight_row_item_group_expand_root;
      ExpandableLinearLayout floodlightRowItemGroupExpandRoot = (ExpandableLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupExpandRoot == null) {
        break missingId;
      }

      return new FloodlightRowItemGroupBinding((CardView) rootView, floodlightRowItemGroupCard,
          floodlightRowItemGroupContentExpanded, floodlightRowItemGroupContentExpandedActionAddToGroup,
          floodlightRowItemGroupContentExpandedListCard, binding_floodlightRowItemGroupContentRoot,
          floodlightRowItemGroupExpandRoot);
    }
    // id still holds the last lookup that returned null, for example
    // R.id.floodlight_row_item_group_expand_root when every earlier step succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
