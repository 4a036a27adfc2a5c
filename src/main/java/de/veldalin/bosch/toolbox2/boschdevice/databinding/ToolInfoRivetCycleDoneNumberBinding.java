/*
 * Binds the tool_info_rivet_cycle_done_number layout, giving callers its root LinearLayout and
 * label TextView as final fields. The inflate overloads create the views and delegate to bind.
 * bind can also wrap an existing tree, verifying the one required child and throwing if it is
 * absent. The content field and rootView point to the same view.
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

public final class ToolInfoRivetCycleDoneNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Identical to the root view; kept as a separate public field so callers can reach the root by
   * its layout name.
   */
  @NonNull
  public final LinearLayout toolInfoRivetCycleDoneNumberContent;

  @NonNull
  public final TextView toolInfoRivetCycleDoneNumberLabel;

  private ToolInfoRivetCycleDoneNumberBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout toolInfoRivetCycleDoneNumberContent,
      @NonNull TextView toolInfoRivetCycleDoneNumberLabel) {
    this.rootView = rootView;
    this.toolInfoRivetCycleDoneNumberContent = toolInfoRivetCycleDoneNumberContent;
    this.toolInfoRivetCycleDoneNumberLabel = toolInfoRivetCycleDoneNumberLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolInfoRivetCycleDoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolInfoRivetCycleDoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent makes the following addView call throw, so callers
    // wanting attachment must supply a parent.
    View root = inflater.inflate(R.layout.tool_info_rivet_cycle_done_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolInfoRivetCycleDoneNumberBinding bind(@NonNull View rootView) {
    // The root type is checked up front; a non-LinearLayout root throws here, before the label
    // lookup.
    LinearLayout toolInfoRivetCycleDoneNumberContent = (LinearLayout) rootView;

    int id;
    missingId:
    {
      // A failed lookup stores the id and breaks out of the labeled block, skipping the return
      // below.
      TextView toolInfoRivetCycleDoneNumberLabel = ViewBindings.findChildViewById(rootView, R.id.tool_info_rivet_cycle_done_number_label);
      if (toolInfoRivetCycleDoneNumberLabel == null) {
        id = R.id.tool_info_rivet_cycle_done_number_label;
        break missingId;
      }

      return new ToolInfoRivetCycleDoneNumberBinding((LinearLayout) rootView, toolInfoRivetCycleDoneNumberContent,
          toolInfoRivetCycleDoneNumberLabel);
    }
    // Turns the stored id into its resource name so the exception says which entry the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
