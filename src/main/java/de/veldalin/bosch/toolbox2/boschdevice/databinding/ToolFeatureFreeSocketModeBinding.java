/*
 * Binds the free-socket-mode panel, a ConstraintLayout with a switch and four title/value pairs
 * for duration, maximum motor speed, mode of operation and spindle motion. inflate creates
 * R.layout.tool_feature_free_socket_mode under the optional parent, adds it there only on request,
 * and passes it to bind. bind finds all nine children by id in declaration order and then wraps
 * them with the cast root. If any child is absent it throws NullPointerException naming that id
 * and returns nothing.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;

public final class ToolFeatureFreeSocketModeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomSwitch switchFreeSocketMode;

  @NonNull
  public final TextView textDurationTitle;

  /**
   * Typed as MaterialButton although named as text, so the layout must declare this id as a
   * MaterialButton or the cast in bind throws.
   */
  @NonNull
  public final MaterialButton textDurationValue;

  @NonNull
  public final TextView textMaxMotorSpeedTitle;

  /**
   * Also a MaterialButton; the other value fields, mode of operation and spindle motion, are plain
   * TextViews.
   */
  @NonNull
  public final MaterialButton textMaxMotorSpeedValue;

  @NonNull
  public final TextView textModeOfOperationTitle;

  @NonNull
  public final TextView textModeOfOperationValue;

  @NonNull
  public final TextView textSpindleMotionTitle;

  @NonNull
  public final TextView textSpindleMotionValue;

  private ToolFeatureFreeSocketModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomSwitch switchFreeSocketMode, @NonNull TextView textDurationTitle,
      @NonNull MaterialButton textDurationValue, @NonNull TextView textMaxMotorSpeedTitle,
      @NonNull MaterialButton textMaxMotorSpeedValue, @NonNull TextView textModeOfOperationTitle,
      @NonNull TextView textModeOfOperationValue, @NonNull TextView textSpindleMotionTitle,
      @NonNull TextView textSpindleMotionValue) {
    this.rootView = rootView;
    this.switchFreeSocketMode = switchFreeSocketMode;
    this.textDurationTitle = textDurationTitle;
    this.textDurationValue = textDurationValue;
    this.textMaxMotorSpeedTitle = textMaxMotorSpeedTitle;
    this.textMaxMotorSpeedValue = textMaxMotorSpeedValue;
    this.textModeOfOperationTitle = textModeOfOperationTitle;
    this.textModeOfOperationValue = textModeOfOperationValue;
    this.textSpindleMotionTitle = textSpindleMotionTitle;
    this.textSpindleMotionValue = textSpindleMotionValue;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureFreeSocketModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureFreeSocketModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching while still using the parent for layout params;
    // addView then attaches, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tool_feature_free_socket_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFeatureFreeSocketModeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    // Lookups run top to bottom and id is set before each one, so after a break it identifies the
    // first missing view.
    missingId: {
      id = R.id.switch_free_socket_mode;
      // The cast here and the ones below must match the real view classes in the layout; a
      // mismatch throws ClassCastException rather than the missing-id error.
      CustomSwitch switchFreeSocketMode = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchFreeSocketMode == null) {
        break missingId;
      }

      id = R.id.text_duration_title;
      TextView textDurationTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textDurationTitle == null) {
        break missingId;
      }

      id = R.id.text_duration_value;
      // A MaterialButton, not a TextView, matching the field type.
      MaterialButton textDurationValue = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (textDurationValue == null) {
        break missingId;
      }

      id = R.id.text_max_motor_speed_title;
      TextView textMaxMotorSpeedTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textMaxMotorSpeedTitle == null) {
        break missingId;
      }

      id = R.id.text_max_motor_speed_value;
      // Same as the duration value: the lookup result is cast to MaterialButton.
      MaterialButton textMaxMotorSpeedValue = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (textMaxMotorSpeedValue == null) {
        break missingId;
      }

      id = R.id.text_mode_of_operation_title;
      TextView textModeOfOperationTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textModeOfOperationTitle == null) {
        break missingId;
      }

      id = R.id.text_mode_of_operation_value;
      TextView textModeOfOperationValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textModeOfOperationValue == null) {
        break missingId;
      }

      id = R.id.text_spindle_motion_title;
      TextView textSpindleMotionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textSpindleMotionTitle == null) {
        break missingId;
      }

      id = R.id.text_spindle_motion_value;
      TextView textSpindleMotionValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textSpindleMotionValue == null) {
        break missingId;
      }

      // The root is cast only here, after every child has been found; a root that is not a
      // ConstraintLayout fails at this point.
      return new ToolFeatureFreeSocketModeBinding((ConstraintLayout) rootView, switchFreeSocketMode,
          textDurationTitle, textDurationValue, textMaxMotorSpeedTitle, textMaxMotorSpeedValue,
          textModeOfOperationTitle, textModeOfOperationValue, textSpindleMotionTitle,
          textSpindleMotionValue);
    }
    // For example, if only text_spindle_motion_value were missing, the first eight lookups succeed
    // and the message ends in id/text_spindle_motion_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
