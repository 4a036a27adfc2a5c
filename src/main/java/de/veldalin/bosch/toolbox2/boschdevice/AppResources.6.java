package de.veldalin.bosch.toolbox2.boschdevice;

/**
 * Holds only integer ids as static fields. Callers read a field by name and pass the number on.
 * Nothing here looks up, checks or converts text. Each id is used exactly as written, so changing
 * one value changes what every caller refers to.
 */
public final class AppResources {

    /**
     * The lowercase nested class name is legal Java and is part of every qualified reference, as
     * in AppResources.string.high. Renaming it breaks every such reference.
     */
    public final static class string {
        /**
         * These fields are static but not final, so they are not compile-time constants. Every
         * access reads the current field value at run time, and they cannot be used as switch case
         * labels. Any assignment elsewhere changes the value for all later readers in the process.
         * Without synchronization, other threads are not guaranteed to see that change.
         */
        public static int gws_c_electronic_temperature_warning_desc = 2132017941;
        public static int gws_c_motor_temperature_alert_desc = 2132017942;
        public static int gws_c_motor_temperature_warning_desc = 2132017943;
        public static int gws_drop_control_activated_notification_desc = 2132017944;
        public static int gws_kick_back_activated_notification_desc = 2132017945;
        public static int gws_restart_protection_activated_notification_desc = 2132017946;
        public static int gws_sc_battery_low_alert_desc = 2132017947;
        public static int gws_sc_battery_low_warning_desc = 2132017948;
        public static int gws_sc_battery_temperature_alert_desc = 2132017949;
        public static int gws_sc_battery_temperature_warning_desc = 2132017950;
        public static int gws_sc_electronic_temperature_alert_desc = 2132017951;
        public static int gws_sc_electronic_temperature_warning_desc = 2132017952;
        public static int gws_sc_motor_temperature_alert_desc = 2132017953;
        public static int gws_sc_motor_temperature_warning_desc = 2132017954;

        /**
         * Values rise in the same order as the declarations but are not contiguous. 2132017954
         * above is followed by 2132017956 here, so adding one to an id does not reliably give the
         * next field's id. Code must always name the field it wants.
         */
        public static int help_desc_afterglow_user_interface = 2132017956;
        /**
         * This and help_desc_afterglow_user_interface use the same words in a different order but
         * hold different ids (2132017957 and 2132017956). Swapping one name for the other silently
         * selects another entry.
         */
        public static int help_desc_user_interface_afterglow = 2132017957;
        public static int help_desc_user_interface_brightness = 2132017958;
        public static int help_desc_work_light_brightness = 2132017959;
        public static int help_desc_work_light_led = 2132017960;
        /**
         * The title fields are not paired with the description fields by value. For example,
         * help_title_user_interface_afterglow is 2132017962 while
         * help_desc_user_interface_afterglow is 2132017957. Code that needs both must reference
         * both names.
         */
        public static int help_title_user_interface_afterglow = 2132017962;
        public static int help_title_user_interface_brightness = 2132017963;
        public static int help_title_work_light_afterglow = 2132017964;
        public static int help_title_work_light_brightness = 2132017965;
        public static int help_title_work_light_led = 2132017966;
        /**
         * high, higher, low, lower and med are separate entries with unrelated ids (2132017969,
         * 2132017970, 2132018091, 2132018092, 2132018176). Their order of values follows the
         * declaration order, not any ranking, so comparing these ids numerically says nothing
         * about level.
         */
        public static int high = 2132017969;
        public static int higher = 2132017970;

        public static int image_chooser_manager_error_message_no_choose = 2132017981;
        public static int image_chooser_manager_error_message_no_crop = 2132017982;

        public static int impact_rate = 2132017986;
        public static int info_impact_rate = 2132018008;
        public static int info_max_drilling_diameter = 2132018009;
        public static int info_torque = 2132018010;

        public static int interval_tab = 2132018017;
        public static int kick_back_activated_notification = 2132018053;
        public static int kick_back_activations = 2132018054;
        public static int kickback_control_activated_alert_text = 2132018055;

        /**
         * The label_ fields are not evenly spaced: label_long is 2132018060, label_medium is
         * 2132018061, label_off is 2132018063. The value for any label cannot be computed from
         * another.
         */
        public static int label_fast = 2132018058;
        public static int label_long = 2132018060;
        public static int label_medium = 2132018061;
        public static int label_off = 2132018063;
        public static int label_on = 2132018064;
        public static int label_short = 2132018065;
        public static int label_slow = 2132018066;
        public static int led = 2132018070;
        public static int legal_notice = 2132018071;

        public static int loading_title = 2132018073;
        public static int loading_title_connecting = 2132018074;
        public static int loading_title_disconnecting = 2132018075;
        public static int loading_title_setting_transferring = 2132018076;
        public static int local_privacy = 2132018077;
        public static int location_services_message = 2132018079;
        public static int location_services_title = 2132018080;
        public static int lock_input_error_pin_length = 2132018081;
        public static int lock_input_error_pin_verification = 2132018082;
        public static int lost_connection_with_tool = 2132018090;
        public static int low = 2132018091;
        public static int lower = 2132018092;

        public static int max_drilling_diameter = 2132018140;
        public static int max_screw_diameter = 2132018141;
        public static int max_torque = 2132018142;
        public static int maximum_short = 2132018143;
        public static int med = 2132018176;
        public static int minimum_short = 2132018181;
        public static int mins_picker = 2132018182;
        public static int motor = 2132018187;
        public static int motor_temperature_alert = 2132018188;
        public static int motor_temperature_warning = 2132018189;
        public static int ms_square = 2132018191;
        public static int my_tools_quick_start_main_tile = 2132018258;
        /**
         * The _0, _1 and _2 suffixes are part of three separate field names (2132018259 to
         * 2132018261). No array backs them, so code that chooses one by index must map each index
         * to its field explicitly. An index outside 0 to 2 has no entry here.
         */
        public static int my_tools_quick_start_title_0 = 2132018259;
        public static int my_tools_quick_start_title_1 = 2132018260;
        public static int my_tools_quick_start_title_2 = 2132018261;
        public static int mytools_accessory_system = 2132018268;
        public static int mytools_action_title_menu_legal = 2132018269;
        public static int mytools_activate_earlier = 2132018270;
        public static int mytools_activate_earlier_help_overlay_desc = 2132018271;
        public static int mytools_adaptive_speed_control_overlay_desc = 2132018272;
        public static int mytools_add_ota_file = 2132018273;
        public static int mytools_add_photo_and_name = 2132018274;
        public static int mytools_additional_information_indicator = 2132018275;
        public static int mytools_additional_information_indicator_help_desc = 2132018276;
        public static int mytools_adjust_abr = 2132018277;
        public static int mytools_adjust_shut_off = 2132018278;
        public static int mytools_adjust_slow_down = 2132018279;
        public static int mytools_adjust_speed = 2132018280;
        public static int mytools_adjust_speed_before_reaction = 2132018281;
        public static int mytools_adjust_torque = 2132018282;
        public static int mytools_advanced_auto_shut_off_settings = 2132018283;
        public static int mytools_advanced_torque_settings = 2132018284;
        public static int mytools_after_runtime = 2132018285;
        public static int mytools_after_runtime_help_desc = 2132018286;
        public static int mytools_airflow_alert = 2132018287;
        public static int mytools_airflow_alert_desc = 2132018288;
        public static int mytools_all_lights_locked_alert = 2132018289;
        public static int mytools_allow_bond = 2132018290;
        public static int mytools_app_name_levelling_remote = 2132018291;
        public static int mytools_app_name_measure_on = 2132018292;
        public static int mytools_app_name_thermal = 2132018293;
        public static int mytools_app_settings = 2132018294;
        public static int mytools_asc = 2132018295;
        public static int mytools_asc_long = 2132018296;
        public static int mytools_asc_settings_help_desc_1 = 2132018297;
        public static int mytools_asc_settings_help_desc_2 = 2132018298;
        public static int mytools_asc_soft_start = 2132018299;
        public static int mytools_asc_soft_start_help_overlay_desc = 2132018300;
        public static int mytools_assigned_modes_section = 2132018301;
        public static int mytools_auth_alert_message = 2132018302;
        public static int mytools_auth_alert_title = 2132018303;
        public static int mytools_auth_confirm_title = 2132018304;
        public static int mytools_auth_confirmation_message_generic = 2132018305;
        public static int mytools_authorization = 2132018306;
        public static int mytools_authorization_not_confirmed_generic_error = 2132018307;
        public static int mytools_baretool_number_help_info_title = 2132018308;
        public static int mytools_battery_cant_charge = 2132018309;
        public static int mytools_battery_cant_charge_with_storage_info = 2132018310;
        public static int mytools_battery_charge_too_high_storage = 2132018311;
        public static int mytools_battery_core = 2132018312;
        public static int mytools_battery_deep_discharge_warning_title = 2132018313;
        public static int mytools_battery_defect_warning_title = 2132018314;
        public static int mytools_battery_health = 2132018315;
        public static int mytools_battery_health_excellent = 2132018316;
        public static int mytools_battery_health_fair = 2132018317;
        public static int mytools_battery_health_good = 2132018318;
        public static int mytools_battery_health_overlay = 2132018319;
        public static int mytools_battery_health_status_alert_desc = 2132018320;
        public static int mytools_battery_health_status_alert_title = 2132018321;
        public static int mytools_battery_low_alert = 2132018322;
        public static int mytools_battery_overheated_warning_title = 2132018323;
        public static int mytools_battery_standard = 2132018324;
        public static int mytools_battery_temp_alert_log_event = 2132018325;
        public static int mytools_battery_temperature_with_hmi_alert = 2132018326;
        public static int mytools_battery_too_cold_alert_desc = 2132018327;
        public static int mytools_battery_too_cold_title = 2132018328;
        public static int mytools_battery_too_warm_alert_desc = 2132018329;
        public static int mytools_battery_too_warm_title = 2132018330;
        public static int mytools_battery_type_image = 2132018331;
        public static int mytools_battery_warning_desc = 2132018332;
        /**
         * Each variant has its own field. No shared field covers all variants, so code that
         * handles a new variant needs its own entry.
         */
        public static int mytools_ble_variant_como2 = 2132018333;
        public static int mytools_ble_variant_hedwig = 2132018334;
        public static int mytools_ble_variant_hedwig15 = 2132018335;
        public static int mytools_ble_variant_stp_fota = 2132018336;
        public static int mytools_bluetooth_low_energy_module = 2132018337;
        public static int mytools_bond_lost = 2132018338;
        public static int mytools_cancel_process_desc = 2132018339;
        public static int mytools_celsius = 2132018340;
        public static int mytools_charge_complete = 2132018341;
        public static int mytools_charger_battery_temp = 2132018342;
        public static int mytools_charger_defect_warning_title = 2132018343;
        public static int mytools_charger_overheated_warning_title = 2132018344;
        public static int mytools_charger_warning_desc = 2132018345;
        public static int mytools_charging_cycles = 2132018346;
        public static int mytools_charging_mode_complete_notification_desc = 2132018347;
        public static int mytools_charging_mode_complete_notification_title = 2132018348;
        public static int mytools_charging_mode_default = 2132018349;
        public static int mytools_charging_mode_one_time = 2132018350;
        public static int mytools_charging_mode_overlay = 2132018351;
        public static int mytools_charging_status = 2132018352;
        public static int mytools_charging_with_power_boost_info = 2132018353;
        public static int mytools_chiseling = 2132018354;
        public static int mytools_chiseling_performance = 2132018355;
        public static int mytools_chiseling_performance_help_overlay_desc = 2132018356;
        public static int mytools_choose = 2132018357;
        public static int mytools_choose_from_library = 2132018358;
        public static int mytools_coin_cell_alert_low_generic = 2132018359;
        public static int mytools_compatible_batteries = 2132018360;
        public static int mytools_compatible_ota_file = 2132018361;
        public static int mytools_configure_step_by_step = 2132018362;
        public static int mytools_confirm_rpm_desc = 2132018363;
        public static int mytools_confirm_rpm_title = 2132018364;
        public static int mytools_confirm_settings_transfer_desc = 2132018365;
        public static int mytools_confirmation_timeout_alert_desc = 2132018366;
        public static int mytools_connectivity_modules = 2132018367;
        public static int mytools_create_custom_mode = 2132018368;
        public static int mytools_create_new = 2132018369;
        public static int mytools_custom_user_angle = 2132018370;
        public static int mytools_custom_user_angle_help_overlay_desc = 2132018371;
        public static int mytools_cut_off_protection_triggered = 2132018372;
        public static int mytools_cutting_depth_at_0_mitre = 2132018373;
        public static int mytools_cutting_depth_at_45_mitre = 2132018374;
        public static int mytools_cutting_depth_at_50_mitre = 2132018375;
        public static int mytools_cycle_duration_warning = 2132018376;
        public static int mytools_cycle_duration_warning_desc = 2132018377;
        public static int mytools_default_charging_mode_overlay_desc1 = 2132018378;
        public static int mytools_default_charging_mode_overlay_desc2 = 2132018379;
        public static int mytools_delay = 2132018380;
        public static int mytools_delete_mode = 2132018381;
        public static int mytools_delete_mode_confirm = 2132018382;
        public static int mytools_delete_photo = 2132018383;
        public static int mytools_delete_preset = 2132018384;
        public static int mytools_delete_preset_confirm = 2132018385;
        public static int mytools_details_kick_back_control = 2132018386;
        public static int mytools_directory_path = 2132018387;
        public static int mytools_drop_control = 2132018388;
        public static int mytools_drop_control_activated_log_event = 2132018389;
        public static int mytools_drop_reactivation_alert_desc = 2132018390;
        public static int mytools_dust_extraction = 2132018391;
        public static int mytools_dust_extraction_overlay_desc = 2132018392;
        public static int mytools_eco_mode_overlay_1 = 2132018393;
        public static int mytools_eco_mode_overlay_extra_lion = 2132018394;
        public static int mytools_edit_favourite_mode = 2132018395;
        public static int mytools_edit_favourite_mode_alert_desc = 2132018396;
        public static int mytools_edit_favourite_mode_alert_title = 2132018397;
        public static int mytools_edit_favourite_mode_drilling_chiselling_desc = 2132018398;
        public static int mytools_edit_favourite_mode_generic_desc = 2132018399;
        public static int mytools_edit_favourite_mode_left_and_right_alert_desc = 2132018400;
        public static int mytools_edit_name_photo = 2132018401;
        public static int mytools_edit_preset_name = 2132018402;
        public static int mytools_edit_rpm = 2132018403;
        public static int mytools_edit_spm = 2132018404;
        public static int mytools_electronic_angle_detection_section = 2132018405;
        public static int mytools_electronic_temp_alert_log_event = 2132018406;
        public static int mytools_electronic_temperature_alert_desc = 2132018407;
        public static int mytools_electronic_temperature_with_hmi_alert = 2132018408;
        public static int mytools_enhanced_visibility = 2132018409;
        /**
         * The _corded_ entry and the two entries below it are distinct ids. Selecting between them
         * is left to the caller.
         */
        public static int mytools_enhanced_visibility_corded_help_overlay_desc_1 = 2132018410;
        public static int mytools_enhanced_visibility_help_overlay_desc_1 = 2132018411;
        public static int mytools_enhanced_visibility_help_overlay_desc_2 = 2132018412;
        public static int mytools_epc_soft_start = 2132018413;
        public static int mytools_epc_soft_start_45_help_overlay_desc = 2132018414;
        public static int mytools_epc_soft_start_help_overlay_desc = 2132018415;
        public static int mytools_error_tool_needs_to_be_authorised = 2132018416;
        public static int mytools_explanation = 2132018417;
        public static int mytools_export_session_log = 2132018418;
        public static int mytools_extended_lock_help_desc = 2132018419;
        public static int mytools_extended_lock_help_overlay_desc = 2132018420;
        public static int mytools_extended_lock_unlock = 2132018421;
        public static int mytools_fahrenheit = 2132018422;
        public static int mytools_favorite_mode = 2132018423;
        public static int mytools_favorite_mode_confirmation_alert_desc = 2132018424;
        public static int mytools_favorite_mode_confirmation_timeout_alert_desc = 2132018425;
        /**
         * The spellings chiseling (here and at
         * mytools_favorite_mode_help_chiseling_soft_start_desc) and chiselling
         * (mytools_favorite_mode_help_chiselling_soft_start_desc) name different fields with
         * different values (2132018427 and 2132018430). A reference must match the exact spelling,
         * and correcting one spelling changes which entry a caller gets.
         */
        public static int mytools_favorite_mode_help_chiseling_performance_desc = 2132018426;
        public static int mytools_favorite_mode_help_chiseling_soft_start_desc = 2132018427;
        /**
         * The _34_36 and _45 suffixes are part of the field names, and these fields hold their own
         * ids (2132018428 and 2132018429). They are not numbers a caller can pass in.
         */
        public static int mytools_favorite_mode_help_chiseling_soft_start_desc_34_36 = 2132018428;
        public static int mytools_favorite_mode_help_chiseling_soft_start_desc_45 = 2132018429;
        public static int mytools_favorite_mode_help_chiselling_soft_start_desc = 2132018430;
        public static int mytools_favorite_mode_help_edit_desc = 2132018431;
        public static int mytools_favorite_mode_help_epc_desc = 2132018432;
        public static int mytools_favorite_mode_help_epc_forward_reverse_desc = 2132018433;
        public static int mytools_favorite_mode_help_kickback_activate_desc = 2132018434;
        public static int mytools_favorite_mode_help_kickback_desc = 2132018435;
        public static int mytools_favorite_mode_help_overlay_desc = 2132018436;
        public static int mytools_favorite_mode_help_performance_desc = 2132018437;
        public static int mytools_favorite_mode_help_performance_forward_reverse_desc = 2132018438;
        public static int mytools_favorite_settings_not_saved_title = 2132018439;
        public static int mytools_favourite_mode_adjustment = 2132018440;
        public static int mytools_feature_asc_settings = 2132018441;
        public static int mytools_feature_charge_complete_tone = 2132018442;
        public static int mytools_feature_charging_modes = 2132018443;
        public static int mytools_feature_charging_status = 2132018444;
        public static int mytools_feature_default_charging_mode = 2132018445;
        public static int mytools_feature_identify_my_charger = 2132018446;
        public static int mytools_feature_identify_my_tools = 2132018447;
        public static int mytools_feature_rpm_adjustment = 2132018448;
        public static int mytools_feature_spm_adjustment = 2132018449;
        public static int mytools_firmware_install_failed = 2132018450;
        public static int mytools_firmware_install_incomplete = 2132018451;
        public static int mytools_firmware_install_succeeded = 2132018452;
        public static int mytools_firmware_installing = 2132018453;
        public static int mytools_firmware_installing_for_all = 2132018454;
        public static int mytools_firmware_up_to_date = 2132018455;
        public static int mytools_firmware_version = 2132018456;
        public static int mytools_floodlights_notifications_channel = 2132018457;
        public static int mytools_fm_soft_start_central_label = 2132018458;
        public static int mytools_fm_soft_start_left_label = 2132018459;
        public static int mytools_fm_soft_start_right_label = 2132018460;
        public static int mytools_forward_mode = 2132018461;
        public static int mytools_fsn_system = 2132018462;
        public static int mytools_full = 2132018463;
        public static int mytools_gba_battery_charge_power_boost_title = 2132018464;
        public static int mytools_general_remark = 2132018465;
        public static int mytools_general_remark_metal_1 = 2132018466;
        public static int mytools_general_remark_metal_2 = 2132018467;
        public static int mytools_general_remark_metal_final = 2132018468;
        public static int mytools_general_remark_wood_and_selftapping_1 = 2132018469;
        public static int mytools_generic_temp_warning_desc = 2132018470;
        public static int mytools_generic_temp_warning_title = 2132018471;

        /**
         * These three fields form a run of consecutive values, 2132018472 to 2132018474. That
         * holds only inside this run, so no other group should be assumed to be spaced the same
         * way.
         */
        public static int mytools_gli_18v_1200c = 2132018472;
        public static int mytools_gli_18v_1900c = 2132018473;
        public static int mytools_gli_18v_2200c = 2132018474;

        public static int mytools_go_to_settings = 2132018475;
        public static int mytools_grinding_spindle_thread = 2132018476;
        public static int mytools_guide_rail = 2132018477;
        public static int mytools_hammer_drilling = 2132018478;
        public static int mytools_hammer_drilling_performance = 2132018479;
        public static int mytools_health_excellent_desc = 2132018480;
        public static int mytools_health_fair_desc = 2132018481;
        public static int mytools_health_good_desc = 2132018482;
        public static int mytools_health_statuses = 2132018483;
        public static int mytools_help_authorization_desc_0 = 2132018484;
        public static int mytools_help_authorization_desc_1 = 2132018485;
        public static int mytools_help_authorization_desc_generic_1 = 2132018486;
        public static int mytools_help_charging_complete_tone_desc = 2132018487;
        public static int mytools_help_charging_mode_desc = 2132018488;
        public static int mytools_help_charging_status_desc = 2132018489;
        public static int mytools_help_charging_status_description = 2132018490;
        public static int mytools_help_default_charging_mode_desc1 = 2132018491;
        public static int mytools_help_default_charging_mode_desc2 = 2132018492;
        public static int mytools_help_drop_control_activated_desc = 2132018493;
        public static int mytools_help_dust_extraction = 2132018494;
        public static int mytools_help_eco_mode_desc_20 = 2132018495;
        public static int mytools_help_eco_mode_desc_30 = 2132018496;
        public static int mytools_help_eco_mode_desc_lion = 2132018497;
        public static int mytools_help_eco_mode_desc_miter_saw = 2132018498;
        public static int mytools_help_electronic_angle_detection = 2132018499;
        public static int mytools_help_electronic_angle_detection_desc = 2132018500;
        public static int mytools_help_electronic_angle_detection_description = 2132018501;
        public static int mytools_help_high_altitude_desc = 2132018502;
        public static int mytools_help_identify_my_tool_desc = 2132018503;
        public static int mytools_help_jaws_check_reminder = 2132018504;
        public static int mytools_help_laser_afterglow_desc = 2132018505;
        public static int mytools_help_led_afterglow_baracus_desc = 2132018506;
        public static int mytools_help_led_on_off_title = 2132018507;
        public static int mytools_help_maintenance_reminder = 2132018508;
        public static int mytools_help_max_lifetime_desc = 2132018509;
        public static int mytools_help_modes_desc = 2132018510;
        public static int mytools_help_modes_title = 2132018511;
        public static int mytools_help_overlay_desc_miter_saw = 2132018512;
        public static int mytools_help_power_boost_desc = 2132018513;
        public static int mytools_help_reset_desc = 2132018514;
        public static int mytools_help_reset_desc_generic = 2132018515;
        /**
         * The _10 suffix is part of the name only. It does not relate to the value 2132018516.
         */
        public static int mytools_help_reset_stp_tool_10 = 2132018516;
        public static int mytools_help_reset_with_impact_desc_generic = 2132018517;
        public static int mytools_help_rest_reminder = 2132018518;
        public static int mytools_help_rpm_desc_0 = 2132018519;
        public static int mytools_help_rpm_desc_1 = 2132018520;
        public static int mytools_help_rpm_desc_without_confirm = 2132018521;
        public static int mytools_help_soft_start_baracus_desc = 2132018522;
        public static int mytools_help_speed_levels_desc_0 = 2132018523;
        public static int mytools_help_speed_levels_desc_1 = 2132018524;
        public static int mytools_help_spm_desc_0 = 2132018525;
        public static int mytools_help_spm_desc_1 = 2132018526;
        public static int mytools_help_standard_desc = 2132018527;
        public static int mytools_help_storage_desc = 2132018528;
        public static int mytools_help_transport_desc = 2132018529;
        public static int mytools_help_user_interface_auto_desc = 2132018530;
        public static int mytools_help_watch_how_to_video = 2132018531;
        public static int mytools_high_altitude_mode = 2132018532;
        public static int mytools_high_altitude_mode_help_overlay_desc = 2132018533;
        public static int mytools_hmi_confirmation_alert_title = 2132018534;
        public static int mytools_hmi_confirmation_timeout_alert_title = 2132018535;
        public static int mytools_impact_mode_concrete = 2132018536;
        public static int mytools_impact_mode_custom = 2132018537;
        /**
         * This and mytools_impact_mode_custom_on_tool are separate entries next to
         * mytools_impact_mode_custom. Each custom-mode message a caller shows has to be chosen by
         * its own name.
         */
        public static int mytools_impact_mode_custom_maximum_number_reached = 2132018538;
        public static int mytools_impact_mode_custom_on_tool = 2132018539;
        public static int mytools_impact_mode_metal_bolt = 2132018540;
        public static int mytools_impact_mode_selftapping_screw = 2132018541;
        public static int mytools_impact_mode_wood_screw = 2132018542;
        public static int mytools_impact_rate = 2132018543;
        public static int mytools_impact_reaction_abr = 2132018544;
        public static int mytools_impact_reaction_auto_shut_off = 2132018545;
        public static int mytools_impact_reaction_auto_slow_down = 2132018546;
        public static int mytools_impact_reaction_custom_mode_already_exists = 2132018547;
        /**
         * In and out differ by one (2132018548 and 2132018549) only because they are declared next
         * to each other. Inserting a field between them in a regenerated table could break that,
         * so callers should not derive one from the other.
         */
        public static int mytools_impact_reaction_direction_in = 2132018548;
        public static int mytools_impact_reaction_direction_out = 2132018549;
        public static int mytools_impact_reaction_direction_settings = 2132018550;
        public static int mytools_impact_reaction_edit_name_and_icon = 2132018551;
        /**
         * This is the highest value in the class. Any field added after it in the same order would
         * need a larger value to keep values rising with declaration order.
         */
        public static int mytools_impact_reaction_empty_mode_name = 2132018552;
    }
}
