/*
 * Binds the floodlight lock screen layout, a FrameLayout root, to typed fields for an error
 * section and a PIN section with three input fields. Both inflate overloads lead to bind. bind
 * requires every listed view, error section and PIN section alike, to be present in the layout.
 * The first absent view, in lookup order, is named in a NullPointerException.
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


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class FloodlightFragmentDeviceLockBinding {
  /**
   * Private and returned only by getRoot; no public field points at the root itself.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout floodlightFragmentErrorContentRoot;

  @NonNull
  public final TextView floodlightFragmentErrorText;

  @NonNull
  public final TextView floodlightFragmentErrorTitle;

  @NonNull
  public final LinearLayout floodlightFragmentLockContentRoot;

  /**
   * The three PIN inputs are separate EditTexts for the current, new and repeated new PIN.
   * Comparing them is left to whoever uses this binding.
   */
  @NonNull
  public final EditText floodlightFragmentLockInputPinCurrent;

  @NonNull
  public final EditText floodlightFragmentLockInputPinNew;

  @NonNull
  public final EditText floodlightFragmentLockInputPinNewCheck;

  @NonNull
  public final TextView floodlightFragmentLockTitleSetPinDescription;

  /**
   * Only bind calls this, after all eight lookups succeed, so every field holds a view.
   */
  private FloodlightFragmentDeviceLockBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout floodlightFragmentErrorContentRoot,
      @NonNull TextView floodlightFragmentErrorText,
      @NonNull TextView floodlightFragmentErrorTitle,
      @NonNull LinearLayout floodlightFragmentLockContentRoot,
      @NonNull EditText floodlightFragmentLockInputPinCurrent,
      @NonNull EditText floodlightFragmentLockInputPinNew,
      @NonNull EditText floodlightFragmentLockInputPinNewCheck,
      @NonNull TextView floodlightFragmentLockTitleSetPinDescription) {
    this.rootView = rootView;
    this.floodlightFragmentErrorContentRoot = floodlightFragmentErrorContentRoot;
    this.floodlightFragmentErrorText = floodlightFragmentErrorText;
    this.floodlightFragmentErrorTitle = floodlightFragmentErrorTitle;
    this.floodlightFragmentLockContentRoot = floodlightFragmentLockContentRoot;
    this.floodlightFragmentLockInputPinCurrent = floodlightFragmentLockInputPinCurrent;
    this.floodlightFragmentLockInputPinNew = floodlightFragmentLockInputPinNew;
    this.floodlightFragmentLockInputPinNewCheck = floodlightFragmentLockInputPinNewCheck;
    this.floodlightFragmentLockTitleSetPinDescription = floodlightFragmentLockTitleSetPinDescription;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightFragmentDeviceLockBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightFragmentDeviceLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root without attaching it, so the call returns the
    // inflated view and not parent. addView then attaches it when asked.
    View root = inflater.inflate(R.layout.floodlight_fragment_device_lock, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent reaches addView on null, so a parent is required in
      // that case.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up eight ids among rootView's descendants in a fixed order, stopping at the first that
   * finds nothing. A view found under an id but of another class throws ClassCastException
   * instead.
   */
  @NonNull
  public static FloodlightFragmentDeviceLockBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id".
    int id;
    missingId: {
      // Error-section ids are checked before the PIN-section ids, so a layout lacking both
      // sections reports the error content root first.
      id = R.id.floodlight_fragment_error_content_root;
      LinearLayout floodlightFragmentErrorContentRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFragmentErrorContentRoot == null) {
        break missingId;
      }

      id = R.id.floodlight_fragment_error_text;
      TextView floodlightFragmentErrorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFragmentErrorText == null) {
        break missingId;
      }

      id = R.id.floodlight_fragment_error_title;
      TextView floodlightFragmentErrorTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFragmentErrorTitle == null) {
        break missingId;
      }

      id = R.id.floodlight_fragment_lock_content_root;
      LinearLayout floodlightFragmentLockContentRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFragmentLockContentRoot == null) {
        break missingId;
      }

      id = R.id.floodlight_fragment_lock_input_pin_current;
      EditText floodlightFragmentLockInputPinCurrent = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFragmentLockInputPinCurrent == null) {
        break missingId;
      }

      id = R.id.floodlight_fragment_lock_input_pin_new;
      EditText floodlightFragmentLockInputPinNew = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFragmentLockInputPinNew == null) {
        break missingId;
      }

      id = R.id.floodlight_fragment_lock_input_pin_new_check;
      EditText floodlightFragmentLockInputPinNewCheck = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFragmentLockInputPinNewCheck == null) {
        break missingId;
      }

      id = R.id.floodlight_fragment_lock_title_set_pin_description;
      TextView floodlightFragmentLockTitleSetPinDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (floodlightFragmentLockTitleSetPinDescription == null) {
        break missingId;
      }

      // The FrameLayout cast of the root runs only here, so a root of another type fails with
      // ClassCastException after every lookup has succeeded.
      return new FloodlightFragmentDeviceLockBinding((FrameLayout) rootView, floodlightFragmentErrorContentRoot, floodlightFragmentErrorText, floodlightFragmentErrorTitle, floodlightFragmentLockContentRoot, floodlightFragmentLockInputPinCurrent, floodlightFragmentLockInputPinNew, floodlightFragmentLockInputPinNewCheck, floodlightFragmentLockTitleSetPinDescription);
    }
    // Resolves the numeric id left in id to its package:id/name form so the message names the
    // view. For example, it ends in id/floodlight_fragment_lock_input_pin_new when that input is
    // the first missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
