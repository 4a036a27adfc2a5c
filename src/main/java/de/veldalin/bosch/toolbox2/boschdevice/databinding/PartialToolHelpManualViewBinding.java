/*
 * Gives typed access to the partial_tool_help_manual_view layout. Its RelativeLayout root is
 * exposed both by getRoot and as layoutUserManual, alongside the manual arrow button. Inflation
 * passes the tree to bind, which looks up the arrow and throws if it is absent.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class PartialToolHelpManualViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root itself, so getRoot() and layoutUserManual return the same instance.
   */
  @NonNull
  public final RelativeLayout layoutUserManual;

  @NonNull
  public final AppCompatImageButton toolHelpManualArrow;

  private PartialToolHelpManualViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutUserManual,
      @NonNull AppCompatImageButton toolHelpManualArrow) {
    this.rootView = rootView;
    this.layoutUserManual = layoutUserManual;
    this.toolHelpManualArrow = toolHelpManualArrow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialToolHelpManualViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialToolHelpManualViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_tool_help_manual_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast rather than looked up, because findChildViewById looks only at descendants of
   * rootView and would never return the root.
   */
  @NonNull
  public static PartialToolHelpManualViewBinding bind(@NonNull View rootView) {
    // The root view itself is the user manual layout.
    RelativeLayout layoutUserManual = (RelativeLayout) rootView;

    int id = R.id.tool_help_manual_arrow;
    AppCompatImageButton toolHelpManualArrow = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
    if (toolHelpManualArrow == null) {
      // Reports a missing arrow by its resource name, such as one ending in
      // id/tool_help_manual_arrow, rather than by the raw integer ID.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new PartialToolHelpManualViewBinding((RelativeLayout) rootView, layoutUserManual,
        toolHelpManualArrow);
  }
}
