/*
 * Wraps the partial_help_text_layout layout, whose whole tree is a single TextView, so the binding
 * holds only that root and looks up no children.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class PartialHelpTextLayoutBinding {
  @NonNull
  private final TextView rootView;

  private PartialHelpTextLayoutBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialHelpTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialHelpTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.partial_help_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialHelpTextLayoutBinding bind(@NonNull View rootView) {
    // bind does no id lookups; it only rejects a null view and casts, which throws
    // ClassCastException if the view is not a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PartialHelpTextLayoutBinding((TextView) rootView);
  }
}
