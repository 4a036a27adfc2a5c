/*
 * Gives typed access to the views of the tool_fragment_take_over_mode_new layout: three images,
 * two ConstraintLayout sections, four direction LinearLayouts for the current and previous modes,
 * and seven texts. inflate builds the view tree and passes the root to bind, which looks up each
 * child by id in field order and only then calls the private constructor. The root must be a
 * ScrollView and is held privately behind getRoot. If any child is absent, bind stops at that id
 * and throws a NullPointerException that names it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolFragmentTakeOverModeNewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The three AppCompatImageView fields are cast from the found views, so the layout must declare
   * that class or a subclass for each id.
   */
  @NonNull
  public final AppCompatImageView imageAppSettings;

  @NonNull
  public final AppCompatImageView imagePosition;

  @NonNull
  public final AppCompatImageView imageToolSettings;

  /**
   * layoutAppModeSettings and layoutToolModeSettings are the two ConstraintLayout children; like
   * every field here, they are set once in the constructor and never reassigned.
   */
  @NonNull
  public final ConstraintLayout layoutAppModeSettings;

  /**
   * Four LinearLayouts pair the in and out directions with the current and previous modes; each
   * has its own id and is checked separately in bind.
   */
  @NonNull
  public final LinearLayout layoutDirectionInCurrentMode;

  @NonNull
  public final LinearLayout layoutDirectionInPreviousMode;

  @NonNull
  public final LinearLayout layoutDirectionOutCurrentMode;

  @NonNull
  public final LinearLayout layoutDirectionOutPreviousMode;

  @NonNull
  public final ConstraintLayout layoutToolModeSettings;

  /**
   * The text fields follow; bind casts each to TextView, so any TextView subclass in the layout
   * also satisfies the cast.
   */
  @NonNull
  public final TextView textChoose;

  @NonNull
  public final TextView textCurrentModeName;

  @NonNull
  public final TextView textCurrentlyAssignedMode;

  @NonNull
  public final TextView textPosition;

  @NonNull
  public final TextView textPreviousAssignedMode;

  @NonNull
  public final TextView textPreviousModeName;

  @NonNull
  public final TextView textTakeOverModeDesc;

  /**
   * Private, so bind is the only caller and each argument has already passed its null check.
   * Sixteen views plus the root arrive in a fixed order that bind must match.
   */
  private ToolFragmentTakeOverModeNewBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageView imageAppSettings, @NonNull AppCompatImageView imagePosition,
      @NonNull AppCompatImageView imageToolSettings,
      @NonNull ConstraintLayout layoutAppModeSettings,
      @NonNull LinearLayout layoutDirectionInCurrentMode,
      @NonNull LinearLayout layoutDirectionInPreviousMode,
      @NonNull LinearLayout layoutDirectionOutCurrentMode,
      @NonNull LinearLayout layoutDirectionOutPreviousMode,
      @NonNull ConstraintLayout layoutToolModeSettings, @NonNull TextView textChoose,
      @NonNull TextView textCurrentModeName, @NonNull TextView textCurrentlyAssignedMode,
      @NonNull TextView textPosition, @NonNull TextView textPreviousAssignedMode,
      @NonNull TextView textPreviousModeName, @NonNull TextView textTakeOverModeDesc) {
    this.rootView = rootView;
    this.imageAppSettings = imageAppSettings;
    this.imagePosition = imagePosition;
    this.imageToolSettings = imageToolSettings;
    this.layoutAppModeSettings = layoutAppModeSettings;
    this.layoutDirectionInCurrentMode = layoutDirectionInCurrentMode;
    this.layoutDirectionInPreviousMode = layoutDirectionInPreviousMode;
    this.layoutDirectionOutCurrentMode = layoutDirectionOutCurrentMode;
    this.layoutDirectionOutPreviousMode = layoutDirectionOutPreviousMode;
    this.layoutToolModeSettings = layoutToolModeSettings;
    this.textChoose = textChoose;
    this.textCurrentModeName = textCurrentModeName;
    this.textCurrentlyAssignedMode = textCurrentlyAssignedMode;
    this.textPosition = textPosition;
    this.textPreviousAssignedMode = textPreviousAssignedMode;
    this.textPreviousModeName = textPreviousModeName;
    this.textTakeOverModeDesc = textTakeOverModeDesc;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFragmentTakeOverModeNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root's layout parameters from the XML are not
    // applied to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFragmentTakeOverModeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself rather
    // than the parent. A given parent still sets the root's layout parameters, and the addView
    // below does the attach, which throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.tool_fragment_take_over_mode_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing child throws while the root is already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ToolFragmentTakeOverModeNewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its id for the error.
    int id;
    missingId: {
      // The order of lookups decides which id is reported: with image_position and text_choose
      // both missing, the break fires at image_position and the text lookups never run.
      id = R.id.image_app_settings;
      AppCompatImageView imageAppSettings = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageAppSettings == null) {
        break missingId;
      }

      id = R.id.image_position;
      AppCompatImageView imagePosition = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imagePosition == null) {
        break missingId;
      }

      id = R.id.image_tool_settings;
      AppCompatImageView imageToolSettings = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageToolSettings == null) {
        break missingId;
      }

      id = R.id.layout_app_mode_settings;
      ConstraintLayout layoutAppModeSettings = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutAppModeSettings == null) {
        break missingId;
      }

      id = R.id.layout_direction_in_current_mode;
      LinearLayout layoutDirectionInCurrentMode = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDirectionInCurrentMode == null) {
        break missingId;
      }

      id = R.id.layout_direction_in_previous_mode;
      LinearLayout layoutDirectionInPreviousMode = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDirectionInPreviousMode == null) {
        break missingId;
      }

      id = R.id.layout_direction_out_current_mode;
      LinearLayout layoutDirectionOutCurrentMode = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDirectionOutCurrentMode == null) {
        break missingId;
      }

      id = R.id.layout_direction_out_previous_mode;
      LinearLayout layoutDirectionOutPreviousMode = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDirectionOutPreviousMode == null) {
        break missingId;
      }

      id = R.id.layout_tool_mode_settings;
      ConstraintLayout layoutToolModeSettings = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutToolModeSettings == null) {
        break missingId;
      }

      id = R.id.text_choose;
      TextView textChoose = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textChoose == null) {
        break missingId;
      }

      id = R.id.text_current_mode_name;
      TextView textCurrentModeName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textCurrentModeName == null) {
        break missingId;
      }

      id = R.id.text_currently_assigned_mode;
      TextView textCurrentlyAssignedMode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textCurrentlyAssignedMode == null) {
        break missingId;
      }

      id = R.id.text_position;
      TextView textPosition = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPosition == null) {
        break missingId;
      }

      id = R.id.text_previous_assigned_mode;
      TextView textPreviousAssignedMode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPreviousAssignedMode == null) {
        break missingId;
      }

      id = R.id.text_previous_mode_name;
      TextView textPreviousModeName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPreviousModeName == null) {
        break missingId;
      }

      id = R.id.text_take_over_mode_desc;
      TextView textTakeOverModeDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTakeOverModeDesc == null) {
        break missingId;
      }

      // The root is cast to ScrollView only here, after all lookups, so a wrong root type surfaces
      // as ClassCastException only when every child was found.
      return new ToolFragmentTakeOverModeNewBinding((ScrollView) rootView, imageAppSettings,
          imagePosition, imageToolSettings, layoutAppModeSettings, layoutDirectionInCurrentMode,
          layoutDirectionInPreviousMode, layoutDirectionOutCurrentMode,
          layoutDirectionOutPreviousMode, layoutToolModeSettings, textChoose, textCurrentModeName,
          textCurrentlyAssignedMode, textPosition, textPreviousAssignedMode, textPreviousModeName,
          textTakeOverModeDesc);
    }
    // id still holds the lookup that broke out; getResourceName resolves it to the full
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
