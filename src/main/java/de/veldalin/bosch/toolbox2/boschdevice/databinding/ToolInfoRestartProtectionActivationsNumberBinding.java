/*
 * Holds typed references into the tool_info_restart_protection_activations_number layout: the root
 * LinearLayout, exposed twice, and one label TextView. Callers either inflate, which builds the
 * view tree and hands it to bind, or call bind directly on a view they already have. bind is the
 * only path to the private constructor. It rejects a tree without the label by throwing, so a
 * returned instance never holds a null field.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolInfoRestartProtectionActivationsNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind reuses the cast root for this field rather than looking anything
   * up.
   */
  @NonNull
  public final LinearLayout toolInfoRestartProtectionActivationsNumberContent;

  @NonNull
  public final TextView toolInfoRestartProtectionActivationsNumberLabel;

  private ToolInfoRestartProtectionActivationsNumberBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout toolInfoRestartProtectionActivationsNumberContent,
      @NonNull TextView toolInfoRestartProtectionActivationsNumberLabel) {
    this.rootView = rootView;
    this.toolInfoRestartProtectionActivationsNumberContent = toolInfoRestartProtectionActivationsNumberContent;
    this.toolInfoRestartProtectionActivationsNumberLabel = toolInfoRestartProtectionActivationsNumberLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolInfoRestartProtectionActivationsNumberBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolInfoRestartProtectionActivationsNumberBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachment, when requested, is done by the
    // addView call that follows, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tool_info_restart_protection_activations_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolInfoRestartProtectionActivationsNumberBinding bind(@NonNull View rootView) {
    // Casting first means a root of the wrong type throws ClassCastException even if the label is
    // present.
    LinearLayout toolInfoRestartProtectionActivationsNumberContent = (LinearLayout) rootView;

    int id;
    missingId:
    {
      // Looks for the id below the root. A null result means the inflated layout has no view with
      // this id, and control jumps past the return to the error path.
      TextView toolInfoRestartProtectionActivationsNumberLabel = ViewBindings.findChildViewById(rootView, R.id.tool_info_restart_protection_activations_number_label);
      if (toolInfoRestartProtectionActivationsNumberLabel == null) {
        id = R.id.tool_info_restart_protection_activations_number_label;
        break missingId;
      }

      return new ToolInfoRestartProtectionActivationsNumberBinding((LinearLayout) rootView, toolInfoRestartProtectionActivationsNumberContent,
          toolInfoRestartProtectionActivationsNumberLabel);
    }
    // For a missing label the message ends with the id's resource name in package:id/entry form.
    // Nothing is returned in this case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
