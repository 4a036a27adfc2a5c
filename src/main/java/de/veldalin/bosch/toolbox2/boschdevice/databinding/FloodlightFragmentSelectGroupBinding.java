/*
 * Binds the floodlight_fragment_select_group layout: a SwipeRefreshLayout root around a
 * RecyclerView. inflate creates the tree and calls bind. bind resolves the list by id and throws
 * with the missing id's name if it is absent. getRoot and floodlightFragmentSelectGroupRootRefresh
 * return the same view, so code that inflates through this class receives both the list and the
 * refresh control from one call.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class FloodlightFragmentSelectGroupBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView floodlightFragmentSelectGroupListCard;

  /**
   * Holds the very object stored in rootView, because the SwipeRefreshLayout is the layout root.
   */
  @NonNull
  public final SwipeRefreshLayout floodlightFragmentSelectGroupRootRefresh;

  private FloodlightFragmentSelectGroupBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView floodlightFragmentSelectGroupListCard,
      @NonNull SwipeRefreshLayout floodlightFragmentSelectGroupRootRefresh) {
    this.rootView = rootView;
    this.floodlightFragmentSelectGroupListCard = floodlightFragmentSelectGroupListCard;
    this.floodlightFragmentSelectGroupRootRefresh = floodlightFragmentSelectGroupRootRefresh;
  }

  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightFragmentSelectGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightFragmentSelectGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so that the root is sized with the parent's layout params and then
    // added only on request. With attachToParent true and parent null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.floodlight_fragment_select_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloodlightFragmentSelectGroupBinding bind(@NonNull View rootView) {
    int id;
    // A missing list breaks out of this block with id still set to
    // floodlight_fragment_select_group_list_card, and the code after the block turns that id into
    // the error message.
    missingId: {
      id = R.id.floodlight_fragment_select_group_list_card;
      RecyclerView floodlightFragmentSelectGroupListCard = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFragmentSelectGroupListCard == null) {
        break missingId;
      }

      // A cast rather than a lookup, since findChildViewById searches only the root's children. A
      // root that is not a SwipeRefreshLayout throws ClassCastException.
      SwipeRefreshLayout floodlightFragmentSelectGroupRootRefresh = (SwipeRefreshLayout) rootView;

      return new FloodlightFragmentSelectGroupBinding((SwipeRefreshLayout) rootView,
          floodlightFragmentSelectGroupListCard, floodlightFragmentSelectGroupRootRefresh);
    }
    // getResourceName converts the int id into a name such as one ending in
    // id/floodlight_fragment_select_group_list_card.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
