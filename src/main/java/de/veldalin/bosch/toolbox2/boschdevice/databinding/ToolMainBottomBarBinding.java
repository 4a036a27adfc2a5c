/*
 * Binds the tool_main_bottom_bar layout, which is inflated straight into a caller-supplied parent
 * rather than into a root of its own. The parent then serves as the binding's root. Unlike the
 * other bindings there is no parameterless inflate overload and no attach flag; inflate always
 * attaches. bind finds five views under the root: add, alerts and settings actions plus two badge
 * text views. It throws NullPointerException naming the first one missing. getRoot returns the
 * parent passed to inflate, not a view created by it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;


import de.veldalin.bosch.toolbox2.boschdevice.R;

public final class ToolMainBottomBarBinding implements ViewBinding {
  /**
   * Typed as plain View with no cast in bind, so any view holding the five ids can serve as root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView mainActionAdd;

  @NonNull
  public final AppCompatImageButton mainActionAlerts;

  /**
   * Badge text shown with the alerts action; it is a separate view from the mainActionAlerts
   * button.
   */
  @NonNull
  public final AppCompatTextView mainActionAlertsBadge;

  @NonNull
  public final AppCompatImageButton mainActionSettings;

  /**
   * Second badge view, distinct from mainActionAlertsBadge; the two are looked up separately by
   * id.
   */
  @NonNull
  public final AppCompatTextView mainActionSoftUpdateBadge;

  private ToolMainBottomBarBinding(@NonNull View rootView, @NonNull AppCompatTextView mainActionAdd,
      @NonNull AppCompatImageButton mainActionAlerts,
      @NonNull AppCompatTextView mainActionAlertsBadge,
      @NonNull AppCompatImageButton mainActionSettings,
      @NonNull AppCompatTextView mainActionSoftUpdateBadge) {
    this.rootView = rootView;
    this.mainActionAdd = mainActionAdd;
    this.mainActionAlerts = mainActionAlerts;
    this.mainActionAlertsBadge = mainActionAlertsBadge;
    this.mainActionSettings = mainActionSettings;
    this.mainActionSoftUpdateBadge = mainActionSoftUpdateBadge;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolMainBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is inflated into it; a null parent is rejected
    // here with the message "parent" before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, since parent is non-null at this
    // point.
    inflater.inflate(R.layout.tool_main_bottom_bar, parent);
    // Binds against the parent, so lookups search everything under it, not just the views added by
    // this call.
    return bind(parent);
  }

  @NonNull
  public static ToolMainBottomBarBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      // Lookups run in declaration order and the first null ends the search. With both the alerts
      // and the settings views absent, main_action_alerts is the one reported.
      AppCompatTextView mainActionAdd = ViewBindings.findChildViewById(rootView, R.id.main_action_add);
      if (mainActionAdd == null) {
        id = R.id.main_action_add;
        break missingId;
      }

      AppCompatImageButton mainActionAlerts = ViewBindings.findChildViewById(rootView, R.id.main_action_alerts);
      if (mainActionAlerts == null) {
        id = R.id.main_action_alerts;
        break missingId;
      }

      AppCompatTextView mainActionAlertsBadge = ViewBindings.findChildViewById(rootView, R.id.main_action_alerts_badge);
      if (mainActionAlertsBadge == null) {
        id = R.id.main_action_alerts_badge;
        break missingId;
      }

      AppCompatImageButton mainActionSettings = ViewBindings.findChildViewById(rootView, R.id.main_action_settings);
      if (mainActionSettings == null) {
        id = R.id.main_action_settings;
        break missingId;
      }

      AppCompatTextView mainActionSoftUpdateBadge = ViewBindings.findChildViewById(rootView, R.id.main_action_soft_update_badge);
      if (mainActionSoftUpdateBadge == null) {
        id = R.id.main_action_soft_update_badge;
        break missingId;
      }

      // rootView is passed through unchanged, so getRoot returns the same view given to bind.
      return new ToolMainBottomBarBinding(rootView, mainActionAdd, mainActionAlerts,
          mainActionAlertsBadge, mainActionSettings, mainActionSoftUpdateBadge);
    }
    // The resource name of the recorded id completes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
