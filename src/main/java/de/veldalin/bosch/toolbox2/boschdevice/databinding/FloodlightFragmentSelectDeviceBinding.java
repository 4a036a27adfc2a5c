/*
 * Binds the floodlight_fragment_select_device layout, whose root is a SwipeRefreshLayout that
 * wraps a RecyclerView. The inflate overloads create the view tree and hand it to bind. bind
 * verifies that the list child exists and packs the views into an immutable holder. The refresh
 * field and getRoot return the same object, so a caller can use either to drive the
 * pull-to-refresh indicator.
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

public final class FloodlightFragmentSelectDeviceBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView floodlightFragmentSelectListCard;

  /**
   * Same object as rootView, since the refresh layout is the root of this layout.
   */
  @NonNull
  public final SwipeRefreshLayout floodlightFragmentSelectRootRefresh;

  private FloodlightFragmentSelectDeviceBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView floodlightFragmentSelectListCard,
      @NonNull SwipeRefreshLayout floodlightFragmentSelectRootRefresh) {
    this.rootView = rootView;
    this.floodlightFragmentSelectListCard = floodlightFragmentSelectListCard;
    this.floodlightFragmentSelectRootRefresh = floodlightFragmentSelectRootRefresh;
  }

  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightFragmentSelectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightFragmentSelectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without being attached, so it gets matching layout
    // params. The manual addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.floodlight_fragment_select_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloodlightFragmentSelectDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Only one child is required here. If it is absent, the break leaves id set to
    // floodlight_fragment_select_list_card for the error message.
    missingId: {
      id = R.id.floodlight_fragment_select_list_card;
      RecyclerView floodlightFragmentSelectListCard = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFragmentSelectListCard == null) {
        break missingId;
      }

      // Taken from the root by a cast, because findChildViewById never returns the root itself. A
      // root of another type throws ClassCastException.
      SwipeRefreshLayout floodlightFragmentSelectRootRefresh = (SwipeRefreshLayout) rootView;

      return new FloodlightFragmentSelectDeviceBinding((SwipeRefreshLayout) rootView,
          floodlightFragmentSelectListCard, floodlightFragmentSelectRootRefresh);
    }
    // Resolves the id that failed into a resource name, for a readable NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
