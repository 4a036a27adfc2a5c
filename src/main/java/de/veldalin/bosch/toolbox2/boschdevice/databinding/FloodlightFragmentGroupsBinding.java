/*
 * Wraps the floodlight_fragment_groups layout so callers reach its views as typed fields instead
 * of looking them up by id. Both inflate overloads build the view tree and pass it to bind. bind
 * checks that the RecyclerView child exists and fails fast if it does not, so a returned object
 * never holds a null field. The root must be a SwipeRefreshLayout, and the same object is exposed
 * through both getRoot and floodlightFragmentGroupRootRefresh.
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

public final class FloodlightFragmentGroupsBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView floodlightFragmentGroupListCard;

  /**
   * Refers to the same SwipeRefreshLayout object as rootView, because the refresh layout is the
   * layout's root view.
   */
  @NonNull
  public final SwipeRefreshLayout floodlightFragmentGroupRootRefresh;

  private FloodlightFragmentGroupsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView floodlightFragmentGroupListCard,
      @NonNull SwipeRefreshLayout floodlightFragmentGroupRootRefresh) {
    this.rootView = rootView;
    this.floodlightFragmentGroupListCard = floodlightFragmentGroupListCard;
    this.floodlightFragmentGroupRootRefresh = floodlightFragmentGroupRootRefresh;
  }

  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightFragmentGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightFragmentGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent with attach set to false, so the root gets layout params that
    // suit the parent but is not added yet. The add happens below only when asked. If
    // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.floodlight_fragment_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloodlightFragmentGroupsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block while id still holds the id being searched
    // for, so the exception below names the exact view that is missing.
    missingId: {
      id = R.id.floodlight_fragment_group_list_card;
      RecyclerView floodlightFragmentGroupListCard = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFragmentGroupListCard == null) {
        break missingId;
      }

      // The root is cast, not looked up, because findChildViewById searches only below the root. A
      // root of another type throws ClassCastException here.
      SwipeRefreshLayout floodlightFragmentGroupRootRefresh = (SwipeRefreshLayout) rootView;

      return new FloodlightFragmentGroupsBinding((SwipeRefreshLayout) rootView,
          floodlightFragmentGroupListCard, floodlightFragmentGroupRootRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
