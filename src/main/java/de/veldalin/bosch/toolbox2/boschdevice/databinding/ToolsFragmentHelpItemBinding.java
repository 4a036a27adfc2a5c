/*
 * Binds the tools_fragment_help_item layout, whose root is a single TextView. There are no child
 * lookups, so bind never raises the missing-view error the other bindings can; inflate inflates
 * the layout and hands it to bind.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolsFragmentHelpItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView toolsHelpItemTextView;

  private ToolsFragmentHelpItemBinding(@NonNull TextView rootView,
      @NonNull TextView toolsHelpItemTextView) {
    this.rootView = rootView;
    this.toolsHelpItemTextView = toolsHelpItemTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsFragmentHelpItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsFragmentHelpItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tools_fragment_help_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsFragmentHelpItemBinding bind(@NonNull View rootView) {
    // An explicit null check stands in for the missing-view path; apart from it, the only way bind
    // fails is a ClassCastException when the root is not a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The text view field is the root itself, so rootView and toolsHelpItemTextView always refer
    // to the same object.
    TextView toolsHelpItemTextView = (TextView) rootView;

    return new ToolsFragmentHelpItemBinding((TextView) rootView, toolsHelpItemTextView);
  }
}
