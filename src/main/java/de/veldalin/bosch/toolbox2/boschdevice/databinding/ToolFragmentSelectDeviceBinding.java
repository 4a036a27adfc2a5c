/*
 * Binds the tool_fragment_select_device layout, whose top view is a SwipeRefreshLayout containing
 * a RecyclerView. bind makes one required child lookup and exposes the root under two fields.
 * inflate builds the tree, attaches it to a parent if asked, and passes the top view to bind.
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
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolFragmentSelectDeviceBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView toolFragmentSelectListCard;

  /**
   * Refers to the same object as rootView, so refresh listeners set through either field affect
   * the same view.
   */
  @NonNull
  public final SwipeRefreshLayout toolFragmentSelectRootRefresh;

  private ToolFragmentSelectDeviceBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView toolFragmentSelectListCard,
      @NonNull SwipeRefreshLayout toolFragmentSelectRootRefresh) {
    this.rootView = rootView;
    this.toolFragmentSelectListCard = toolFragmentSelectListCard;
    this.toolFragmentSelectRootRefresh = toolFragmentSelectRootRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFragmentSelectDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only child lookup; if no view with this ID exists, the exception names this resource.
      id = R.id.tool_fragment_select_list_card;
      RecyclerView toolFragmentSelectListCard = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentSelectListCard == null) {
        break missingId;
      }

      // Cast rather than looked up because this field is the root view itself; a root that is not
      // a SwipeRefreshLayout fails here with ClassCastException.
      SwipeRefreshLayout toolFragmentSelectRootRefresh = (SwipeRefreshLayout) rootView;

      return new ToolFragmentSelectDeviceBinding((SwipeRefreshLayout) rootView,
          toolFragmentSelectListCard, toolFragmentSelectRootRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ToolFragmentSelectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFragmentSelectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout's own root reaches bind; any attaching happens by
    // hand on the next lines.
    View view = inflater.inflate(R.layout.tool_fragment_select_device, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
