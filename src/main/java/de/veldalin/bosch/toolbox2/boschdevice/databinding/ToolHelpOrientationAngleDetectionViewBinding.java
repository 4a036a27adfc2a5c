/*
 * Binds the tool_help_orientation_angle_detection_view layout to two typed fields, a description
 * TextView and a FlippingImageButton, plus an ExpandableLinearLayout root returned by getRoot.
 * Both inflate overloads end in bind, which finds each child by id and builds the binding only
 * when both are present. If a child is missing, bind throws a NullPointerException whose message
 * holds that child's resource name, and it returns no binding.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class ToolHelpOrientationAngleDetectionViewBinding implements ViewBinding {
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final TextView textToolHelpAngleDetectionDesc;

  @NonNull
  public final FlippingImageButton toolHelpAngleDetectionArrow;

  private ToolHelpOrientationAngleDetectionViewBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull TextView textToolHelpAngleDetectionDesc,
      @NonNull FlippingImageButton toolHelpAngleDetectionArrow) {
    this.rootView = rootView;
    this.textToolHelpAngleDetectionDesc = textToolHelpAngleDetectionDesc;
    this.toolHelpAngleDetectionArrow = toolHelpAngleDetectionArrow;
  }

  @Override
  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolHelpOrientationAngleDetectionViewBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    // The two lookups run in order, description then arrow. If a found view has the wrong type,
    // the cast throws ClassCastException instead of reaching the break.
    missingId: {
      id = R.id.text_tool_help_angle_detection_desc;
      TextView textToolHelpAngleDetectionDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolHelpAngleDetectionDesc == null) {
        break missingId;
      }

      id = R.id.tool_help_angle_detection_arrow;
      FlippingImageButton toolHelpAngleDetectionArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (toolHelpAngleDetectionArrow == null) {
        break missingId;
      }

      // At this point every field is non-null, which matches the NonNull annotations on the
      // constructor.
      return new ToolHelpOrientationAngleDetectionViewBinding((ExpandableLinearLayout) rootView,
          textToolHelpAngleDetectionDesc, toolHelpAngleDetectionArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ToolHelpOrientationAngleDetectionViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolHelpOrientationAngleDetectionViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. When it is true, the root is added to
    // parent below, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.tool_help_orientation_angle_detection_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
