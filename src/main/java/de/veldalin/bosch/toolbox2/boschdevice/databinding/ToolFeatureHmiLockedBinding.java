/*
 * Binds the HMI-lock panel, a LinearLayout root that contains a switch for locking buttons and an
 * embedded extended-lock section. inflate builds R.layout.tool_feature_hmi_locked, optionally
 * attaches it to the parent, then calls bind. bind finds the extended-lock view and binds it with
 * ToolFeatureWithSwitchBinding, casts the root, and finds the switch. A missing id ends in a
 * NullPointerException that names it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;

public final class ToolFeatureHmiLockedBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the extended-lock section, so its children are reached through this
   * object rather than through fields here.
   */
  @NonNull
  public final ToolFeatureWithSwitchBinding layoutExtendedLock;

  /**
   * The root view itself, identical to what getRoot returns.
   */
  @NonNull
  public final LinearLayout layoutHmiLockedContent;

  @NonNull
  public final CustomSwitch switchLockButtons;

  private ToolFeatureHmiLockedBinding(@NonNull LinearLayout rootView,
      @NonNull ToolFeatureWithSwitchBinding layoutExtendedLock,
      @NonNull LinearLayout layoutHmiLockedContent, @NonNull CustomSwitch switchLockButtons) {
    this.rootView = rootView;
    this.layoutExtendedLock = layoutExtendedLock;
    this.layoutHmiLockedContent = layoutHmiLockedContent;
    this.switchLockButtons = switchLockButtons;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFeatureHmiLockedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFeatureHmiLockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the explicit addView attaches, and it needs a
    // non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.tool_feature_hmi_locked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFeatureHmiLockedBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // id is set before each lookup so the error after the block reports the view that could not
      // be found.
      id = R.id.layout_extended_lock;
      View layoutExtendedLock = ViewBindings.findChildViewById(rootView, id);
      if (layoutExtendedLock == null) {
        break missingId;
      }
      // Binding of the nested section is delegated; any failure inside it comes from
      // ToolFeatureWithSwitchBinding.bind, not from the missing-id path here.
      ToolFeatureWithSwitchBinding binding_layoutExtendedLock = ToolFeatureWithSwitchBinding.bind(layoutExtendedLock);

      // Obtained by casting the root, so it is never missing, but a root that is not a
      // LinearLayout throws ClassCastException.
      LinearLayout layoutHmiLockedContent = (LinearLayout) rootView;

      id = R.id.switch_lock_buttons;
      CustomSwitch switchLockButtons = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchLockButtons == null) {
        break missingId;
      }

      return new ToolFeatureHmiLockedBinding((LinearLayout) rootView, binding_layoutExtendedLock,
          layoutHmiLockedContent, switchLockButtons);
    }
    // If switch_lock_buttons is missing, id still holds it, and the message ends in
    // id/switch_lock_buttons.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
