/*
 * Navigator for floodlight screens that matches a link constant and starts the matching activity,
 * passing ids from the call's arguments. Adding devices, help and group settings are handed to a
 * ToolNavigatorImpl built on the same activity. Links it does not know go first to the navigator
 * given through setNavigator and then to the activity itself if it is a Navigator. go returns
 * whether any of them handled the link.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight;

import android.app.Activity;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.Navigator;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity.FloodlightLockDeviceActivity;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity.FloodlightSelectDeviceActivity;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity.FloodlightSelectGroupActivity;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity.FloodlightTimeControlActivity;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity.tablet.FloodlightLockDeviceTabletActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigator;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigatorImpl;

/**
 * Routes the floodlight links: adding devices, the devices of a group, locking, adding to a
 * group and the timers. Help and group settings go the tool navigator's way; anything else to the
 * navigator set here, then to the activity.
 */
public class FloodlightNavigatorImpl implements Navigator {

    /**
     * These templates are matched as whole strings: the braces are never filled in, so callers
     * pass the constant itself and put the id in args[0].
     */
    public static final String LINK_DEVICES_UNSAVED = "navigation://app.com/floodlight/devices?type=unsaved";
    public static final String LINK_DEVICES_OF_GROUP = "navigation://app.com/floodlight/devices?type=saved&groupId={groupId}";
    public static final String LINK_DEVICE_LOCKING = "navigation://app.com/floodlight/devices/{deviceId}/locking";
    public static final String LINK_GROUP_ADD = "navigation://app.com/floodlight/groups/add?deviceId={deviceId}";
    public static final String LINK_HELP = "navigation://app.com/help";

    private final Activity mActivity;
    private final ToolNavigatorImpl mToolNavigator;
    /**
     * Optional fallback set from outside; it is null until setNavigator is called.
     */
    private Navigator mNavigator;

    public FloodlightNavigatorImpl(Activity activity) {
        mActivity = activity;
        mToolNavigator = new ToolNavigatorImpl(activity);
    }

    @Override
    public boolean go(String link, Object... args) {
        switch (link) {
            case LINK_DEVICES_UNSAVED:
                return mToolNavigator.go(ToolNavigator.LINK_DEVICES_ADD_TO_SET);
            case LINK_DEVICES_OF_GROUP:
                FloodlightSelectDeviceActivity.startActivity(mActivity, (String) args[0]);
                return true;
            case LINK_DEVICE_LOCKING:
                // A resource flag picks the tablet lock screen on large layouts and the phone one
                // elsewhere.
                if (mActivity.getResources().getBoolean(R.bool.is_720_tablet)) {
                    FloodlightLockDeviceTabletActivity.startActivity(mActivity, (String) args[0]);
                } else {
                    FloodlightLockDeviceActivity.startActivity(mActivity, (String) args[0]);
                }
                return true;
            case LINK_GROUP_ADD:
                FloodlightSelectGroupActivity.startActivity(mActivity, (String) args[0]);
                return true;
            case ToolNavigator.LINK_DEVICE_TIMER:
                // The launch option is args[1] when given, else the plain timer option.
                FloodlightTimeControlActivity.startActivityForDevice(mActivity, null, (String) args[0], launchOption(args));
                return true;
            case ToolNavigator.LINK_GROUP_TIMER:
                FloodlightTimeControlActivity.startActivityForGroup(mActivity, null, (String) args[0], launchOption(args));
                return true;
            case LINK_HELP:
                // The floodlight help link is translated into the tool navigator's LINK_HELP_GLI.
                return mToolNavigator.go(ToolNavigator.LINK_HELP_GLI);
            case ToolNavigator.LINK_GROUP_SETTINGS:
                // Forwarded unchanged, with its arguments, to the tool navigator.
                return mToolNavigator.go(link, args);
            default:
                // The set navigator is tried first; the activity is tried only when that navigator
                // is absent or returns false, and false comes back when neither handles the link.
                if (mNavigator != null && mNavigator.go(link, args)) {
                    return true;
                }
                return mActivity instanceof Navigator && ((Navigator) mActivity).go(link, args);
        }
    }

    /**
     * Example: go(LINK_DEVICE_TIMER, id) has one argument and gets OPTION_TIMER, while
     * go(LINK_DEVICE_TIMER, id, option) uses option.
     */
    private static String launchOption(Object... args) {
        return args.length > 1 ? (String) args[1] : FloodlightTimeControlActivity.OPTION_TIMER;
    }

    @Override
    public void setNavigator(Navigator navigator) {
        mNavigator = navigator;
    }
}
