/*
 * Turns navigation links into screens: go matches the link against the ToolNavigator constants,
 * casts the positional params to the types each link expects, and hands them to one private show
 * method. Most show methods check three things: the is_720_tablet resource flag, that the activity
 * implements TabletMainContainerView, and that it is not finishing. When all hold they place a
 * fragment in that container; otherwise they start a separate activity. Links not handled here go
 * first to the navigator given through setNavigator, then to the activity if it is itself a
 * Navigator. The only state is the activity and that optional navigator.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools;

import androidx.activity.result.ActivityResultLauncher;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.Navigator;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity.FloodlightHelpActivity;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity.FloodlightLockDeviceActivity;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity.FloodlightTimeControlActivity;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity.tablet.FloodlightLockDeviceTabletActivity;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FloodlightGroupSettingsFragment;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FloodlightHelpFragment;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.TabletMainContainerView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolAlertsActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolDashboardActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolEditActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolEditModeActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolHelpActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolInfoActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolLockDeviceActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolModeManagementActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolSelectDeviceActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolSelectModePresetActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolSettingsActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolTakeOverModeActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.tablet.ToolSelectDeviceTabletActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.tablet.ToolSelectModePresetTabletActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolAlertsFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDashboardFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolEditFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolInfoFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolModeManagementFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolSettingsFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolSpecificHelpFragment;

public class ToolNavigatorImpl implements ToolNavigator {

    /**
     * Serves as the context for every started activity and as the source of the tablet resource
     * flag. When it implements TabletMainContainerView it hosts fragments, and when it implements
     * Navigator it is the last fallback for unknown links.
     */
    private final Activity mActivity;
    /** Additional navigator to forward unknown navigation links to. */
    private Navigator mNavigator;

    /**
     * No navigator is set here, so until setNavigator is called, unknown links go straight to the
     * activity fallback.
     */
    public ToolNavigatorImpl(Activity activity) {
        mActivity = activity;
    }

    /**
     * Only the tablet flag is checked, not the container or finishing state, so a 720 tablet
     * always gets the tablet activity.
     */
    private void showAddDeviceToSetView() {
        // start the select device screen for devices that are not saved yet
        if (mActivity.getResources().getBoolean(R.bool.is_720_tablet)) {
            ToolSelectDeviceTabletActivity.startActivity(mActivity);
        } else {
            ToolSelectDeviceActivity.startActivity(mActivity);
        }
    }

    private void showAlertsView(String deviceId) {
        if (mActivity.getResources().getBoolean(R.bool.is_720_tablet)
                && mActivity instanceof TabletMainContainerView && !mActivity.isFinishing()) {
            ToolAlertsFragment fragment = ToolAlertsFragment.newInstance(deviceId);

            ((TabletMainContainerView) mActivity).showFragment(fragment,
                    "tool_alerts_fragment", TextUtils.isEmpty(deviceId));
        } else {
            // otherwise start the activity
            ToolAlertsActivity.startActivity(mActivity, deviceId);
        }
    }

    /**
     * Returns what showFragment reports on the tablet path and always true on the activity path;
     * go passes this result straight to its caller, so it is the only show method whose outcome
     * reaches the caller.
     */
    private boolean showDeviceDashboard(String deviceId, String tag, boolean showsInfoDialog) {
        if (mActivity.getResources().getBoolean(R.bool.is_720_tablet) &&
                mActivity instanceof TabletMainContainerView && !mActivity.isFinishing()) {
            ToolDashboardFragment deviceFragment = ToolDashboardFragment.newInstance(deviceId,
                    tag, showsInfoDialog);

            // The fragment tag is the fully qualified class name of ToolDashboardFragment.
            return ((TabletMainContainerView) mActivity).showFragment(deviceFragment,
                    "de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDashboardFragment", true);
        } else {
            // otherwise start the activity
            ToolDashboardActivity.startActivity(mActivity, deviceId, tag, showsInfoDialog);
            return true;
        }
    }

    private void showDeviceEdit(String deviceId, String tag) {
        if (mActivity.getResources().getBoolean(R.bool.is_720_tablet) &&
                mActivity instanceof TabletMainContainerView && !mActivity.isFinishing()) {
            ToolEditFragment fragment = ToolEditFragment.newInstance(deviceId, tag);
            ((TabletMainContainerView) mActivity).showFragment(fragment, "tool_edit_fragment", false);
        } else {
            // otherwise start the activity
            ToolEditActivity.startActivity(mActivity, deviceId, tag);
        }
    }

    private void showDeviceInfo(String deviceId) {
        if (mActivity.getResources().getBoolean(R.bool.is_720_tablet)
                && mActivity instanceof TabletMainContainerView && !mActivity.isFinishing()) {
            ToolInfoFragment fragment = ToolInfoFragment.newInstance(deviceId);
            ((TabletMainContainerView) mActivity).showFragment(fragment, "tool_info_fragment", false);
        } else {
            // otherwise start the activity
            ToolInfoActivity.startActivity(mActivity, deviceId);
        }
    }

    /**
     * deviceType is compared by name with FloodlightDevice's class, so it must be non-null or
     * equals throws a NullPointerException. The container and finishing checks are not used on
     * this path; only the tablet flag picks between the two floodlight activities.
     */
    private void showDeviceLocking(String deviceId, String deviceType) {
        if (deviceType.equals(FloodlightDevice.class.getName())) {
            // floodlights have their own locking screens
            if (mActivity.getResources().getBoolean(R.bool.is_720_tablet)) {
                FloodlightLockDeviceTabletActivity.startActivity(mActivity, deviceId);
            } else {
                FloodlightLockDeviceActivity.startActivity(mActivity, deviceId);
            }
        } else {
            // all other devices share the same locking view
            ToolLockDeviceActivity.startActivity(mActivity, deviceId);
        }
    }

    private void showDeviceModeManagement(String deviceId, int activeModeId) {
        if (mActivity.getResources().getBoolean(R.bool.is_720_tablet)
                && mActivity instanceof TabletMainContainerView && !mActivity.isFinishing()) {
            ToolModeManagementFragment fragment = ToolModeManagementFragment.newInstance(deviceId, activeModeId);
            ((TabletMainContainerView) mActivity).showFragment(fragment,
                    "de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolModeManagementFragment",
                    false);
        } else {
            // otherwise start the activity
            ToolModeManagementActivity.startActivity(mActivity, deviceId, activeModeId);
        }
    }

    private void showDeviceTimer(String modeId, String modeName) {
        // Passes null as the second argument; the two strings come from params[0] and params[1] of
        // LINK_DEVICE_TIMER.
        FloodlightTimeControlActivity.startActivityForDevice(mActivity, null, modeId, modeName);
    }

    private void showEditModeScreen(String deviceId, ModeConfiguration modeToEdit, int requestCode) {
        ToolEditModeActivity.startActivityForResult(mActivity, deviceId, modeToEdit, requestCode);
    }

    private void showGLIHelpView() {
        if (mActivity.getResources().getBoolean(R.bool.is_720_tablet)
                && mActivity instanceof TabletMainContainerView && !mActivity.isFinishing()) {
            FloodlightHelpFragment fragment = FloodlightHelpFragment.newInstance();
            ((TabletMainContainerView) mActivity).showFragment(fragment, "floodlight_help_fragment", false);
        } else {
            // otherwise start the activity
            Intent showGLIHelpIntent = new Intent(mActivity, FloodlightHelpActivity.class);
            mActivity.startActivity(showGLIHelpIntent);
        }
    }

    /**
     * Has no activity fallback, so on other devices nothing would be shown; go checks the same
     * condition first and returns false instead of calling this.
     */
    private void showGroupSettings(String groupId) {
        if (mActivity.getResources().getBoolean(R.bool.is_720_tablet)
                && mActivity instanceof TabletMainContainerView && !mActivity.isFinishing()) {
            FloodlightGroupSettingsFragment fragment = FloodlightGroupSettingsFragment.newInstance(groupId);
            ((TabletMainContainerView) mActivity).showFragment(fragment,
                    "floodlight_group_settings_fragment", true);
        }
    }

    private void showGroupTimer(String deviceId, String deviceName) {
        FloodlightTimeControlActivity.startActivityForGroup(mActivity, null, deviceId, deviceName);
    }

    /**
     * helpType 1 comes from LINK_TOOL_SPECIFIC_HELP with a category id from the params, and
     * helpType 0 from LINK_HELP_TOOLS with -1 as the category. On the tablet path, 1 shows
     * ToolSpecificHelpFragment and any other type falls back to showGenericHelp; on the activity
     * path both values go to ToolHelpActivity unchanged.
     */
    private void showHelpInfoView(int helpType, int toolSpecificHelpCategoryId) {
        if (mActivity.getResources().getBoolean(R.bool.is_720_tablet)
                && mActivity instanceof TabletMainContainerView && !mActivity.isFinishing()) {
            // only the tool specific help type (1) has its own fragment, others use the generic help
            ToolSpecificHelpFragment fragment = null;
            switch (helpType) {
                case 1:
                    fragment = ToolSpecificHelpFragment.newInstance(toolSpecificHelpCategoryId);
                    break;
                default:
                    break;
            }
            if (fragment != null) {
                ((TabletMainContainerView) mActivity).showFragment(fragment, "tool_help_fragment", false);
            } else {
                ((TabletMainContainerView) mActivity).showGenericHelp(helpType);
            }

        } else {
            // otherwise start the activity
            ToolHelpActivity.startActivity(mActivity, helpType, toolSpecificHelpCategoryId);
        }
    }

    private void showModePresetSelection(String deviceId, String modeId, String activePresetId,
            int serviceType) {
        // Only the tablet flag decides between the two activities; no fragment path exists for
        // preset selection.
        if (mActivity.getResources().getBoolean(R.bool.is_720_tablet)) {
            ToolSelectModePresetTabletActivity.startActivity(mActivity, deviceId, modeId, activePresetId, serviceType);
        } else {
            ToolSelectModePresetActivity.startActivity(mActivity, deviceId, modeId, activePresetId, serviceType);
        }
    }

    private void showSettingsView() {
        if (mActivity.getResources().getBoolean(R.bool.is_720_tablet)
                && mActivity instanceof TabletMainContainerView && !mActivity.isFinishing()) {

            ToolSettingsFragment fragment = ToolSettingsFragment.newInstance();
            ((TabletMainContainerView) mActivity).showFragment(fragment, "tool_settings_fragment", true);

        } else {
            // otherwise start the activity
            ToolSettingsActivity.startActivity(mActivity);
        }
    }

    /**
     * Argument order differs from go's params: go supplies launcher, syncWithMode,
     * previousModeConfig, requestCode, deviceId, while the activity receives launcher,
     * requestCode, deviceId, syncWithMode, previousModeConfig.
     */
    private void showTakeOverModeScreen(ActivityResultLauncher modeTeachTarget, ModeConfiguration syncWithMode,
            ModeConfiguration previousModeConfig, int requestCode, String deviceId) {
        ToolTakeOverModeActivity.startActivityForResult(mActivity, modeTeachTarget, requestCode, deviceId,
                syncWithMode, previousModeConfig);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean go(String navigationLink, Object... params) {
        // A switch on a String uses equals, so navigationLink must be non-null, and a link matches
        // only when it equals a constant exactly, placeholders such as {deviceId} included; the
        // actual ids travel in params. Each case reads params by position, so too few entries
        // throw ArrayIndexOutOfBoundsException and wrong types throw ClassCastException.
        switch (navigationLink) {
            case LINK_SETTINGS:
                showSettingsView();
                break;
            case LINK_DEVICES_ADD_TO_SET:
                showAddDeviceToSetView();
                break;
            case LINK_DEVICE_DASHBOARD:
                // The double cast unboxes params[2]; a null there throws a NullPointerException
                // rather than reading as false.
                return showDeviceDashboard((String) params[0], (String) params[1], (boolean) (Boolean) params[2]);
            case LINK_DEVICE_EDIT:
                showDeviceEdit((String) params[0], (String) params[1]);
                break;
            case LINK_ALERTS:
                // LINK_ALERTS is the only link that accepts an empty params array, in which case a
                // null deviceId is passed on.
                int paramsCount = params.length;
                String deviceId = paramsCount == 0 ? null : (String) params[0];
                showAlertsView(deviceId);
                break;
            case LINK_DEVICE_INFO:
                showDeviceInfo((String) params[0]);
                break;
            case LINK_DEVICE_MODE_MANAGEMENT:
                showDeviceModeManagement((String) params[0], (int) (Integer) params[1]);
                break;
            case LINK_DEVICE_TIMER:
                showDeviceTimer((String) params[0], (String) params[1]);
                break;
            case LINK_HELP_GLI:
                showGLIHelpView();
                break;
            case LINK_TOOL_SPECIFIC_HELP:
                // Casting through Integer before int means params[0] must be a boxed Integer, not
                // another Number type.
                showHelpInfoView(1, (int) (Integer) params[0]);
                break;
            case LINK_HELP_TOOLS:
                showHelpInfoView(0, -1);
                break;
            case LINK_LOCKING:
                showDeviceLocking((String) params[0], (String) params[1]);
                break;
            case LINK_DEVICE_MODE_PRESETS_SELECTION:

                showModePresetSelection((String) params[0], (String) params[1], (String) params[2],
                        (int) (Integer) params[3]);
                break;
            case LINK_DEVICE_MODE_SELECT:
                showTakeOverModeScreen((ActivityResultLauncher) params[0], (ModeConfiguration) params[1], (ModeConfiguration) params[2], (int) (Integer) params[3], (String) params[4]);
                break;
            case LINK_DEVICE_MODE_EDIT_NAME_AND_PICTURE:
                showEditModeScreen((String) params[0], (ModeConfiguration) params[1], (int) (Integer) params[2]);
                break;
            case LINK_GROUP_SETTINGS:
                // Repeats the tablet container condition used by showGroupSettings, so that on
                // devices without it the link is reported as not handled, letting the caller
                // react.
                if (!(mActivity.getResources().getBoolean(R.bool.is_720_tablet)
                        && mActivity instanceof TabletMainContainerView && !mActivity.isFinishing())) {
                    return false;
                }
                showGroupSettings((String) params[0]);
                break;
            case LINK_GROUP_TIMER:
                showGroupTimer((String) params[0], (String) params[1]);
                break;
            // LINK_SETTINGS_HELP shares the default branch, so it is never shown here and is
            // always forwarded.
            case LINK_SETTINGS_HELP:
            default:
                // Forwarding tries mNavigator first and then the activity if it implements
                // Navigator; false is returned only when neither exists or both return false. For
                // example, LINK_SETTINGS_HELP with no navigator set and an activity that is not a
                // Navigator yields false.
                if (mNavigator == null || !mNavigator.go(navigationLink, params)) {
                    if ((!(mActivity instanceof Navigator)) ||
                            !((Navigator) mActivity).go(navigationLink, params))
                        return false;
                }
        }

        // Every handled link except the dashboard and refused group settings returns true here,
        // even on the tablet path where the result of showFragment is ignored.
        return true;
    }

    @Override
    public void setNavigator(Navigator navigator) {
        // Replaces any earlier navigator; passing null removes it, so unknown links go straight to
        // the activity fallback.
        mNavigator = navigator;
    }
}
