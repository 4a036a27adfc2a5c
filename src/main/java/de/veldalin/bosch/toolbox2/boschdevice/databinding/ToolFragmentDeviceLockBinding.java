/*
 * Binds the views of the tool_fragment_device_lock layout to typed fields. The layout has a
 * FrameLayout root and ten required child views, among them three EditText inputs and a
 * BatteryIndicatorView. The inflate overloads inflate the layout and pass the root to bind. bind
 * looks up all ten views by ID in a fixed order and either builds the binding or throws, naming
 * the first ID not found.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.BatteryIndicatorView;

/**
 * Constructed only through the static methods; each public field refers to a view inside the
 * FrameLayout returned by getRoot.
 */
public final class ToolFragmentDeviceLockBinding implements ViewBinding {
  /**
   * Held privately and exposed by getRoot; bind casts the given root to FrameLayout, so another
   * root type throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout toolFragmentErrorContentRoot;

  @NonNull
  public final TextView toolFragmentErrorText;

  @NonNull
  public final TextView toolFragmentErrorTitle;

  @NonNull
  public final BatteryIndicatorView toolFragmentLockBatteryIndicator;

  @NonNull
  public final LinearLayout toolFragmentLockContentRoot;

  @NonNull
  public final TextView toolFragmentLockDeviceName;

  /**
   * The three EditText fields are separate views; this class only holds them and neither reads nor
   * compares their text.
   */
  @NonNull
  public final EditText toolFragmentLockInputPinCurrent;

  @NonNull
  public final EditText toolFragmentLockInputPinNew;

  @NonNull
  public final EditText toolFragmentLockInputPinNewCheck;

  @NonNull
  public final TextView toolFragmentLockTitleSetPinDescription;

  /**
   * Reached only from bind after all ten lookups succeeded, so every field is non-null.
   */
  private ToolFragmentDeviceLockBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout toolFragmentErrorContentRoot, @NonNull TextView toolFragmentErrorText,
      @NonNull TextView toolFragmentErrorTitle,
      @NonNull BatteryIndicatorView toolFragmentLockBatteryIndicator,
      @NonNull LinearLayout toolFragmentLockContentRoot,
      @NonNull TextView toolFragmentLockDeviceName,
      @NonNull EditText toolFragmentLockInputPinCurrent,
      @NonNull EditText toolFragmentLockInputPinNew,
      @NonNull EditText toolFragmentLockInputPinNewCheck,
      @NonNull TextView toolFragmentLockTitleSetPinDescription) {
    this.rootView = rootView;
    this.toolFragmentErrorContentRoot = toolFragmentErrorContentRoot;
    this.toolFragmentErrorText = toolFragmentErrorText;
    this.toolFragmentErrorTitle = toolFragmentErrorTitle;
    this.toolFragmentLockBatteryIndicator = toolFragmentLockBatteryIndicator;
    this.toolFragmentLockContentRoot = toolFragmentLockContentRoot;
    this.toolFragmentLockDeviceName = toolFragmentLockDeviceName;
    this.toolFragmentLockInputPinCurrent = toolFragmentLockInputPinCurrent;
    this.toolFragmentLockInputPinNew = toolFragmentLockInputPinNew;
    this.toolFragmentLockInputPinNewCheck = toolFragmentLockInputPinNewCheck;
    this.toolFragmentLockTitleSetPinDescription = toolFragmentLockTitleSetPinDescription;
  }

  /**
   * Returns the FrameLayout type so callers can use it without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): nothing is attached and no parent supplies layout
   * params.
   */
  @NonNull
  public static ToolFragmentDeviceLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFragmentDeviceLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root; the parent, if any, only provides layout
    // params here.
    View root = inflater.inflate(R.layout.tool_fragment_device_lock, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent with true throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFragmentDeviceLockBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the throw below can name the ID that was being looked up
    // when the break happened.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss, so if both error_text and
      // lock_input_pin_new are absent, only tool_fragment_error_text is reported.
      id = R.id.tool_fragment_error_content_root;
      LinearLayout toolFragmentErrorContentRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentErrorContentRoot == null) {
        break missingId;
      }

      id = R.id.tool_fragment_error_text;
      TextView toolFragmentErrorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentErrorText == null) {
        break missingId;
      }

      id = R.id.tool_fragment_error_title;
      TextView toolFragmentErrorTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentErrorTitle == null) {
        break missingId;
      }

      id = R.id.tool_fragment_lock_battery_indicator;
      BatteryIndicatorView toolFragmentLockBatteryIndicator = (BatteryIndicatorView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentLockBatteryIndicator == null) {
        break missingId;
      }

      id = R.id.tool_fragment_lock_content_root;
      LinearLayout toolFragmentLockContentRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentLockContentRoot == null) {
        break missingId;
      }

      id = R.id.tool_fragment_lock_device_name;
      TextView toolFragmentLockDeviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentLockDeviceName == null) {
        break missingId;
      }

      id = R.id.tool_fragment_lock_input_pin_current;
      // Cast to EditText; a view with this ID of another type throws ClassCastException rather
      // than breaking to the missing-view message.
      EditText toolFragmentLockInputPinCurrent = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentLockInputPinCurrent == null) {
        break missingId;
      }

      id = R.id.tool_fragment_lock_input_pin_new;
      EditText toolFragmentLockInputPinNew = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentLockInputPinNew == null) {
        break missingId;
      }

      id = R.id.tool_fragment_lock_input_pin_new_check;
      EditText toolFragmentLockInputPinNewCheck = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentLockInputPinNewCheck == null) {
        break missingId;
      }

      id = R.id.tool_fragment_lock_title_set_pin_description;
      TextView toolFragmentLockTitleSetPinDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentLockTitleSetPinDescription == null) {
        break missingId;
      }

      // Arguments follow the constructor's order; TextView and EditText parameters sit next to
      // each other, so a reorder would compile but bind the wrong views.
      return new ToolFragmentDeviceLockBinding((FrameLayout) rootView,
          toolFragmentErrorContentRoot, toolFragmentErrorText, toolFragmentErrorTitle,
          toolFragmentLockBatteryIndicator, toolFragmentLockContentRoot, toolFragmentLockDeviceName,
          toolFragmentLockInputPinCurrent, toolFragmentLockInputPinNew,
          toolFragmentLockInputPinNewCheck, toolFragmentLockTitleSetPinDescription);
    }
    // Turns the failed numeric ID into its resource name, in the form
    // package:id/tool_fragment_error_text, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
