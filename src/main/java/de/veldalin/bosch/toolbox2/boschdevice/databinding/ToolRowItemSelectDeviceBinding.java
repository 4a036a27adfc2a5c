/*
 * Binds the tool_row_item_select_device layout, a CardView root that wraps one nested content
 * view. It exposes that content through a ToolRowItemSelectDeviceContentBinding instead of through
 * its individual views. inflate inflates the layout and passes it to bind. bind checks that the
 * content view exists and then delegates the inner lookups to the nested binding's own bind.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolRowItemSelectDeviceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView toolRowItemSelectCard;

  /**
   * Owns the nested binding, so the inner views are reached through this object, e.g.
   * toolRowItemSelectContentRoot.toolRowSelectItemContentRssi.
   */
  @NonNull
  public final ToolRowItemSelectDeviceContentBinding toolRowItemSelectContentRoot;

  private ToolRowItemSelectDeviceBinding(@NonNull CardView rootView,
      @NonNull CardView toolRowItemSelectCard,
      @NonNull ToolRowItemSelectDeviceContentBinding toolRowItemSelectContentRoot) {
    this.rootView = rootView;
    this.toolRowItemSelectCard = toolRowItemSelectCard;
    this.toolRowItemSelectContentRoot = toolRowItemSelectContentRoot;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolRowItemSelectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolRowItemSelectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tool_row_item_select_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolRowItemSelectDeviceBinding bind(@NonNull View rootView) {
    // When a lookup fails, id holds the view that could not be found.
    int id;
    missingId: {
      // The card field is the root itself, cast rather than looked up, so a root that is not a
      // CardView fails here with ClassCastException.
      CardView toolRowItemSelectCard = (CardView) rootView;

      id = R.id.tool_row_item_select_content_root;
      // The view found under this id becomes the nested binding's root. The nested bind then looks
      // up the same id again below it and expects a LinearLayout, so two different views carry
      // this id.
      View toolRowItemSelectContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (toolRowItemSelectContentRoot == null) {
        break missingId;
      }
      // The nested bind requires the found view to be a FrameLayout and runs its own lookups; if
      // one of those fails, its exception names an inner id, not this one.
      ToolRowItemSelectDeviceContentBinding binding_toolRowItemSelectContentRoot = ToolRowItemSelectDeviceContentBinding.bind(toolRowItemSelectContentRoot);

      return new ToolRowItemSelectDeviceBinding((CardView) rootView, toolRowItemSelectCard,
          binding_toolRowItemSelectContentRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
