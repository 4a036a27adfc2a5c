/*
 * Holds typed references to the id-tagged views of the tool_fragment_settings layout: export and
 * OTA import buttons, an MTU edit field, several CustomSwitch rows, status texts and content
 * containers. inflate creates the layout and passes its root to bind. bind looks up each child by
 * id in a fixed order and only then calls the private constructor, so a built binding never holds
 * a null view. The root is a NestedScrollView and also fills toolFragmentSettingsContainer. A
 * missing child stops bind with a NullPointerException that names the first absent id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomSwitch;

public final class ToolFragmentSettingsBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton buttonExportSessionLogcat;

  @NonNull
  public final MaterialButton buttonImportOtaFiles;

  @NonNull
  public final LinearLayout layoutToolFragmentSettingsConnectivityModulesContent;

  /**
   * Looked up by R.id.mtu_edit_field; the binding only exposes the field and does not read or
   * check its text.
   */
  @NonNull
  public final EditText mtuEditField;

  /**
   * Typed as the app's own CustomSwitch, and bind casts the found view to it, so the layout must
   * declare that class for these ids or the cast fails.
   */
  @NonNull
  public final CustomSwitch switchSkipVersionCheck;

  @NonNull
  public final CustomSwitch switchToolFragmentSettingsInstallFirmware;

  @NonNull
  public final TextView textToolFragmentSettingsFirmwareUpToDate;

  /**
   * Declared as AppCompatTextView rather than TextView, so the view under
   * text_tool_settings_pending_updates_badge must be of that class or a subclass for the cast in
   * bind to succeed.
   */
  @NonNull
  public final AppCompatTextView textToolSettingsPendingUpdatesBadge;

  /**
   * Not a separate child: bind fills it with the root view itself, so this field and getRoot
   * return the same NestedScrollView.
   */
  @NonNull
  public final NestedScrollView toolFragmentSettingsContainer;

  @NonNull
  public final LinearLayout toolFragmentSettingsRootContent;

  @NonNull
  public final CustomSwitch toolFragmentSettingsSwitchDisconnectAllDevices;

  @NonNull
  public final CustomSwitch toolFragmentSettingsSwitchFactoryResetAllDevices;

  @NonNull
  public final CustomSwitch toolFragmentSettingsSwitchLockAllDevices;

  @NonNull
  public final CustomSwitch toolFragmentSettingsSwitchPasswordAllDevices;

  @NonNull
  public final CustomSwitch toolFragmentSettingsSwitchResetPassword;

  @NonNull
  public final TextView toolFragmentSettingsTextVersion;

  @NonNull
  public final LinearLayout toolFragmentSettingsToolControlContent;

  private ToolFragmentSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton buttonExportSessionLogcat,
      @NonNull MaterialButton buttonImportOtaFiles,
      @NonNull LinearLayout layoutToolFragmentSettingsConnectivityModulesContent,
      @NonNull EditText mtuEditField, @NonNull CustomSwitch switchSkipVersionCheck,
      @NonNull CustomSwitch switchToolFragmentSettingsInstallFirmware,
      @NonNull TextView textToolFragmentSettingsFirmwareUpToDate,
      @NonNull AppCompatTextView textToolSettingsPendingUpdatesBadge,
      @NonNull NestedScrollView toolFragmentSettingsContainer,
      @NonNull LinearLayout toolFragmentSettingsRootContent,
      @NonNull CustomSwitch toolFragmentSettingsSwitchDisconnectAllDevices,
      @NonNull CustomSwitch toolFragmentSettingsSwitchFactoryResetAllDevices,
      @NonNull CustomSwitch toolFragmentSettingsSwitchLockAllDevices,
      @NonNull CustomSwitch toolFragmentSettingsSwitchPasswordAllDevices,
      @NonNull CustomSwitch toolFragmentSettingsSwitchResetPassword,
      @NonNull TextView toolFragmentSettingsTextVersion,
      @NonNull LinearLayout toolFragmentSettingsToolControlContent) {
    this.rootView = rootView;
    this.buttonExportSessionLogcat = buttonExportSessionLogcat;
    this.buttonImportOtaFiles = buttonImportOtaFiles;
    this.layoutToolFragmentSettingsConnectivityModulesContent = layoutToolFragmentSettingsConnectivityModulesContent;
    this.mtuEditField = mtuEditField;
    this.switchSkipVersionCheck = switchSkipVersionCheck;
    this.switchToolFragmentSettingsInstallFirmware = switchToolFragmentSettingsInstallFirmware;
    this.textToolFragmentSettingsFirmwareUpToDate = textToolFragmentSettingsFirmwareUpToDate;
    this.textToolSettingsPendingUpdatesBadge = textToolSettingsPendingUpdatesBadge;
    this.toolFragmentSettingsContainer = toolFragmentSettingsContainer;
    this.toolFragmentSettingsRootContent = toolFragmentSettingsRootContent;
    this.toolFragmentSettingsSwitchDisconnectAllDevices = toolFragmentSettingsSwitchDisconnectAllDevices;
    this.toolFragmentSettingsSwitchFactoryResetAllDevices = toolFragmentSettingsSwitchFactoryResetAllDevices;
    this.toolFragmentSettingsSwitchLockAllDevices = toolFragmentSettingsSwitchLockAllDevices;
    this.toolFragmentSettingsSwitchPasswordAllDevices = toolFragmentSettingsSwitchPasswordAllDevices;
    this.toolFragmentSettingsSwitchResetPassword = toolFragmentSettingsSwitchResetPassword;
    this.toolFragmentSettingsTextVersion = toolFragmentSettingsTextVersion;
    this.toolFragmentSettingsToolControlContent = toolFragmentSettingsToolControlContent;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root's layout parameters from the XML are not
    // applied against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so parent only supplies layout parameters for the root.
    // The attach is done by addView below, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.tool_fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing child still throws even though the root is
    // already in the parent.
    return bind(root);
  }

  @NonNull
  public static ToolFragmentSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one breaks out with its id for the error.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. For example, if both
      // button_import_ota_files and mtu_edit_field are absent, id holds button_import_ota_files at
      // the break, and only that name is reported.
      id = R.id.button_export_session_logcat;
      MaterialButton buttonExportSessionLogcat = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonExportSessionLogcat == null) {
        break missingId;
      }

      id = R.id.button_import_ota_files;
      MaterialButton buttonImportOtaFiles = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonImportOtaFiles == null) {
        break missingId;
      }

      id = R.id.layout_tool_fragment_settings_connectivity_modules_content;
      LinearLayout layoutToolFragmentSettingsConnectivityModulesContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutToolFragmentSettingsConnectivityModulesContent == null) {
        break missingId;
      }

      id = R.id.mtu_edit_field;
      EditText mtuEditField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (mtuEditField == null) {
        break missingId;
      }

      id = R.id.switch_skip_version_check;
      CustomSwitch switchSkipVersionCheck = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchSkipVersionCheck == null) {
        break missingId;
      }

      id = R.id.switch_tool_fragment_settings_install_firmware;
      CustomSwitch switchToolFragmentSettingsInstallFirmware = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchToolFragmentSettingsInstallFirmware == null) {
        break missingId;
      }

      id = R.id.text_tool_fragment_settings_firmware_up_to_date;
      TextView textToolFragmentSettingsFirmwareUpToDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolFragmentSettingsFirmwareUpToDate == null) {
        break missingId;
      }

      id = R.id.text_tool_settings_pending_updates_badge;
      AppCompatTextView textToolSettingsPendingUpdatesBadge = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textToolSettingsPendingUpdatesBadge == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast rather than looked up, because
      // ViewBindings.findChildViewById only searches the children of the root. A root of another
      // type fails here with ClassCastException, not the missing-view error.
      NestedScrollView toolFragmentSettingsContainer = (NestedScrollView) rootView;

      id = R.id.tool_fragment_settings_root_content;
      LinearLayout toolFragmentSettingsRootContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentSettingsRootContent == null) {
        break missingId;
      }

      id = R.id.tool_fragment_settings_switch_disconnect_all_devices;
      CustomSwitch toolFragmentSettingsSwitchDisconnectAllDevices = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentSettingsSwitchDisconnectAllDevices == null) {
        break missingId;
      }

      id = R.id.tool_fragment_settings_switch_factory_reset_all_devices;
      CustomSwitch toolFragmentSettingsSwitchFactoryResetAllDevices = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentSettingsSwitchFactoryResetAllDevices == null) {
        break missingId;
      }

      id = R.id.tool_fragment_settings_switch_lock_all_devices;
      CustomSwitch toolFragmentSettingsSwitchLockAllDevices = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentSettingsSwitchLockAllDevices == null) {
        break missingId;
      }

      id = R.id.tool_fragment_settings_switch_password_all_devices;
      CustomSwitch toolFragmentSettingsSwitchPasswordAllDevices = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentSettingsSwitchPasswordAllDevices == null) {
        break missingId;
      }

      id = R.id.tool_fragment_settings_switch_reset_password;
      CustomSwitch toolFragmentSettingsSwitchResetPassword = (CustomSwitch) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentSettingsSwitchResetPassword == null) {
        break missingId;
      }

      id = R.id.tool_fragment_settings_textVersion;
      TextView toolFragmentSettingsTextVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentSettingsTextVersion == null) {
        break missingId;
      }

      id = R.id.tool_fragment_settings_tool_control_content;
      LinearLayout toolFragmentSettingsToolControlContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolFragmentSettingsToolControlContent == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list; swapping two CustomSwitch or
      // LinearLayout arguments would still compile but bind the wrong views.
      return new ToolFragmentSettingsBinding((NestedScrollView) rootView,
          buttonExportSessionLogcat, buttonImportOtaFiles,
          layoutToolFragmentSettingsConnectivityModulesContent, mtuEditField,
          switchSkipVersionCheck, switchToolFragmentSettingsInstallFirmware,
          textToolFragmentSettingsFirmwareUpToDate, textToolSettingsPendingUpdatesBadge,
          toolFragmentSettingsContainer, toolFragmentSettingsRootContent,
          toolFragmentSettingsSwitchDisconnectAllDevices,
          toolFragmentSettingsSwitchFactoryResetAllDevices,
          toolFragmentSettingsSwitchLockAllDevices, toolFragmentSettingsSwitchPasswordAllDevices,
          toolFragmentSettingsSwitchResetPassword, toolFragmentSettingsTextVersion,
          toolFragmentSettingsToolControlContent);
    }
    // Reached only through a break, with id still holding the lookup that failed; getResourceName
    // turns it into the full package:type/entry name, such as the package plus id/mtu_edit_field.
    String missingId = rootView.getResources().getResourceName(id);
    // The resolved name is appended to the message, so the exception names the layout child that
    // is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
