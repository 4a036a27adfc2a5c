/*
 * Provides typed handles into the tool_help_rpm_adjustment_view layout: an ExpandableLinearLayout
 * root, an arrow button, a content LinearLayout and a text view. Both inflate overloads inflate
 * the layout and call bind, while bind alone serves callers that already hold the view tree. bind
 * fetches the arrow, then the content layout, then the text. The result is a binding whose fields
 * are all non-null, or a NullPointerException naming the first id it could not find.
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


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

public final class ToolHelpRpmAdjustmentViewBinding {
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final FlippingImageButton imageButtonToolHelpRpmAdjustmentArrow;

  @NonNull
  public final LinearLayout layoutHelpRpmAdjustmentContent;

  @NonNull
  public final TextView textHelpRpmAdjustment;

  /**
   * Private, so the only path to an instance goes through bind's null checks.
   */
  private ToolHelpRpmAdjustmentViewBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull FlippingImageButton imageButtonToolHelpRpmAdjustmentArrow,
      @NonNull LinearLayout layoutHelpRpmAdjustmentContent,
      @NonNull TextView textHelpRpmAdjustment) {
    this.rootView = rootView;
    this.imageButtonToolHelpRpmAdjustmentArrow = imageButtonToolHelpRpmAdjustmentArrow;
    this.layoutHelpRpmAdjustmentContent = layoutHelpRpmAdjustmentContent;
    this.textHelpRpmAdjustment = textHelpRpmAdjustment;
  }

  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolHelpRpmAdjustmentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolHelpRpmAdjustmentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while telling the inflater not to attach lets the root receive
    // parent-specific layout params. Attaching is then done by addView, which requires parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.tool_help_rpm_adjustment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolHelpRpmAdjustmentViewBinding bind(@NonNull View rootView) {
      int id;
      // The labeled block works like an early exit: any missing child breaks to the error path
      // with id set to that child's id.
      missingId:{
          id = R.id.image_button_tool_help_rpm_adjustment_arrow;
          FlippingImageButton imageButtonToolHelpRpmAdjustmentArrow = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
          if (imageButtonToolHelpRpmAdjustmentArrow == null) {
              break missingId;
          }

          id = R.id.layout_help_rpm_adjustment_content;
          // The content layout is looked up by its own id and cast to LinearLayout; a view with
          // that id but a different type would throw ClassCastException rather than take the
          // missing-view path.
          LinearLayout layoutHelpRpmAdjustmentContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
          if (layoutHelpRpmAdjustmentContent == null) {
              break missingId;
          }

          id = R.id.text_help_rpm_adjustment;
          TextView textHelpRpmAdjustment = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (textHelpRpmAdjustment == null) {
              break missingId;
          }

          // The root is cast to ExpandableLinearLayout, so binding any other kind of root view
          // fails here.
          return new ToolHelpRpmAdjustmentViewBinding((ExpandableLinearLayout) rootView, imageButtonToolHelpRpmAdjustmentArrow, layoutHelpRpmAdjustmentContent, textHelpRpmAdjustment);
      }

    // For example, if the arrow is present but the content layout is not, id is
    // R.id.layout_help_rpm_adjustment_content, and the text view is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
