/*
 * Wraps the views of the tool_fragment_select_preset layout so callers can reach them without
 * repeated lookups. Either inflate overload inflates the layout and hands the new view to bind.
 * bind finds the preset RecyclerView under the root, casts the root to RelativeLayout and returns
 * a binding holding both. If the child view is missing, bind throws a NullPointerException that
 * names its id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolFragmentSelectPresetBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewPresets;

  /**
   * Private, so bind is the only way to build an instance, and both views have already been
   * checked non-null.
   */
  private ToolFragmentSelectPresetBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerViewPresets) {
    this.rootView = rootView;
    this.recyclerViewPresets = recyclerViewPresets;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFragmentSelectPresetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFragmentSelectPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies layout parameters and the attach
    // is done by hand below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.tool_fragment_select_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFragmentSelectPresetBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its id for the error.
    int id;
    missingId: {
      id = R.id.recycler_view_presets;
      RecyclerView recyclerViewPresets = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPresets == null) {
        break missingId;
      }

      return new ToolFragmentSelectPresetBinding((RelativeLayout) rootView, recyclerViewPresets);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
