/*
 * Holds typed references to the views of the tool_feature_rest_reminder layout. Its
 * ExpandableLinearLayout root contains an expand button, a reset chip, a divider, a help image,
 * the expandable content, a two-option radio group, an enable switch and two text views. inflate
 * creates the view tree and hands it to bind, which resolves each required child by id in a fixed
 * order. bind stops at the first child that is absent and throws a NullPointerException naming it.
 * The resulting instance only stores the references; listeners and state come from whoever holds
 * it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ResetChip;

/**
 * Every field is final and set once in the private constructor, so instances come only from bind
 * and stay tied to the one view tree they were built from.
 */
public final class ToolFeatureRestReminderBinding implements ViewBinding {
  @NonNull
  private final ExpandableLinearLayout rootView;

  @NonNull
  public final FlippingImageButton buttonToolFeatureRestReminderExpanding;

  @NonNull
  public final ResetChip chipResetRestReminder;

  /**
   * Declared as plain View because bind keeps the divider without a cast, so any view type may
   * carry this id.
   */
  @NonNull
  public final View dividerRestReminder;

  @NonNull
  public final AppCompatImageView imageFeatureRestReminderHelp;

  @NonNull
  public final ConstraintLayout layoutRestReminderExpandableContent;

  @NonNull
  public final ExpandableLinearLayout layoutToolRestReminder;

  @NonNull
  public final RadioGroup radioGroupRestReminder;

  @NonNull
  public final RadioButton radioRestReminderOption1;

  @NonNull
  public final RadioButton radioRestReminderOption2;

  @NonNull
  public final CustomSwitch switchEnableRestReminder;

  @NonNull
  public final TextView textReminderNotification;

  @NonNull
  public final TextView textToolFeatureRestReminderHeader;

  private ToolFeatureRestReminderBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull FlippingImageButton buttonToolFeatureRestReminderExpanding,
      @NonNull ResetChip chipResetRestReminder, @NonNull View dividerRestReminder,
      @NonNull AppCompatImageView imageFeatureRestReminderHelp,
      @NonNull ConstraintLayout layoutRestReminderExpandableContent,
      @NonNull ExpandableLinearLayout layoutToolRestReminder,
      @NonNull RadioGroup radioGroupRestReminder, @NonNull RadioButton radioRestReminderOption1,
      @NonNull RadioButton radioRestReminderOption2, @NonNull CustomSwitch switchEnableRestReminder,
      @NonNull TextView textReminderNotification,
      @NonNull TextView textToolFeatureRestReminderHeader) {
    this.rootView = rootView;
    this.buttonToolFeatureRestReminderExpanding = buttonToolFeatureRestReminderExpanding;
    this.chipResetRestReminder = chipResetRestReminder;
    this.dividerRestReminder = dividerRestReminder;
    this.imageFeatureRestReminderHelp = imageFeatureRestReminderHelp;
    this.layoutRestReminderExpandableContent = layoutRestReminderExpandableContent;
    this.layoutToolRestReminder = layoutToolRestReminder;
    this.radioGroupRestReminder = radioGroupRestReminder;
    this.radioRestReminderOption1 = radioRestReminderOption1;
    this.radioRestReminderOption2 = radioRestReminderOption2;
    this.switchEnableRestReminder = switchEnableRestReminder;
    this.textReminderNotification = textReminderNotification;
    this.textToolFeatureRestReminderHeader = textToolFeatureRestReminderHeader;
  }

  @Override
  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureRestReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureRestReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater give the root layout parameters
    // from that parent, while adding it to the parent is left to addView below; attachToParent
    // true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.tool_feature_rest_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFeatureRestReminderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup exits this labeled block with id still holding the id just tried, and the
    // code after the block uses it for the message. Because lookups run top to bottom, if both
    // radio buttons were missing, only radio_rest_reminder_option_1 would be reported.
    missingId: {
      id = R.id.button_tool_feature_rest_reminder_expanding;
      FlippingImageButton buttonToolFeatureRestReminderExpanding = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonToolFeatureRestReminderExpanding == null) {
        break missingId;
      }

      id = R.id.chip_reset_rest_reminder;
      ResetChip chipResetRestReminder = (ResetChip) ViewBindings.findChildViewById(rootView, id);
      if (chipResetRestReminder == null) {
        break missingId;
      }

      id = R.id.divider_rest_reminder;
      // No cast is applied, so the divider passes whatever view type it is; only its absence makes
      // binding fail.
      View dividerRestReminder = ViewBindings.findChildViewById(rootView, id);
      if (dividerRestReminder == null) {
        break missingId;
      }

      id = R.id.image_feature_rest_reminder_help;
      AppCompatImageView imageFeatureRestReminderHelp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageFeatureRestReminderHelp == null) {
        break missingId;
      }

      id = R.id.layout_rest_reminder_expandable_content;
      ConstraintLayout layoutRestReminderExpandableContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutRestReminderExpandableContent == null) {
        break missingId;
      }

      // The root is the layout itself rather than a child, so it is cast without a lookup and
      // cannot take the missing-view path.
      ExpandableLinearLayout layoutToolRestReminder = (ExpandableLinearLayout) rootView;

      id = R.id.radio_group_rest_reminder;
      // The radio group and its two buttons are each looked up from the root; bind does not check
      // that the buttons sit inside the group.
      RadioGroup radioGroupRestReminder = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (radioGroupRestReminder == null) {
        break missingId;
      }

      id = R.id.radio_rest_reminder_option_1;
      RadioButton radioRestReminderOption1 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioRestReminderOption1 == null) {
        break missingId;
      }

      id = R.id.radio_rest_reminder_option_2;
      RadioButton radioRestReminderOption2 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioRestReminderOption2 == null) {
        break missingId;
      }

      id = R.id.switch_enable_rest_reminder;
      CustomSwitch switchEnableRestReminder = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchEnableRestReminder == null) {
        break missingId;
      }

      id = R.id.text_reminder_notification;
      TextView textReminderNotification = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textReminderNotification == null) {
        break missingId;
      }

      id = R.id.text_tool_feature_rest_reminder_header;
      TextView textToolFeatureRestReminderHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolFeatureRestReminderHeader == null) {
        break missingId;
      }

      // rootView is passed both as the root and as layoutToolRestReminder, so both fields refer to
      // one view.
      return new ToolFeatureRestReminderBinding((ExpandableLinearLayout) rootView,
          buttonToolFeatureRestReminderExpanding, chipResetRestReminder, dividerRestReminder,
          imageFeatureRestReminderHelp, layoutRestReminderExpandableContent,
          layoutToolRestReminder, radioGroupRestReminder, radioRestReminderOption1,
          radioRestReminderOption2, switchEnableRestReminder, textReminderNotification,
          textToolFeatureRestReminderHeader);
    }
    // Reached only through break. getResourceName turns the stored id into a package:type/entry
    // name, for example one ending in id/switch_enable_rest_reminder when that switch is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
