/*
 * Sends usage analytics for the toolbox app through the Tealium library. It holds the fixed event
 * names, screen names, payload keys and payload values that callers use to build tracking calls.
 * initialize must run first: it creates the single Tealium instance under the INSTANCE key, turns
 * on its consent manager and sets consent to granted when the status is still unknown. The consent
 * methods and trackEvent/trackView then look that instance up by the same key. The tracking calls
 * send data only when the title is non-empty and the consent status is exactly "consented".
 */
package de.veldalin.bosch.toolbox2.boschdevice.tracking;

import android.app.Application;
import android.text.TextUtils;

import com.tealium.library.Tealium;
import com.tealium.lifecycle.LifeCycle;

import de.veldalin.bosch.toolbox2.boschdevice.model.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * Static-only holder of tracking constants and helpers. The private constructor below stops anyone
 * from creating an instance, so every member is reached through the class.
 */
public class TealiumHelper {
    // Instance keys
    private static final String INSTANCE = "android";

    // Env
    private static final String ENVIRONMENT_PROD = "prod";
    /**
     * initialize only ever selects ENVIRONMENT_PROD or ENVIRONMENT_QA; this dev value is not
     * chosen by any branch shown here.
     */
    private static final String ENVIRONMENT_DEV = "dev";
    private static final String ENVIRONMENT_QA = "qa";

    /**
     * Account and profile are passed together with the chosen environment to Tealium.Config.create
     * in initialize.
     */
    private static final String ACCOUNT = "robert-bosch";
    private static final String PROFILE = "global-pt-toolbox-mobile";

    /**
     * Event titles passed as the title argument of trackEvent. An empty title would make
     * trackEvent return without sending anything.
     */
    public static final String EVENT_SET_CRASH_DETECTION = "setCrashDetection";
    public static final String EVENT_SET_FREEFALL_DETECTION = "setFreefallDetection";
    public static final String EVENT_SET_FREE_SOCKET_MODE = "toolbox_setFreeSocketMode";
    public static final String EVENT_SET_HMI_AFTERGLOW = "setHMIAfterglowDuration";
    public static final String EVENT_SET_HMI_BRIGHTNESS = "setHMIBrightness";
    public static final String EVENT_SET_HMI_LOCK = "toolbox_setHmiLock";
    public static final String EVENT_SET_LASER_CONTROL_SETTINGS = "setLaserControlSettings";
    public static final String EVENT_SET_LED_AFTERGLOW = "setLedAfterglow";
    public static final String EVENT_SET_WORK_LIGHT_AFTERGLOW = "setWorkLightAfterglowDuration";
    public static final String EVENT_SET_WORK_LIGHT_BRIGHTNESS = "setWorkLightBrightness";
    public static final String EVENT_SET_TARGET_PITCH_ANGLE = "setTargetPitchAngle";
    public static final String EVENT_SET_VACUUM_SETTINGS = "setVacuumSettings";
    public static final String EVENT_SET_ECLUTCH = "setEClutch";
    public static final String EVENT_SET_IMPACT_CONTROL_SETTINGS = "setImpactControlSettings";

    /**
     * More event titles for power-tool settings, sent through trackEvent like those above.
     */
    public static final String EVENT_SET_KICKBACK_CONTROL = "setKickbackControl";
    public static final String EVENT_SET_KICKBACK_CONTROL_SETTINGS = "setKickbackControlSettings";
    public static final String EVENT_SET_SOFT_START = "setSoftStart";
    public static final String EVENT_SET_POWER_TRAIN_MODE_OF_OPERATION = "setPowerTrainModeOfOperation";
    public static final String EVENT_SET_POWER_TRAIN_COUNT_OF_SPEED_LEVELS = "setPowerTrainCountOfSpeedLevels";
    public static final String EVENT_SET_POWER_TRAIN_RPM_PER_SPEED_LEVEL = "setPowerTrainRpmPerSpeedLevel";
    public static final String EVENT_SET_POWER_TRAIN_ADAPTIVE_SPEED_CONTROL_SETTINGS = "setPowerTrainAdaptiveSpeedControlSettings";
    public static final String EVENT_SET_POWER_TRAIN_ELECTRONIC_PRECISION_CONTROL_SETTINGS = "setPowerTrainElectronicPrecisionControlSettings";

    /**
     * The "toolbox_...Read" titles in this group pair with the log-data payload keys further down.
     * Their payloads start from getDefaultDataToTrackForLogs rather than getDefaultDataToTrack.
     */
    public static final String EVENT_DELETE_ALERT = "deleteAlert";
    public static final String EVENT_DELETE_ALL_ALERTS = "deleteAllAlerts";
    public static final String EVENT_DELETE_FLOODLIGHT_TIMER = "deleteFloodlightTimer";
    public static final String EVENT_DELETE_GROUP_TIMER = "deleteFloodlightGroupTimer";
    public static final String EVENT_DELETE_TOOL = "deleteTool";
    public static final String EVENT_DISCONNECT_ALL_TOOLS = "disconnectAllTools";
    public static final String EVENT_EDIT_DEVICE_INFO = "editDeviceInfo";
    public static final String EVENT_IDENTIFY_TOOL = "identifyTool";
    public static final String EVENT_INSTALL_FIRMWARE = "installFirmware";
    public static final String EVENT_NEW_COMO_SOFTWARE_VERSION = "toolbox_ComoSoftwareRead";
    public static final String EVENT_LOG_DATA_COUNTER_CUT_OFF_REASON_1 = "toolbox_CutoffReason1Read";
    public static final String EVENT_LOG_DATA_COUNTER_CUT_OFF_REASON_2 = "toolbox_CutoffReason2Read";
    public static final String EVENT_LOG_DATA_COUNTER_CUT_OFF_REASON_3 = "toolbox_CutoffReason3Read";
    public static final String EVENT_LOG_DATA_COUNTER_CUT_OFF_REASON_4 = "toolbox_CutoffReason4Read";
    public static final String EVENT_LOG_DATA_COUNTER_CUT_OFF_REASON_5 = "toolbox_CutoffReason5Read";
    public static final String EVENT_LOG_DATA_COUNTER_CUT_OFF_REASON_6 = "toolbox_CutoffReason6Read";
    public static final String EVENT_LOG_DATA_COUNTER_DERATING_REASON_3 = "toolbox_DeratingReason3Read";
    public static final String EVENT_LOG_DATA_COUNTER_DERATING_REASON_4 = "toolbox_DeratingReason4Read";
    public static final String EVENT_LOG_DATA_COUNTER_DERATING_REASON_5 = "toolbox_DeratingReason5Read";
    public static final String EVENT_LOG_DATA_COUNTER_DERATING_REASON_6 = "toolbox_DeratingReason6Read";
    public static final String EVENT_LOG_DATA_DROP_CONTROL_ACTIVATIONS = "toolbox_DropControlActivationsRead";
    public static final String EVENT_LOG_DATA_INPUT_POWER = "toolbox_InputPowerRead";
    public static final String EVENT_LOG_DATA_KICK_BACK_ACTIVATIONS = "toolbox_KickbackActivationsRead";
    public static final String EVENT_LOG_DATA_MOTOR_RUNTIME = "toolbox_MotorRuntimeRead";
    public static final String EVENT_LOG_DATA_RESTART_PROTECTION_ACTIVATIONS = "toolbox_RestartProtectionActivationsRead";
    public static final String EVENT_LOG_DATA_RIVET_CYCLES = "toolbox_RivetCyclesRead";
    public static final String EVENT_LOG_DATA_SERVICE_DONE = "toolbox_ServiceDoneRead";
    public static final String EVENT_LOG_DATA_SWITCH_CYCLES = "toolbox_SwitchCyclesRead";
    /**
     * The connect/disconnect event; its payload carries KEY_NEW_CONNECTION_STATE with one of the
     * NEW_CONNECTION_STATE_ values.
     */
    public static final String EVENT_CHANGE_CONNECTION = "selectDeviceConnectOrDisconnect";
    public static final String EVENT_CHANGE_PIN = "changePIN";
    public static final String EVENT_REMOVE_PIN = "removePIN";
    public static final String EVENT_SET_PIN = "setPIN";
    public static final String EVENT_RESET_TOOL = "resetTool";
    public static final String EVENT_RESET_ADDITIONAL_INFORMATION_INDICATOR = "resetAdditionalInformationIndicator";
    public static final String EVENT_RESET_REST_REMINDER = "resetRestReminder";
    public static final String EVENT_RESET_SERVICE_REMINDER = "resetServiceReminder";
    public static final String EVENT_SELECT_ALERT = "selectAlert";
    public static final String EVENT_NEW_ALERT_RECEIVED = "newAlertReceived";
    public static final String EVENT_SELECT_CONTEXT_MENU_ITEM = "selectContextMenuItem";
    public static final String EVENT_SET_ADDITIONAL_INFORMATION_INDICATOR = "setAdditionalInformationIndicatorEnabled";
    public static final String EVENT_SET_CHARGING_COMPLETE_TONE = "setChargingCompleteTone";
    public static final String EVENT_SET_CURRENT_CHARGING_MODE = "setCurrentChargingMode";
    public static final String EVENT_SET_DEFAULT_CHARGING_MODE = "setDefaultChargingMode";
    public static final String EVENT_SET_DISCOVERY_MODE = "setDiscoveryMode";
    public static final String EVENT_SET_FLOODLIGHT_GROUP_STATE = "setFloodlightGroupState";
    public static final String EVENT_SET_FLOODLIGHT_STATE = "setFloodlightState";
    public static final String EVENT_SET_FLOODLIGHT_TIMER = "setFloodlightTimer";
    public static final String EVENT_ADD_TOOL = "addTool";
    public static final String EVENT_SET_GROUP_TIMER = "setFloodlightGroupTimer";
    public static final String EVENT_AUTHORIZE = "authorize";
    public static final String EVENT_SET_REST_REMINDER_CONTROL = "setRestReminderControl";
    public static final String EVENT_SET_SERVICE_REMINDER_CONTROL = "setServiceReminderControl";
    public static final String EVENT_SHOW_CONTEXT_MENU = "showContextMenu";


    // PageGenre keys
    public static final String PAGE_GENRE_WEBVIEW = "web view";
    /**
     * Values stored under KEY_PAGE_GENRE to say whether a view is native or shown in a web view.
     */
    public static final String PAGE_GENRE_MOBILE = "mobile app";

    /**
     * Screen titles intended as the title argument of trackView.
     */
    public static final String VIEW_MYTOOLS_HOME_ALERTS_SCREEN = "mytools_home_alertsScreen";
    public static final String VIEW_MYTOOLS_HOME_SCREEN = "mytools_homeScreen";
    public static final String VIEW_MYTOOLS_HOME_HELP_SCREEN = "mytools_home_helpScreen";
    public static final String VIEW_MYTOOLS_DETAILS_SCREEN = "mytools_detailsScreen";
    public static final String VIEW_MYTOOLS_DETAILS_ALERTS_SCREEN = "mytools_details_alertsScreen";
    public static final String VIEW_MYTOOLS_DETAILS_HELP_SCREEN = "mytools_details_helpScreen";
    public static final String VIEW_MYTOOLS_INFO_SCREEN = "mytools_infoScreen";
    public static final String VIEW_MYTOOLS_GET_TOOLS_SCREEN = "mytools_getToolsScreen";
    public static final String VIEW_MYTOOLS_SETTINGS_SCREEN = "mytools_settingsScreen";


    /**
     * The only two values defined for the KEY_NEW_CONNECTION_STATE payload entry.
     */
    public static final String NEW_CONNECTION_STATE_DISCONNECTED = "disconnected";
    public static final String NEW_CONNECTION_STATE_CONNECTED = "connected";

    // Key for tealium payload
    public static final String KEY_NEW_CONNECTION_STATE = "newConnectionState";

    /**
     * Keys for the details map passed to trackEvent or trackView. Callers add these to the map
     * returned by getDefaultDataToTrack before sending it.
     */
    public static final String KEY_VALUE = "value";
    public static final String KEY_DELAY = "delay";
    public static final String KEY_DELAY_MINUTES = "delayMinutes";
    public static final String KEY_DELAY_HOURS = "delayHours";
    public static final String KEY_DURATION_MINUTES = "durationMinutes";
    public static final String KEY_DURATION_HOURS = "durationHours";
    public static final String KEY_MAX_SPEED_PERCENTAGE_SETTING = "maxSpeedPercentageSetting";
    /**
     * Private because only getDefaultDataToTrack writes it. Callers get the device name entry
     * through that method instead of setting the key themselves.
     */
    private static final String KEY_DEFAULT_NAME = "defaultName";
    /**
     * Private and written by both default-data methods whenever the device has a non-empty bare
     * tool number.
     */
    private static final String KEY_BARETOOL = "baretool_number";
    public static final String KEY_PAGE_GENRE = "page_genre";
    public static final String KEY_ACTIVE_MODE_OF_OPERATION = "activeModeOfOperation";
    public static final String KEY_SPECIFIC_MODE_OF_OPERATION = "specificModeOfOperation";
    public static final String KEY_COUNT_OF_SPEED_LEVELS = "countOfSpeedLevels";
    public static final String KEY_RPM_PER_SPEED_LEVEL_ARRAY = "rpmPerSpeedLevelArray";
    public static final String KEY_ACTIVE_SPEED_LEVEL = "activeSpeedLevel";
    public static final String KEY_ADAPTIVE_SPEED_CONTROL_ENABLE_SETTING = "adaptiveSpeedControlEnableSetting";
    public static final String KEY_ADAPTIVE_SPEED_CONTROL_ENABLED_PER_SPEED_LEVEL_ARRAY = "adaptiveSpeedControlEnabledPerSpeedLevelArray";
    public static final String KEY_KICKBACK_CONTROL_ENABLE_SETTING = "KickbackControlEnableSetting";
    public static final String KEY_KICKBACK_CONTROL_SENSITIVITY_SETTING = "KickbackControlSensitivitySetting";

    /**
     * Log-data payload keys. Go by the string values, since some constant names here carry numbers
     * that differ from the strings they hold.
     */
    public static final String KEY_CUT_OFF_REASON_1 = "cut_off_reason_1";
    public static final String KEY_CUT_OFF_REASON_2 = "cut_off_reason_2";
    public static final String KEY_CUT_OFF_REASON_3 = "cut_off_reason_3";
    public static final String KEY_CUT_OFF_REASON_4 = "cut_off_reason_4";
    public static final String KEY_CUT_OFF_REASON_5 = "cut_off_reason_5";
    public static final String KEY_CUT_OFF_REASON_6 = "cut_off_reason_6";
    public static final String KEY_DERATING_REASON_3 = "derating_reason_3";
    public static final String KEY_DERATING_REASON_4 = "derating_reason_4";
    public static final String KEY_DERATING_REASON_5 = "derating_reason_5";
    public static final String KEY_DERATING_REASON_6 = "derating_reason_6";
    /**
     * The constant name and its string value differ: the sent key is input_power_1, and the group
     * runs through input_power_8.
     */
    public static final String KEY_INPUT_POWER_125 = "input_power_1";
    public static final String KEY_INPUT_POWER_126 = "input_power_2";
    public static final String KEY_INPUT_POWER_127 = "input_power_3";
    public static final String KEY_INPUT_POWER_128 = "input_power_4";
    public static final String KEY_INPUT_POWER_129 = "input_power_5";
    public static final String KEY_INPUT_POWER_130 = "input_power_6";
    public static final String KEY_INPUT_POWER_131 = "input_power_7";
    public static final String KEY_INPUT_POWER_132 = "input_power_8";
    public static final String KEY_DROP_CONTROL_ACTIVATIONS = "drop_control_activations";
    public static final String KEY_KICKBACK_ACTIVATIONS = "kickback_activations";
    public static final String KEY_RESTART_PROTECTION_ACTIVATIONS = "restart_protection_activations";
    public static final String KEY_SERVICE_DONE = "service_done";
    public static final String KEY_MAJOR_SOFTWARE_VERSION = "majorSoftwareVersion";
    public static final String KEY_MINOR_SOFTWARE_VERSION = "minorSoftwareVersion";
    public static final String KEY_BUG_SOFTWARE_VERSION = "bugSoftwareVersion";
    public static final String KEY_HMI_LOCK_PERMITTED = "isHmiLockByToolPermitted";
    public static final String KEY_HMI_LOCKED = "isHmiLocked";
    public static final String KEY_FREE_SOCKET_MODE_ENABLED = "isFreeSocketModeEnabled";
    public static final String KEY_FREE_SOCKET_MODE_DURATION = "freeSocketModeDuration";
    public static final String KEY_FREE_SOCKET_MODE_MAX_MOTOR_SPEED = "freeSocketModeMaxMotorSpeed";

    /**
     * Keys for the impact-control settings event. Several sent strings differ in wording from
     * their constant names, so the string value is what appears in the data.
     */
    public static final String KEY_IMPACT_DETECTION_ENABLED_SETTING = "isImpactControlEnabled";
    public static final String KEY_IMPACT_DETECTION_SENSITIVITY_SETTING = "impactDetectionSensitivity";
    public static final String KEY_IMPACT_DETECTION_MODE_SETTING = "impactControlModeId";
    public static final String KEY_IMPACT_DETECTION_REACTION_SETTING = "impactControlReactionId";
    public static final String KEY_SPEED_BEFORE_REACTION_SETTING = "maxSpindleSpeedBeforeReaction";
    public static final String KEY_SPEED_IN_REACTION_SETTING = "maxSpindleSpeedInReaction";
    public static final String KEY_REACTION_DELAY_SETTING = "reactionDelaySetting";
    public static final String KEY_RAMP_UP_TIME_SETTING = "rampUpTimeSetting";

    public static final String KEY_BLE_MODULE_NAME = "bleModuleName";
    public static final String KEY_BLE_MODULE_VARIANT = "bleModuleVariant";
    public static final String KEY_AFTERGLOW_DURATION = "afterglowDuration";
    public static final String KEY_LIGHT_STATE = "lightState";
    public static final String KEY_BRIGHTNESS_MODE = "brightnessMode";
    public static final String KEY_BRIGHTNESS_PERCENTAGE = "brightnessPercentage";
    public static final String KEY_CHARGING_MODE = "chargingMode";
    public static final String KEY_SENSITIVITY = "sensitivity";
    public static final String KEY_VACUUM_AFTER_RUNTIME = "vacuumAfterRuntime";
    public static final String KEY_VACUUM_PRE_RUNTIME = "vacuumPreRuntime";
    public static final String KEY_PITCH_ANGLE = "pitchAngle";
    public static final String KEY_WORK_LIGHT_ENABLED = "workLightEnabled";
    public static final String KEY_WORK_LIGHT_2_ENABLED = "workLight2Enabled";

    public static final String KEY_REST_REMINDER_ALERT_THRESHOLD = "restReminderAlertThreshold";
    public static final String KEY_REST_REMINDER_ALERT_RESET_THRESHOLD = "restReminderAlertResetThreshold";
    public static final String KEY_REST_REMINDER_ENABLED_SETTING = "isRestReminderEnabled";
    public static final String KEY_SERVICE_REMINDER_COUNTER_ALERT_THRESHOLD = "serviceReminderCounterAlertThreshold";
    public static final String KEY_SERVICE_REMINDER_ENABLED_SETTING = "isServiceReminderEnabled";
    public static final String KEY_RIVET_CYCLES = "rivet_cycles";
    public static final String KEY_SWITCH_CYCLES = "switch_cycles";
    public static final String KEY_MOTOR_RUNTIME = "motor_runtime";
    public static final String KEY_ALERT_TYPE = "alertType";
    /**
     * Same meaning as KEY_DEFAULT_NAME but spelled with an underscore. Only
     * getDefaultDataToTrackForLogs writes it, so log events and other events carry the device name
     * under different keys.
     */
    private static final String KEY_DEFAULT_NAME_DATALOG = "default_name";
    public static final String KEY_DEFAULT_NAMES_ARRAY = "defaultNamesArray";
    public static final String KEY_BARETOOLS_ARRAY = "baretoolsArray";
    public static final String KEY_MENU_ITEM_TYPE = "menuItemType";
    public static final String KEY_SLOT = "slot";
    public static final String KEY_VERSION = "version";
    public static final String KEY_SPECIFIC_APPLICATION_SELECT = "specificApplicationSelect";
    public static final String KEY_SPECIFIC_SPINDLE_MOTION = "specificSpindleMotion";

    /**
     * String values for alert-type payload entries. Some constants whose names end in WARNING hold
     * strings ending in Error; the string is what gets sent.
     */
    public static final String ALERT_TYPE_BATTERY_LOW_WARNING = "batteryLowWarning";
    public static final String ALERT_TYPE_BATTERY_LOW_ERROR = "batteryLowError";
    public static final String ALERT_TYPE_BATTERY_DEEP_DISCHARGED_ERROR = "batteryDeepDischarged";
    public static final String ALERT_TYPE_BATTERY_OVERHEATED_WARNING = "batteryOverheatedWarning";
    public static final String ALERT_TYPE_BATTERY_OVERHEATED_ERROR = "batteryOverheatedError";
    public static final String ALERT_TYPE_BATTERY_DEFECT_ERROR = "batteryDefectError";
    public static final String ALERT_TYPE_CHARGER_OVERHEATED_ERROR = "chargerOverheatedError";
    public static final String ALERT_TYPE_CHARGER_DEFECT_ERROR = "chargerDefectError";
    public static final String ALERT_TYPE_BATTERY_TOO_COLD_WARNING = "batteryTooColdWarning";
    public static final String ALERT_TYPE_BATTERY_TOO_COLD_ERROR = "batteryTooColdError";
    public static final String ALERT_TYPE_BATTERY_TOO_WARM_WARNING = "batteryTooWarmWarning";
    public static final String ALERT_TYPE_BATTERY_TOO_WARM_ERROR = "batteryTooWarmError";
    public static final String ALERT_TYPE_ELECTRONIC_OVERHEATED_ERROR = "electronicOverheatedError";
    public static final String ALERT_TYPE_ELECTRONIC_OVERHEATED_WARNING = "electronicOverheatedWarning";
    public static final String ALERT_TYPE_MOTOR_OVERHEATED_ERROR = "motorOverheatedError";
    public static final String ALERT_TYPE_MOTOR_OVERHEATED_WARNING = "motorOverheatedWarning";
    public static final String ALERT_TYPE_OVERALL_WARNING = "overallError";
    public static final String ALERT_TYPE_CYCLE_DURATION_WARNING = "cycleDurationError";
    public static final String ALERT_TYPE_BATTERY_HEALTH_STATUS_WARNING = "batteryHealthStatusWarning";
    public static final String ALERT_TYPE_BATTERY_CHARGE_TOO_HIGH_FOR_STORAGE_NOTIFICATION = "batteryChargeTooHighForStorageModeNotification";
    public static final String ALERT_TYPE_AIRFLOW_WARNING = "airflowWarning";
    public static final String ALERT_TYPE_SPINDLE_REPLACEMENT_DUE_WARNING = "spindleReplacementDueWarning";
    public static final String ALERT_TYPE_SPINDLE_CLEANING_DUE_WARNING = "spindleCleaningDueWarning";
    public static final String ALERT_TYPE_KICKBACK_ACTIVATED_NOTIFICATION = "kickBackActivatedNotification";
    public static final String ALERT_TYPE_RESTART_PROTECTION_ACTIVATED_NOTIFICATION = "restartProtectionActivatedNotification";
    public static final String ALERT_TYPE_DROP_CONTROL_ACTIVATED_NOTIFICATION = "dropControlActivatedNotification";
    public static final String ALERT_TYPE_SPINDLE_STATE_WARNING = "spindleStateAlertWarning";
    public static final String ALERT_TYPE_SPINDLE_STATE_ERROR = "spindleStateError";
    public static final String ALERT_TYPE_MOTOR_TOTAL_RUNTIME_PRE_ALERT = "motorTotalRuntimePreWarning";
    public static final String ALERT_TYPE_MOTOR_TOTAL_RUNTIME_ALERT = "motorTotalRuntimeWarning";
    public static final String ALERT_TYPE_MAX_LIFETIME_COMPLETED_NOTIFICATION = "maxLifetimeCompleted";
    public static final String ALERT_TYPE_POWER_BOOST_COMPLETED_NOTIFICATION = "powerBoostCompleted";
    public static final String ALERT_TYPE_STANDARD_MODE_COMPLETED_NOTIFICATION = "standardModeCompleted";
    public static final String ALERT_TYPE_STORAGE_MODE_COMPLETED_NOTIFICATION = "storageModeCompleted";

    /**
     * Values for the KEY_LIGHT_STATE payload entry.
     */
    public static final String LIGHT_STATE_ON = "on";
    public static final String LIGHT_STATE_OFF = "off";
    public static final String LIGHT_STATE_DIM_LOW = "dimLow";
    public static final String LIGHT_STATE_DIM_HIGH = "dimHigh";

    /**
     * Values for the KEY_MENU_ITEM_TYPE payload entry used with the context-menu events.
     */
    public static final String MENU_ITEM_STATE = "menuItemState";
    public static final String MENU_ITEM_AUTHORIZE = "menuItemAuthorize";
    public static final String MENU_ITEM_PIN = "menuItemPin";
    public static final String MENU_ITEM_DELETE_TOOL = "menuItemDeleteTool";
    public static final String MENU_ITEM_INFO = "menuItemInfo";
    public static final String MENU_ITEM_REPAIR_TOOL = "menuItemRepairTool";
    public static final String MENU_ITEM_REGISTER_TOOL = "menuItemRegisterTool";


    /**
     * Private constructor
     */
    private TealiumHelper() {

    }

    /**
     * Builds a fresh, mutable base payload for one device, so callers can add event-specific keys
     * without affecting other calls. For example, factoryName "Drill" and bareNumber "123" give
     * {defaultName=Drill, baretool_number=123}; with a null or empty bareNumber, only defaultName
     * is present. device and device.toolType must be non-null because both are dereferenced.
     */
    public static Map<String, Object> getDefaultDataToTrack(Device device) {
        Map<String, Object> data = new HashMap<>();
        data.put(KEY_DEFAULT_NAME, device.toolType.factoryName);
        // TextUtils.isEmpty is true for both null and "", so neither case adds a baretool_number
        // entry.
        if (!TextUtils.isEmpty(device.bareNumber)) {
            data.put(KEY_BARETOOL, device.bareNumber);
        }
        return data;
    }

    /**
     * Same as getDefaultDataToTrack, except the device name goes under "default_name" for log-data
     * events. For example, factoryName "Drill" with no bare number gives {default_name=Drill}.
     */
    public static Map<String, Object> getDefaultDataToTrackForLogs(Device device) {
        Map<String, Object> data = new HashMap<>();
        data.put(KEY_DEFAULT_NAME_DATALOG, device.toolType.factoryName);
        if (!TextUtils.isEmpty(device.bareNumber)) {
            data.put(KEY_BARETOOL, device.bareNumber);
        }
        return data;
    }

    /**
     * Must run once before any consent or tracking method, because those look up the instance that
     * this method creates. Steps run in order: pick the environment, build the config with the
     * consent manager on, set up the lifecycle module, create the instance, then set a default
     * consent.
     */
    public static void initialize(Application app, String buildType) {
        String env = ENVIRONMENT_PROD;
        // Only the exact string "preview" selects QA. Any other build type, including null, stays
        // on prod, because "preview".equals(null) is false.
        if ("preview".equals(buildType)) {
            env = ENVIRONMENT_QA;
        }

            Tealium.Config config = Tealium.Config.create(app, ACCOUNT, PROFILE, env);
            // The chosen environment string is also passed as the forced log level, so preview
            // builds and other builds log differently.
            config.setForceOverrideLogLevel(env);
            // The consent manager must be enabled on the config before the instance is created.
            // Otherwise the getConsentManager calls in the consent methods would have nothing to
            // query.
            config.enableConsentManager(INSTANCE);

            // The lifecycle module is set up under the same key and config before the main
            // instance is created from that config.
            LifeCycle.setupInstance(INSTANCE, config, true);
            // Registers the instance under INSTANCE; every getInstance(INSTANCE) call below
            // depends on this step having run.
            Tealium.createInstance(INSTANCE, config);

            // Consent is granted by default until the user decides otherwise
            if (isUserConsentUnknown()) {
                // Only an "unknown" status is overwritten. A status that is already "notConsented"
                // or "consented" stays as it is. So on a fresh status, tracking is switched on
                // here without any user action.
                setUserConsent(true);
            }
    }

    /**
     * True for every status other than "consented", including "unknown". trackEvent and trackView
     * therefore send nothing until consent is explicitly "consented", either through
     * setUserConsent(true) or the default set in initialize.
     */
    public static boolean isUserConsentStatusNotConsented() {
        return !Tealium.getInstance(INSTANCE).getConsentManager().getUserConsentStatus().equals("consented");
    }

    /**
     * Compares the status string exactly with "unknown"; initialize uses it to decide whether to
     * apply the default consent.
     */
    public static boolean isUserConsentUnknown() {
        return Tealium.getInstance(INSTANCE).getConsentManager().getUserConsentStatus().equals("unknown");
    }

    public static void setUserConsent(boolean consented) {
        // Maps the flag onto the two status strings that the checks above compare against: true
        // becomes "consented" and false becomes "notConsented".
        Tealium.getInstance(INSTANCE).getConsentManager().setUserConsentStatus(consented ? "consented" : "notConsented");
    }

    public static void trackEvent(String title, Map<String, ?> details) {
        // The title check comes first, so an empty or null title returns before the consent
        // manager is queried. For example, trackEvent(EVENT_ADD_TOOL, data) while the status is
        // "unknown" or "notConsented" sends nothing.
        if (!TextUtils.isEmpty(title) && !isUserConsentStatusNotConsented()) {
            Tealium instance = Tealium.getInstance(INSTANCE);
            // Guards the send step, so a missing instance at this point skips the event instead of
            // calling trackEvent on null.
            if (instance != null) {
                // details are handed to Tealium as given; this helper adds no keys of its own, so
                // callers include the default device data themselves.
                instance.trackEvent(title, details);
            }
        }
    }

    /**
     * Sends a screen view, using the same empty-title and consent gates as trackEvent and the same
     * lookup of the instance by key.
     */
    public static void trackView(String title, Map<String, ?> details) {
        if (!TextUtils.isEmpty(title) && !isUserConsentStatusNotConsented()) {
            Tealium instance = Tealium.getInstance(INSTANCE);
            // The same null guard as in trackEvent: a missing instance at this point skips the
            // view instead of calling trackView on null.
            if (instance != null) {
                instance.trackView(title, details);
            }
        }
    }
}
