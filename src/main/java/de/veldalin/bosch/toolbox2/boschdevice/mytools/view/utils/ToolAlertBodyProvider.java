/*
 * Maps a tool alert to the Android resources used to show it: the resolved body text, an icon
 * drawable id, a title string id and, for one alert type only, a dialog description id and a
 * dialog button-text array id. Every method is static and keeps no state; the class holds only one
 * shared error message. Each lookup switches on or compares the alert type, and a type outside a
 * method's set throws IllegalArgumentException instead of falling back to a default resource. A
 * new alert type must therefore be added to every method that will be called for it. Only
 * getAlertDescription resolves text itself, using the Context and, when given, the battery info to
 * fill a battery name into some texts.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils;

import android.content.Context;
import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBatteryInfo;

import java.util.Locale;

/**
 * Cannot be instantiated (see the private constructor) and cannot be subclassed; all access is
 * through static calls.
 */
public final class ToolAlertBodyProvider {

    /**
     * Shared by getAlertDescription, getAlertDialogDescription and getTitleResource when a type
     * has no string.
     */
    private static final String ERROR_ALERT_STRING_NOT_FOUND = "There is no such string for this alert type";

    /**
     * Private so the class is used only through its static methods.
     */
    private ToolAlertBodyProvider() {
    }

    /**
     * Returns the resolved description for alert.type. alert must not be null. batteryInfo may be
     * null, and then no battery name is available. The description set matches getTitleResource
     * case for case, so a type that passes one passes the other. Types with only an icon, such as
     * BATTERY_LOW_WARNING, BATTERY_CHARGE_TOO_HIGH, MOTOR_OVERHEATED_WARNING or
     * KICK_BACK_CONTROL_ACTIVATED, reach the default branch and throw.
     */
    public static String getAlertDescription(final Context context, final Locale locale, final ToolAlert alert, final SlotBatteryInfo batteryInfo) {

        // The name depends on both the locale and the alert's tool type. A null batteryInfo yields
        // the empty string, and then alert.toolType is not read here.
        final String toolName = batteryInfo != null ? batteryInfo.getName(locale, alert.toolType) : "";

        // GBA batteries on RNA tools are shown with a generic battery label
        final String chargeName;
        // TextUtils.isEmpty also treats null as empty, so contains is never called on a null name.
        // Example: the name "GBA 18V" on a tool type whose isRnaTool is true is replaced by the
        // generic battery label. The same name with a null tool type, or with isRnaTool false, is
        // kept unchanged.
        if (!TextUtils.isEmpty(toolName) && toolName.contains("GBA") && alert.toolType != null && alert.toolType.isRnaTool) {
            chargeName = context.getString(R.string.mytools_standard_for_battery);
        } else {
            // May still be empty, or null if getName returned null; the charge-too-high branch
            // below checks for both.
            chargeName = toolName;
        }

        // The switch reads alert.type directly, so a null type throws NullPointerException instead
        // of reaching the default branch.
        switch (alert.type) {

            case BATTERY_HEALTH_STATUS:
                return context.getString(R.string.mytools_battery_health_status_alert_desc);

            case BATTERY_TOO_WARM_ALERT:
                return context.getString(R.string.mytools_battery_too_warm_alert_desc);

            case BATTERY_TOO_COLD_ALERT:
                return context.getString(R.string.mytools_battery_too_cold_alert_desc);

            // These five warnings share one generic battery text. getTitleResource still gives
            // each a distinct title, except that BATTERY_TOO_COLD_WARNING shares its title with
            // BATTERY_TOO_COLD_ALERT.
            case BATTERY_TOO_COLD_WARNING:
            case BATTERY_DEFECT_WARNING:
            case CHARGER_OVERHEAT_WARNING:
            case BATTERY_OVERHEAT_WARNING:
            case BATTERY_DEEP_DISCHARGED_WARNING:
                return context.getString(R.string.mytools_battery_warning_desc);

            case CHARGER_DEFECT_WARNING:
                return context.getString(R.string.mytools_charger_warning_desc);

            // Each completion text receives chargeName as its format argument. With no battery
            // info the empty string is passed and is formatted in as is.
            case POWER_BOOST_COMPLETE:
                return context.getString(R.string.mytools_power_boost_mode_complete_desc, chargeName);
            case STANDARD_MODE_COMPLETE:
                return context.getString(R.string.mytools_standard_mode_complete_desc, chargeName);
            case STORAGE_MODE_COMPLETE:
                return context.getString(R.string.mytools_storage_mode_complete_desc, chargeName);
            case MAX_LIFETIME_COMPLETE:
                return context.getString(R.string.mytools_max_lifetime_mode_complete_desc, chargeName);

            // Both types share one title, but the body depends on the name. An empty or null
            // chargeName selects a text that takes no argument. Any non-empty name, including the
            // generic label chosen above, goes into the formatted text. Example: a null
            // batteryInfo leads to mytools_battery_cant_charge_with_storage_info.
            case BATTERY_CHARGE_TOO_HIGH_FOR_STORAGE:
            case BATTERY_CHARGE_TOO_HIGH_FOR_TRANSPORT:
                if (TextUtils.isEmpty(chargeName)) {
                    return context.getString(R.string.mytools_battery_cant_charge_with_storage_info);
                } else {
                    return context.getString(R.string.mytools_battery_charge_too_high_storage, chargeName);
                }

            // Takes no battery name, even though the type concerns one kind of battery.
            case BATTERY_GBA_CHARGED_WITH_POWER_BOOST:
                return context.getString(R.string.mytools_charging_with_power_boost_info);


            case SPINDLE_STATE_ALERT:
                return context.getString(R.string.mytools_spindle_state_alert_desc);

            case SPINDLE_STATE_WARNING:
                return context.getString(R.string.mytools_spindle_state_warning_desc);

            case SPINDLE_CLEANING_DUE_ALERT:
                return context.getString(R.string.mytools_spindle_cleaning_due_alert_desc);

            case SPINDLE_REPLACEMENT_DUE_ALERT:
                return context.getString(R.string.mytools_spindle_replacement_due_alert_desc);


            case AIRFLOW_ALERT:
                return context.getString(R.string.mytools_airflow_alert_desc);

            case POWERTRAIN_MOTOR_TOTAL_RUNTIME_PRE_ALERT:
                return context.getString(R.string.mytools_motor_total_runtime_pre_alert_desc);

            case POWERTRAIN_MOTOR_TOTAL_RUNTIME_ALERT:
                return context.getString(R.string.mytools_motor_total_runtime_alert_desc);

            case POWERTRAIN_CYCLE_DURATION_WARNING:
                return context.getString(R.string.mytools_cycle_duration_warning_desc);

            case POWERTRAIN_OVERALL_WARNING:
                return context.getString(R.string.mytools_overall_warning_desc);

            case GENERIC_TEMP_LOG_ALERT:
                return context.getString(R.string.mytools_generic_temp_warning_desc);

            // The three overheated log alerts use mytools_ log-event strings, and their log
            // warning counterparts use gws_sc_ strings.
            case MOTOR_OVERHEATED_LOG_ALERT:
                return context.getString(R.string.mytools_motor_temp_alert_log_event);

            case MOTOR_OVERHEATED_LOG_WARNING:
                return context.getString(R.string.gws_sc_motor_temperature_warning_desc);

            case BATTERY_OVERHEATED_LOG_ALERT:
                return context.getString(R.string.mytools_battery_temp_alert_log_event);

            case BATTERY_OVERHEATED_LOG_WARNING:
                return context.getString(R.string.gws_sc_battery_temperature_warning_desc);

            case ELECTRONIC_OVERHEATED_LOG_ALERT:
                return context.getString(R.string.mytools_electronic_temp_alert_log_event);

            case ELECTRONIC_OVERHEATED_LOG_WARNING:
                return context.getString(R.string.gws_sc_electronic_temperature_warning_desc);

            // Each log notification has a description here, but its *_ACTIVATED counterpart has
            // none and throws at the default branch.
            case KICK_BACK_CONTROL_LOG_NOTIFICATION:
                return context.getString(R.string.mytools_kick_back_activated_log_event);

            case DROP_CONTROL_LOG_NOTIFICATION:
                return context.getString(R.string.mytools_drop_control_activated_log_event);

            case RESTART_PROTECTION_LOG_NOTIFICATION:
                return context.getString(R.string.mytools_restart_protection_activated_log_event);

            // Reached by every type not listed above, including those that getIconResource does
            // map.
            default:
                throw new IllegalArgumentException(ERROR_ALERT_STRING_NOT_FOUND);
        }
    }


    /**
     * Returns the id of a string array resource, not resolved text. Only
     * SPINDLE_REPLACEMENT_DUE_ALERT is supported. Because the check is a reference comparison, a
     * null type also throws IllegalArgumentException, not NullPointerException.
     */
    public static int getAlertDialogButtonTexts(ToolAlertType alertType) {
        if (alertType != ToolAlertType.SPINDLE_REPLACEMENT_DUE_ALERT) {
            throw new IllegalArgumentException("There are no button resources for this alert type");
        }
        return R.array.alert_jaws_check_due_buttons_texts;
    }

    /**
     * Uses the same single-type gate as getAlertDialogButtonTexts, so both succeed or both throw
     * for a given type. The result is a string resource id that the caller must resolve.
     */
    public static int getAlertDialogDescription(ToolAlertType alertType) {
        if (alertType != ToolAlertType.SPINDLE_REPLACEMENT_DUE_ALERT) {
            throw new IllegalArgumentException(ERROR_ALERT_STRING_NOT_FOUND);
        }
        return R.string.mytools_notification_jaws_check_dialogue_text;
    }

    /**
     * Returns a drawable resource id. It covers more types than the text methods: low-battery,
     * BATTERY_CHARGE_TOO_HIGH, and the non-log overheated and *_ACTIVATED types have icons but no
     * title or description. A null type throws NullPointerException from the switch.
     */
    public static int getIconResource(final ToolAlertType alertType) {
        switch (alertType) {

            // All charge-completion and charge-level types share one icon, including
            // BATTERY_CHARGE_TOO_HIGH, for which getAlertDescription and getTitleResource throw.
            case POWER_BOOST_COMPLETE:
            case STANDARD_MODE_COMPLETE:
            case STORAGE_MODE_COMPLETE:
            case MAX_LIFETIME_COMPLETE:
            case BATTERY_CHARGE_TOO_HIGH_FOR_STORAGE:
            case BATTERY_CHARGE_TOO_HIGH_FOR_TRANSPORT:
            case BATTERY_GBA_CHARGED_WITH_POWER_BOOST:
            case BATTERY_CHARGE_TOO_HIGH:
                return R.drawable.vector_charging_mode_complete_notification;

            // Both charger warnings share one icon, while their titles and descriptions differ.
            case CHARGER_DEFECT_WARNING:
            case CHARGER_OVERHEAT_WARNING:
                return R.drawable.vector_charger_warning;

            // The health, too-warm and too-cold alerts reuse the battery-overheated alert icon.
            case BATTERY_HEALTH_STATUS:
                return R.drawable.ic_tool_alert_battery_overheated;

            case BATTERY_TOO_WARM_ALERT:
                return R.drawable.ic_tool_alert_battery_overheated;

            case BATTERY_TOO_COLD_ALERT:
                return R.drawable.ic_tool_alert_battery_overheated;

            // The deep-discharge, too-cold and defect warnings reuse the battery-overheated
            // warning icon.
            case BATTERY_DEEP_DISCHARGED_WARNING:
                return R.drawable.ic_tool_warning_battery_overheated;

            case BATTERY_TOO_COLD_WARNING:
                return R.drawable.ic_tool_warning_battery_overheated;

            case BATTERY_DEFECT_WARNING:
                return R.drawable.ic_tool_warning_battery_overheated;


            case AIRFLOW_ALERT:
                return R.drawable.vector_alert_airflow;

            case SPINDLE_CLEANING_DUE_ALERT:
                return R.drawable.vector_alert_jaws_cleaning_due;

            // Both motor runtime types reuse the same icon as SPINDLE_REPLACEMENT_DUE_ALERT.
            case POWERTRAIN_MOTOR_TOTAL_RUNTIME_ALERT:
                return R.drawable.vector_alert_jaws_check_due;

            case POWERTRAIN_MOTOR_TOTAL_RUNTIME_PRE_ALERT:
                return R.drawable.vector_alert_jaws_check_due;

            case SPINDLE_REPLACEMENT_DUE_ALERT:
                return R.drawable.vector_alert_jaws_check_due;

            case SPINDLE_STATE_ALERT:
                return R.drawable.vector_alert_jaws_not_in_work_position;

            case SPINDLE_STATE_WARNING:
                return R.drawable.vector_alert_clamping_jaws_jammed;


            case POWERTRAIN_CYCLE_DURATION_WARNING:
                return R.drawable.vector_alert_cycle_duration_warning;


            case BATTERY_LOW_WARNING:
                return R.drawable.ic_tool_warning_battery_low;

            case BATTERY_LOW_ALERT:
                return R.drawable.ic_tool_alert_battery_low;

            // Uses the same drawable as ELECTRONIC_OVERHEATED_LOG_WARNING and
            // ELECTRONIC_OVERHEATED_WARNING.
            case POWERTRAIN_OVERALL_WARNING:
                return R.drawable.ic_tool_warning_electronic_overheated;

            case GENERIC_TEMP_LOG_ALERT:
                return R.drawable.vector_alert_generic_temp;

            case MOTOR_OVERHEATED_LOG_ALERT:
                return R.drawable.ic_tool_alert_motor_overheated;

            case MOTOR_OVERHEATED_LOG_WARNING:
                return R.drawable.ic_tool_warning_motor_overheated;

            case BATTERY_OVERHEATED_LOG_ALERT:
                return R.drawable.ic_tool_alert_battery_overheated;

            case BATTERY_OVERHEATED_LOG_WARNING:
                return R.drawable.ic_tool_warning_battery_overheated;

            case ELECTRONIC_OVERHEATED_LOG_ALERT:
                return R.drawable.ic_tool_alert_electronic_overheated;

            case ELECTRONIC_OVERHEATED_LOG_WARNING:
                return R.drawable.ic_tool_warning_electronic_overheated;

            // Each log notification maps to the same drawable as its *_ACTIVATED counterpart
            // further down.
            case KICK_BACK_CONTROL_LOG_NOTIFICATION:
                return R.drawable.ic_tool_notification_kickback_control_activated;

            case DROP_CONTROL_LOG_NOTIFICATION:
                return R.drawable.ic_tool_alert_impact_control;

            case RESTART_PROTECTION_LOG_NOTIFICATION:
                return R.drawable.ic_tool_notification_restart_protection_activated;

            // This and the following overheated types, without LOG in their names, get the same
            // drawables as the matching LOG types. They exist only in this method.
            case MOTOR_OVERHEATED_WARNING:
                return R.drawable.ic_tool_warning_motor_overheated;

            case BATTERY_OVERHEATED_WARNING:
                return R.drawable.ic_tool_warning_battery_overheated;

            // BATTERY_OVERHEAT_WARNING and BATTERY_OVERHEATED_WARNING are distinct constants that
            // share this icon. Only BATTERY_OVERHEAT_WARNING has a title and description.
            case BATTERY_OVERHEAT_WARNING:
                return R.drawable.ic_tool_warning_battery_overheated;

            case ELECTRONIC_OVERHEATED_WARNING:
                return R.drawable.ic_tool_warning_electronic_overheated;

            case MOTOR_OVERHEATED_ALERT:
                return R.drawable.ic_tool_alert_motor_overheated;

            case BATTERY_OVERHEATED_ALERT:
                return R.drawable.ic_tool_alert_battery_overheated;

            case ELECTRONIC_OVERHEATED_ALERT:
                return R.drawable.ic_tool_alert_electronic_overheated;

            case KICK_BACK_CONTROL_ACTIVATED:
                return R.drawable.ic_tool_notification_kickback_control_activated;

            case DROP_CONTROL_ACTIVATED:
                return R.drawable.ic_tool_alert_impact_control;

            case RESTART_PROTECTION_ACTIVATED:
                return R.drawable.ic_tool_notification_restart_protection_activated;

            // Reached by any type without a case above.
            default:
                throw new IllegalArgumentException("There is no such icon for this alert type");
        }
    }

    /**
     * Returns a string resource id for the title. It accepts exactly the types that
     * getAlertDescription handles, and any other type throws with the shared message.
     */
    public static int getTitleResource(ToolAlertType alertType) {

        switch (alertType) {
            case BATTERY_HEALTH_STATUS:
                return R.string.mytools_battery_health_status_alert_title;

            case BATTERY_TOO_WARM_ALERT:
                return R.string.mytools_battery_too_warm_title;

            // The alert and the warning share this title but not their bodies: the alert has its
            // own text, and the warning uses the generic battery warning text.
            case BATTERY_TOO_COLD_ALERT:
            case BATTERY_TOO_COLD_WARNING:
                return R.string.mytools_battery_too_cold_title;

            case BATTERY_DEFECT_WARNING:
                return R.string.mytools_battery_defect_warning_title;

            case CHARGER_DEFECT_WARNING:
                return R.string.mytools_charger_defect_warning_title;

            case CHARGER_OVERHEAT_WARNING:
                return R.string.mytools_charger_overheated_warning_title;

            case BATTERY_OVERHEAT_WARNING:
                return R.string.mytools_battery_overheated_warning_title;

            case BATTERY_DEEP_DISCHARGED_WARNING:
                return R.string.mytools_battery_deep_discharge_warning_title;

            case POWER_BOOST_COMPLETE:
                return R.string.mytools_power_boost_mode_complete_title;

            case STANDARD_MODE_COMPLETE:
                return R.string.mytools_standard_mode_complete_title;

            case STORAGE_MODE_COMPLETE:
                return R.string.mytools_storage_mode_complete_title;

            case MAX_LIFETIME_COMPLETE:
                return R.string.mytools_max_lifetime_mode_complete_title;

            // Both charge-too-high types share this title. Their bodies differ only by whether a
            // battery name is available.
            case BATTERY_CHARGE_TOO_HIGH_FOR_STORAGE:
            case BATTERY_CHARGE_TOO_HIGH_FOR_TRANSPORT:
                return R.string.mytools_battery_cant_charge;

            case BATTERY_GBA_CHARGED_WITH_POWER_BOOST:
                return R.string.mytools_gba_battery_charge_power_boost_title;

            case SPINDLE_STATE_ALERT:
                return R.string.mytools_spindle_state_alert;

            case SPINDLE_STATE_WARNING:
                return R.string.mytools_spindle_state_warning;

            case SPINDLE_CLEANING_DUE_ALERT:
                return R.string.mytools_spindle_cleaning_due_alert;

            case SPINDLE_REPLACEMENT_DUE_ALERT:
                return R.string.mytools_spindle_replacement_due_alert;


            case AIRFLOW_ALERT:
                return R.string.mytools_airflow_alert;

            case POWERTRAIN_MOTOR_TOTAL_RUNTIME_PRE_ALERT:
                return R.string.mytools_motor_total_runtime_pre_alert;

            case POWERTRAIN_MOTOR_TOTAL_RUNTIME_ALERT:
                return R.string.mytools_motor_total_runtime_alert;

            case POWERTRAIN_CYCLE_DURATION_WARNING:
                return R.string.mytools_cycle_duration_warning;

            case POWERTRAIN_OVERALL_WARNING:
                return R.string.mytools_overall_warning;

            case GENERIC_TEMP_LOG_ALERT:
                return R.string.mytools_generic_temp_warning_title;

            case MOTOR_OVERHEATED_LOG_ALERT:
                return R.string.motor_temperature_alert;

            case MOTOR_OVERHEATED_LOG_WARNING:
                return R.string.motor_temperature_warning;

            case BATTERY_OVERHEATED_LOG_ALERT:
                return R.string.battery_temperature_alert;

            case BATTERY_OVERHEATED_LOG_WARNING:
                return R.string.battery_temperature_warning;

            case ELECTRONIC_OVERHEATED_LOG_ALERT:
                return R.string.electronic_temperature_alert;

            case ELECTRONIC_OVERHEATED_LOG_WARNING:
                return R.string.electronic_temperature_warning;

            case KICK_BACK_CONTROL_LOG_NOTIFICATION:
                return R.string.kick_back_activated_notification;

            case DROP_CONTROL_LOG_NOTIFICATION:
                return R.string.drop_control_activated_notification;

            case RESTART_PROTECTION_LOG_NOTIFICATION:
                return R.string.restart_protection_activated_notification;

            // Shares its message with getAlertDescription's default branch, so both report a
            // missing type the same way.
            default:
                throw new IllegalArgumentException(ERROR_ALERT_STRING_NOT_FOUND);
        }
    }
}
