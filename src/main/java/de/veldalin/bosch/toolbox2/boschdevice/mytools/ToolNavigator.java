package de.veldalin.bosch.toolbox2.boschdevice.mytools;

import de.veldalin.bosch.toolbox2.boschdevice.core.Navigator;

/**
 * A collection of navigation links for the tools.
 * <p/>
 * Some of the link's names are parameterized:
 * <p/>
 * Parameterized link names are built upon their parameter names in curly braces
 * e.g.: <code>folder/subfolder/{parameter1}/{parameter2}/detail</code>
 * <p/>
 * If the given navigator has a {@link Navigator} set, all calls for
 * {@link Navigator#go(String, Object...)} gets forwarded to it,
 * if the current navigator implementation doesn't know the given
 * navigation link. Therefore assign a {@link Navigator} if you
 * want to use this ToolNavigator and enable other interested
 * parties to handle what the given implementation doesn't.
 * <p/>
 * If it is to chatty just override {@link Navigator#go(String, Object...)},
 * call the super method and add the call to your custom navigator.
 */
public interface ToolNavigator extends Navigator {

    /**
     * Links are matched as whole literal strings, braces included, so callers pass the constant
     * unchanged and hand the placeholder values to go as params in the expected order.
     */
    String LINK_ALERTS                          = "navigation://app.com/alerts";
    String LINK_TOOL_SPECIFIC_HELP              = "navigation://app.com/help/tool/specific";
    String LINK_HELP_TOOLS                      = "navigation://app.com/help/tools";
    String LINK_HELP_GLI                        = "navigation://app.com/help/gli";
    /**
     * This link has no handler of its own in ToolNavigatorImpl; it always goes to the forwarding
     * chain.
     */
    String LINK_SETTINGS_HELP                   = "navigation://app.com/help/settings";
    String LINK_SETTINGS                        = "navigation://app.com/settings";
    /**
     * The query part belongs to the link and must match exactly.
     */
    String LINK_DEVICES_ADD_TO_SET              = "navigation://app.com/tool/devices?type=unsaved";
    String LINK_DEVICE_DASHBOARD                = "navigation://app.com/tool/devices/{deviceId}";
    String LINK_DEVICE_EDIT                     = "navigation://app.com/tool/devices/{deviceId}/edit";
    String LINK_DEVICE_INFO                     = "navigation://app.com/tool/devices/{deviceId}/info";
    String LINK_DEVICE_MODE_MANAGEMENT          = "navigation://app.com/tool/devices/{deviceId}/modes";
    String LINK_DEVICE_MODE_SELECT              = "navigation://app.com/tool/devices/{deviceId}/modes/select";
    /**
     * The params can hold more than the placeholders: the preset selection handler reads four
     * values for these two placeholders.
     */
    String LINK_DEVICE_MODE_PRESETS_SELECTION   = "navigation://app.com/tool/devices/{deviceId}/modes/{modeId}/presets";
    String LINK_DEVICE_MODE_EDIT_NAME_AND_PICTURE = "navigation://app.com/tool/devices/{deviceId}/modes/{modeId}/edit";
    String LINK_DEVICE_TIMER                    = "navigation://app.com/floodlight/devices/{deviceId}/timer";
    String LINK_GROUP_TIMER                     = "navigation://app.com/floodlight/groups/{groupId}/timer";
    String LINK_GROUP_SETTINGS                  = "navigation://app.com/floodlight/groups/{groupId}/settings";
    String LINK_LOCKING                         = "navigation://app.com/tool/devices/{deviceId}/locking";
}
