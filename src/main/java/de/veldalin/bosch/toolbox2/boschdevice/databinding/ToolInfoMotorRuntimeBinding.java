/*
 * Wraps the tool_info_motor_runtime layout so callers get its root LinearLayout and its label
 * TextView as typed fields instead of looking them up by id. Both inflate overloads end in bind,
 * which checks that the label exists and builds the holder. bind also accepts a view inflated by
 * other means. The constructor is private and called only from bind, so each field is non-null
 * once an instance exists.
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

public final class ToolInfoMotorRuntimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the one root view for both.
   */
  @NonNull
  public final LinearLayout toolInfoMotorRuntimeContent;

  @NonNull
  public final TextView toolInfoMotorRuntimeLabel;

  private ToolInfoMotorRuntimeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout toolInfoMotorRuntimeContent,
      @NonNull TextView toolInfoMotorRuntimeLabel) {
    this.rootView = rootView;
    this.toolInfoMotorRuntimeContent = toolInfoMotorRuntimeContent;
    this.toolInfoMotorRuntimeLabel = toolInfoMotorRuntimeLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolInfoMotorRuntimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolInfoMotorRuntimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the parent supply layout params. Attaching happens
    // only through addView, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.tool_info_motor_runtime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolInfoMotorRuntimeBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before a missing label could be reported.
    LinearLayout toolInfoMotorRuntimeContent = (LinearLayout) rootView;

    int id;
    missingId:
    {
      TextView toolInfoMotorRuntimeLabel = ViewBindings.findChildViewById(rootView, R.id.tool_info_motor_runtime_label);
      if (toolInfoMotorRuntimeLabel == null) {
        id = R.id.tool_info_motor_runtime_label;
        break missingId;
      }

      return new ToolInfoMotorRuntimeBinding((LinearLayout) rootView, toolInfoMotorRuntimeContent,
          toolInfoMotorRuntimeLabel);
    }
    // Reached only through break missingId. getResourceName yields a package:type/entry name,
    // which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
