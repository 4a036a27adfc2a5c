/*
 * Keeps typed references to the views of the tool_feature_service_reminder layout. Its
 * ExpandableLinearLayout root holds a reset button, an expand button, a divider, a frame around
 * progress bars, an expandable content area, two linear progress indicators named dark and light,
 * an enable switch and two text views. Both inflate overloads create the view tree and pass it to
 * bind. bind fetches each required child by id and returns a filled instance when all are present,
 * or throws a NullPointerException naming the first one absent. Instances only hold references and
 * add no behaviour.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

/**
 * Construction goes only through bind because the constructor is private, and every field is
 * final, so a binding stays tied to the one view tree it was built from.
 */
public final class ToolFeatureServiceReminderBinding implements ViewBinding {
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final MaterialButton buttonResetMaintenanceReminder;

  @NonNull
  public final FlippingImageButton buttonServiceReminderExpanding;

  /**
   * Typed as plain View because bind stores it without a cast.
   */
  @NonNull
  public final View dividerJawsCheckReminder;

  @NonNull
  public final FrameLayout frameLayoutProgressBarJawsCheckReminder;

  @NonNull
  public final ConstraintLayout layoutServiceReminderExpandableContent;

  @NonNull
  public final ExpandableLinearLayout layoutToolServiceReminder;

  /**
   * The dark and light indicators are separate required views that bind checks one by one, so a
   * layout holding only one of them fails binding.
   */
  @NonNull
  public final LinearProgressIndicator progressServiceReminderCounterDark;

  @NonNull
  public final LinearProgressIndicator progressServiceReminderCounterLight;

  @NonNull
  public final CustomSwitch switchServiceReminderFunctionEnable;

  @NonNull
  public final TextView textRemainingTimes;

  @NonNull
  public final TextView textServiceReminderHeader;

  private ToolFeatureServiceReminderBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull MaterialButton buttonResetMaintenanceReminder,
      @NonNull FlippingImageButton buttonServiceReminderExpanding,
      @NonNull View dividerJawsCheckReminder,
      @NonNull FrameLayout frameLayoutProgressBarJawsCheckReminder,
      @NonNull ConstraintLayout layoutServiceReminderExpandableContent,
      @NonNull ExpandableLinearLayout layoutToolServiceReminder,
      @NonNull LinearProgressIndicator progressServiceReminderCounterDark,
      @NonNull LinearProgressIndicator progressServiceReminderCounterLight,
      @NonNull CustomSwitch switchServiceReminderFunctionEnable,
      @NonNull TextView textRemainingTimes, @NonNull TextView textServiceReminderHeader) {
    this.rootView = rootView;
    this.buttonResetMaintenanceReminder = buttonResetMaintenanceReminder;
    this.buttonServiceReminderExpanding = buttonServiceReminderExpanding;
    this.dividerJawsCheckReminder = dividerJawsCheckReminder;
    this.frameLayoutProgressBarJawsCheckReminder = frameLayoutProgressBarJawsCheckReminder;
    this.layoutServiceReminderExpandableContent = layoutServiceReminderExpandableContent;
    this.layoutToolServiceReminder = layoutToolServiceReminder;
    this.progressServiceReminderCounterDark = progressServiceReminderCounterDark;
    this.progressServiceReminderCounterLight = progressServiceReminderCounterLight;
    this.switchServiceReminderFunctionEnable = switchServiceReminderFunctionEnable;
    this.textRemainingTimes = textRemainingTimes;
    this.textServiceReminderHeader = textServiceReminderHeader;
  }

  @Override
  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureServiceReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureServiceReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters from that
    // parent; the addView that follows runs only when attachToParent is true, and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.tool_feature_service_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFeatureServiceReminderBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block, leaving id set to the view that was
    // missing, and the statements after the block turn it into the exception. Lookups run in
    // declaration order, so with both progress indicators absent the message names
    // progress_service_reminder_counter_dark.
    missingId: {
      id = R.id.button_reset_maintenance_reminder;
      // A view with this id but of another class fails the cast with ClassCastException before the
      // null check runs.
      MaterialButton buttonResetMaintenanceReminder = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonResetMaintenanceReminder == null) {
        break missingId;
      }

      id = R.id.button_service_reminder_expanding;
      FlippingImageButton buttonServiceReminderExpanding = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonServiceReminderExpanding == null) {
        break missingId;
      }

      id = R.id.divider_jaws_check_reminder;
      View dividerJawsCheckReminder = ViewBindings.findChildViewById(rootView, id);
      if (dividerJawsCheckReminder == null) {
        break missingId;
      }

      // The frame is required on its own; bind does not check that the progress indicators sit
      // inside it.
      id = R.id.frame_layout_progress_bar_jaws_check_reminder;
      FrameLayout frameLayoutProgressBarJawsCheckReminder = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutProgressBarJawsCheckReminder == null) {
        break missingId;
      }

      id = R.id.layout_service_reminder_expandable_content;
      ConstraintLayout layoutServiceReminderExpandableContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutServiceReminderExpandableContent == null) {
        break missingId;
      }

      // The root itself fills layoutToolServiceReminder, so it gets no lookup and no null check; a
      // root that is not an ExpandableLinearLayout fails the cast.
      ExpandableLinearLayout layoutToolServiceReminder = (ExpandableLinearLayout) rootView;

      id = R.id.progress_service_reminder_counter_dark;
      LinearProgressIndicator progressServiceReminderCounterDark = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressServiceReminderCounterDark == null) {
        break missingId;
      }

      id = R.id.progress_service_reminder_counter_light;
      LinearProgressIndicator progressServiceReminderCounterLight = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressServiceReminderCounterLight == null) {
        break missingId;
      }

      id = R.id.switch_service_reminder_function_enable;
      CustomSwitch switchServiceReminderFunctionEnable = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchServiceReminderFunctionEnable == null) {
        break missingId;
      }

      id = R.id.text_remaining_times;
      TextView textRemainingTimes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textRemainingTimes == null) {
        break missingId;
      }

      id = R.id.text_service_reminder_header;
      TextView textServiceReminderHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textServiceReminderHeader == null) {
        break missingId;
      }

      // The same root object fills both rootView and layoutToolServiceReminder.
      return new ToolFeatureServiceReminderBinding((ExpandableLinearLayout) rootView,
          buttonResetMaintenanceReminder, buttonServiceReminderExpanding, dividerJawsCheckReminder,
          frameLayoutProgressBarJawsCheckReminder, layoutServiceReminderExpandableContent,
          layoutToolServiceReminder, progressServiceReminderCounterDark,
          progressServiceReminderCounterLight, switchServiceReminderFunctionEnable,
          textRemainingTimes, textServiceReminderHeader);
    }
    // getResourceName resolves the id left by the failing lookup to its full resource name, for
    // example one ending in id/text_remaining_times when that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
