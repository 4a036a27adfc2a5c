/*
 * Holds typed references to the widgets of the tool_feature_jaws_check_reminder layout, built
 * through inflate or bind. bind looks up fourteen children by id in a fixed order and casts each
 * one. It takes the root itself, which must be an ExpandableLinearLayout, as
 * layoutToolJawsCheckReminder, then hands everything to the private constructor. If any id is not
 * found, bind throws a NullPointerException naming that id, so a half-filled binding never exists.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;

/**
 * All fields are final and set once by the private constructor, which only bind reaches.
 */
public final class ToolFeatureJawsCheckReminderBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object is also exposed as layoutToolJawsCheckReminder.
   */
  @NonNull
  private final ExpandableLinearLayout rootView;

  /**
   * A Barrier is itself a View with an id in the layout, so it is looked up and required like any
   * visible widget.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final FlippingImageButton buttonJawsCheckReminderExpanding;

  @NonNull
  public final MaterialButton buttonSelectRivets;

  @NonNull
  public final Chip chipResetJawsCheckReminder;

  /**
   * Declared as View, so its lookup needs no cast and accepts any view class under this id.
   */
  @NonNull
  public final View dividerJawsCheckReminder;

  @NonNull
  public final FrameLayout frameLayoutProgressBarJawsCheckReminder;

  @NonNull
  public final AppCompatImageView imageJawsCheckReminderHelp;

  @NonNull
  public final ConstraintLayout layoutJawsCheckReminderExpandableContent;

  /**
   * Filled from the root rather than by id lookup, so it always equals getRoot().
   */
  @NonNull
  public final ExpandableLinearLayout layoutToolJawsCheckReminder;

  /**
   * The dark and light indicators are two separate required views; bind fails if either one is
   * absent.
   */
  @NonNull
  public final LinearProgressIndicator progressJawsCheckCounterDark;

  @NonNull
  public final LinearProgressIndicator progressJawsCheckCounterLight;

  @NonNull
  public final CustomSwitch switchJawsCheckReminderEnable;

  @NonNull
  public final TextView textJawsCheckReminderHeader;

  @NonNull
  public final TextView textReminderSetting;

  @NonNull
  public final TextView textRivetsRemaining;

  /**
   * Stores the references without checks. Non-null holds only because bind calls this after every
   * lookup succeeded.
   */
  private ToolFeatureJawsCheckReminderBinding(@NonNull ExpandableLinearLayout rootView,
      @NonNull Barrier barrier, @NonNull FlippingImageButton buttonJawsCheckReminderExpanding,
      @NonNull MaterialButton buttonSelectRivets, @NonNull Chip chipResetJawsCheckReminder,
      @NonNull View dividerJawsCheckReminder,
      @NonNull FrameLayout frameLayoutProgressBarJawsCheckReminder,
      @NonNull AppCompatImageView imageJawsCheckReminderHelp,
      @NonNull ConstraintLayout layoutJawsCheckReminderExpandableContent,
      @NonNull ExpandableLinearLayout layoutToolJawsCheckReminder,
      @NonNull LinearProgressIndicator progressJawsCheckCounterDark,
      @NonNull LinearProgressIndicator progressJawsCheckCounterLight,
      @NonNull CustomSwitch switchJawsCheckReminderEnable,
      @NonNull TextView textJawsCheckReminderHeader, @NonNull TextView textReminderSetting,
      @NonNull TextView textRivetsRemaining) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.buttonJawsCheckReminderExpanding = buttonJawsCheckReminderExpanding;
    this.buttonSelectRivets = buttonSelectRivets;
    this.chipResetJawsCheckReminder = chipResetJawsCheckReminder;
    this.dividerJawsCheckReminder = dividerJawsCheckReminder;
    this.frameLayoutProgressBarJawsCheckReminder = frameLayoutProgressBarJawsCheckReminder;
    this.imageJawsCheckReminderHelp = imageJawsCheckReminderHelp;
    this.layoutJawsCheckReminderExpandableContent = layoutJawsCheckReminderExpandableContent;
    this.layoutToolJawsCheckReminder = layoutToolJawsCheckReminder;
    this.progressJawsCheckCounterDark = progressJawsCheckCounterDark;
    this.progressJawsCheckCounterLight = progressJawsCheckCounterLight;
    this.switchJawsCheckReminderEnable = switchJawsCheckReminderEnable;
    this.textJawsCheckReminderHeader = textJawsCheckReminderHeader;
    this.textReminderSetting = textReminderSetting;
    this.textRivetsRemaining = textRivetsRemaining;
  }

  /**
   * Narrows the interface's View return type to ExpandableLinearLayout, so callers can avoid a
   * cast.
   */
  @Override
  @NonNull
  public ExpandableLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent, so the caller must add getRoot() to a container.
   */
  @NonNull
  public static ToolFeatureJawsCheckReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calls addView on parent when attachToParent is true, so a null parent is only allowed with
   * false.
   */
  @NonNull
  public static ToolFeatureJawsCheckReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here, so the call returns the layout root that bind needs instead of
    // parent. Attaching, if requested, is done separately afterwards.
    View root = inflater.inflate(R.layout.tool_feature_jaws_check_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the ids in field order and stops at the first one that is not found. For example, when
   * chip_reset_jaws_check_reminder is missing, the barrier and the two button lookups succeed, id
   * is left as R.id.chip_reset_jaws_check_reminder, and the exception names it. A view of the
   * wrong class fails its cast with ClassCastException instead.
   */
  @NonNull
  public static ToolFeatureJawsCheckReminderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Leaving this block by break always leads to the throw below; success leaves only through the
    // return.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.button_jaws_check_reminder_expanding;
      FlippingImageButton buttonJawsCheckReminderExpanding = (FlippingImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonJawsCheckReminderExpanding == null) {
        break missingId;
      }

      id = R.id.button_select_rivets;
      MaterialButton buttonSelectRivets = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectRivets == null) {
        break missingId;
      }

      id = R.id.chip_reset_jaws_check_reminder;
      Chip chipResetJawsCheckReminder = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipResetJawsCheckReminder == null) {
        break missingId;
      }

      id = R.id.divider_jaws_check_reminder;
      View dividerJawsCheckReminder = ViewBindings.findChildViewById(rootView, id);
      if (dividerJawsCheckReminder == null) {
        break missingId;
      }

      id = R.id.frame_layout_progress_bar_jaws_check_reminder;
      FrameLayout frameLayoutProgressBarJawsCheckReminder = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutProgressBarJawsCheckReminder == null) {
        break missingId;
      }

      id = R.id.image_jaws_check_reminder_help;
      AppCompatImageView imageJawsCheckReminderHelp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageJawsCheckReminderHelp == null) {
        break missingId;
      }

      id = R.id.layout_jaws_check_reminder_expandable_content;
      ConstraintLayout layoutJawsCheckReminderExpandableContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutJawsCheckReminderExpandableContent == null) {
        break missingId;
      }

      // This is the root, not a child lookup, so id is unchanged and no null check is needed. A
      // root of another class throws ClassCastException here.
      ExpandableLinearLayout layoutToolJawsCheckReminder = (ExpandableLinearLayout) rootView;

      id = R.id.progress_jaws_check_counter_dark;
      LinearProgressIndicator progressJawsCheckCounterDark = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressJawsCheckCounterDark == null) {
        break missingId;
      }

      id = R.id.progress_jaws_check_counter_light;
      LinearProgressIndicator progressJawsCheckCounterLight = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressJawsCheckCounterLight == null) {
        break missingId;
      }

      id = R.id.switch_jaws_check_reminder_enable;
      CustomSwitch switchJawsCheckReminderEnable = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchJawsCheckReminderEnable == null) {
        break missingId;
      }

      id = R.id.text_jaws_check_reminder_header;
      TextView textJawsCheckReminderHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textJawsCheckReminderHeader == null) {
        break missingId;
      }

      id = R.id.text_reminder_setting;
      TextView textReminderSetting = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textReminderSetting == null) {
        break missingId;
      }

      id = R.id.text_rivets_remaining;
      TextView textRivetsRemaining = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textRivetsRemaining == null) {
        break missingId;
      }

      // Runs only when all fourteen lookups were non-null. The root appears twice in the
      // arguments, once as the root and once as layoutToolJawsCheckReminder.
      return new ToolFeatureJawsCheckReminderBinding((ExpandableLinearLayout) rootView, barrier,
          buttonJawsCheckReminderExpanding, buttonSelectRivets, chipResetJawsCheckReminder,
          dividerJawsCheckReminder, frameLayoutProgressBarJawsCheckReminder,
          imageJawsCheckReminderHelp, layoutJawsCheckReminderExpandableContent,
          layoutToolJawsCheckReminder, progressJawsCheckCounterDark, progressJawsCheckCounterLight,
          switchJawsCheckReminderEnable, textJawsCheckReminderHeader, textReminderSetting,
          textRivetsRemaining);
    }
    // Converts the failing numeric id to its package:type/name string so the message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception that reports a view missing from the layout given to bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
