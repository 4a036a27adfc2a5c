/*
 * Wraps the floodlight_row_item_group_migrated layout so callers get typed fields for its views.
 * The layout has a CardView root that holds an expandable area, a list, an add-to-group button and
 * an included content block. Either inflate overload inflates the layout and passes the root to
 * bind. bind looks up each required child by id in a fixed order, then either returns a fully
 * populated binding or throws naming the first id it could not find. The included content view is
 * handed to FloodlightRowItemGroupContentMigratedBinding.bind, so callers reach its inner views
 * through that nested binding rather than through a raw View.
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
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.NotScrollableRecyclerView;

public final class FloodlightRowItemGroupMigratedBinding implements ViewBinding {
  /**
   * Holds the same object as floodlightRowItemGroupCard, because bind casts the one root view into
   * both; getRoot returns this field.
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
   * Nested binding built in bind from the view with id floodlight_row_item_group_content_root; the
   * inner views are read through its own fields.
   */
  @NonNull
  public final FloodlightRowItemGroupContentMigratedBinding floodlightRowItemGroupContentRoot;

  @NonNull
  public final ExpandableLinearLayout floodlightRowItemGroupExpandRoot;

  private FloodlightRowItemGroupMigratedBinding(@NonNull CardView rootView,
      @NonNull CardView floodlightRowItemGroupCard,
      @NonNull LinearLayout floodlightRowItemGroupContentExpanded,
      @NonNull AppCompatButton floodlightRowItemGroupContentExpandedActionAddToGroup,
      @NonNull NotScrollableRecyclerView floodlightRowItemGroupContentExpandedListCard,
      @NonNull FloodlightRowItemGroupContentMigratedBinding floodlightRowItemGroupContentRoot,
      @NonNull ExpandableLinearLayout floodlightRowItemGroupExpandRoot) {
    this.rootView = rootView;
    this.floodlightRowItemGroupCard = floodlightRowItemGroupCard;
    this.floodlightRowItemGroupContentExpanded = floodlightRowItemGroupContentExpanded;
    this.floodlightRowItemGroupContentExpandedActionAddToGroup = floodlightRowItemGroupContentExpandedActionAddToGroup;
    this.floodlightRowItemGroupContentExpandedListCard = floodlightRowItemGroupContentExpandedListCard;
    this.floodlightRowItemGroupContentRoot = floodlightRowItemGroupContentRoot;
    this.floodlightRowItemGroupExpandRoot = floodlightRowItemGroupExpandRoot;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightRowItemGroupMigratedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightRowItemGroupMigratedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is passed as false so that LayoutInflater returns the inflated root itself
    // rather than the parent; attaching is done by addView below. A non-null parent still supplies
    // layout params for the root.
    View root = inflater.inflate(R.layout.floodlight_row_item_group_migrated, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and in that case parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloodlightRowItemGroupMigratedBinding bind(@NonNull View rootView) {
    // The root itself is the card, so a root of any other type fails here with ClassCastException
    // before any id is checked.
    CardView floodlightRowItemGroupCard = (CardView) rootView;
    int id;
    // Every null lookup breaks out of this labeled block with id still set to the id that failed.
    // Only the return at the end of the block avoids the exception code below it. The lookup order
    // is expanded content, add-to-group button, list, content root, then expand root.
    missingId:  {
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
      // Looked up as a plain View because it is passed to the nested binding's bind, and that call
      // runs before the expand root is checked.
      View floodlightRowItemGroupContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupContentRoot == null) {
        break missingId;
      }
      FloodlightRowItemGroupContentMigratedBinding binding_floodlightRowItemGroupContentRoot = FloodlightRowItemGroupContentMigratedBinding.bind(floodlightRowItemGroupContentRoot);

      id = R.id.floodlight_row_item_group_expand_root;
      ExpandableLinearLayout floodlightRowItemGroupExpandRoot = (ExpandableLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (floodlightRowItemGroupExpandRoot == null) {
        break missingId;
      }

      return new FloodlightRowItemGroupMigratedBinding((CardView) rootView, floodlightRowItemGroupCard,
          floodlightRowItemGroupContentExpanded, floodlightRowItemGroupContentExpandedActionAddToGroup,
          floodlightRowItemGroupContentExpandedListCard, binding_floodlightRowItemGroupContentRoot,
          floodlightRowItemGroupExpandRoot);
    }
    // Example: if the layout has no add-to-group button, id still holds that button's id.
    // getResourceName turns it into a name of the form package:id/entry, and the exception message
    // is "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
