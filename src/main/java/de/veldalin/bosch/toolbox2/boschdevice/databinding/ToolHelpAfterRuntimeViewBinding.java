/*
 * Binds the tool_help_after_runtime_view layout, whose root is an ExpandableLinearLayout, to typed
 * references for its description text and its FlippingImageButton. inflate creates the layout and
 * calls bind. bind finds both children by id and returns them with the root, or throws a
 * NullPointerException naming the first missing id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class ToolHelpAfterRuntimeViewBinding {
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final TextView textHelpAfterRuntimeDesc;

  @NonNull
  public final FlippingImageButton toolHelpAfterRuntimeArrow;

  /**
   * Private; bind calls it only after both lookups return non-null.
   */
  private ToolHelpAfterRuntimeViewBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull TextView textHelpAfterRuntimeDesc,
      @NonNull FlippingImageButton toolHelpAfterRuntimeArrow) {
    this.rootView = rootView;
    this.textHelpAfterRuntimeDesc = textHelpAfterRuntimeDesc;
    this.toolHelpAfterRuntimeArrow = toolHelpAfterRuntimeArrow;
  }

  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolHelpAfterRuntimeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolHelpAfterRuntimeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned view is the layout root; parent must be non-null when
    // attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.tool_help_after_runtime_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolHelpAfterRuntimeViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its id for the error.
    int id;
    missingId: {
      // The description text is checked before the arrow, so if both are absent the error names
      // text_help_after_runtime_desc.
      id = R.id.text_help_after_runtime_desc;
      TextView textHelpAfterRuntimeDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textHelpAfterRuntimeDesc == null) {
        break missingId;
      }

      id = R.id.tool_help_after_runtime_arrow;
      FlippingImageButton toolHelpAfterRuntimeArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpAfterRuntimeArrow == null) {
        break missingId;
      }

      // The root is cast to ExpandableLinearLayout here; a different root type fails with
      // ClassCastException instead of the missing-view error.
      return new ToolHelpAfterRuntimeViewBinding((ExpandableLinearLayout) rootView,
          textHelpAfterRuntimeDesc, toolHelpAfterRuntimeArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
