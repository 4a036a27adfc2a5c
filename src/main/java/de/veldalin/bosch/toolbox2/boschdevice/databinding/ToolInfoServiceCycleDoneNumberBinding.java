/*
 * Gives typed access to the tool_info_service_cycle_done_number layout: its root LinearLayout and
 * one label TextView. Inflation goes through inflate, which creates the tree and passes it to
 * bind. bind checks the label and either constructs the holder or throws NullPointerException
 * naming the missing id. Instances come only from bind, so holding one guarantees that both views
 * were found.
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

public final class ToolInfoServiceCycleDoneNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Points to the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout toolInfoServiceCycleDoneNumberContent;

  @NonNull
  public final TextView toolInfoServiceCycleDoneNumberLabel;

  private ToolInfoServiceCycleDoneNumberBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout toolInfoServiceCycleDoneNumberContent,
      @NonNull TextView toolInfoServiceCycleDoneNumberLabel) {
    this.rootView = rootView;
    this.toolInfoServiceCycleDoneNumberContent = toolInfoServiceCycleDoneNumberContent;
    this.toolInfoServiceCycleDoneNumberLabel = toolInfoServiceCycleDoneNumberLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolInfoServiceCycleDoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the caller to place the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolInfoServiceCycleDoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with attach false uses the parent only for layout params; the
    // explicit addView below performs the attachment and fails if parent is null.
    View root = inflater.inflate(R.layout.tool_info_service_cycle_done_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolInfoServiceCycleDoneNumberBinding bind(@NonNull View rootView) {
    // Cast happens before the lookup, so a wrong root type surfaces as ClassCastException instead
    // of the missing-view message.
    LinearLayout toolInfoServiceCycleDoneNumberContent = (LinearLayout) rootView;

    int id;
    missingId:
    {
      // The label is the one required child; if the search below the root returns null, the id is
      // recorded and the block is left.
      TextView toolInfoServiceCycleDoneNumberLabel = ViewBindings.findChildViewById(rootView, R.id.tool_info_service_cycle_done_number_label);
      if (toolInfoServiceCycleDoneNumberLabel == null) {
        id = R.id.tool_info_service_cycle_done_number_label;
        break missingId;
      }

      return new ToolInfoServiceCycleDoneNumberBinding((LinearLayout) rootView, toolInfoServiceCycleDoneNumberContent,
          toolInfoServiceCycleDoneNumberLabel);
    }
    // Only reachable when the label was absent. The id's resource name is appended to the fixed
    // message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
