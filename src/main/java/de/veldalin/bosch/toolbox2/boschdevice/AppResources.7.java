package de.veldalin.bosch.toolbox2.boschdevice;

/*
 * String resource identifiers for the MyTools screens, from the impact reaction
 * settings through to storage.
 */
public final class AppResources {

    /**
     * Every field here is a static int that is not final, so none is a compile-time constant.
     * Callers read the current value at run time instead of having it copied into their own class
     * files, and for the same reason a field cannot serve as a case label in a switch statement.
     * The fields are assigned when this nested class is first initialized. Touching only the outer
     * class does not trigger that.
     */
    public static final class string {
        /**
         * Each value is an opaque int key, not text and not a quantity. The values run from
         * 2132018553 to 2132018900, which is only 15464747 below Integer.MAX_VALUE (2147483647 -
         * 2132018900). Any arithmetic on them, such as adding two keys, overflows, so compare them
         * only for equality. Names are in alphabetical order and the values rise with them, with
         * no two names sharing a value. A shared value would make the two names indistinguishable
         * to any lookup, so a new entry needs a value no other field uses. Neighbouring values
         * mostly differ by one, so a name placed alphabetically between two of them has no free
         * value in between unless the later entries are renumbered.
         */
        public static int mytools_impact_reaction_empty_preset_name = 2132018553;
        public static int mytools_impact_reaction_icon = 2132018554;
        public static int mytools_impact_reaction_known_mode_current_mode_message = 2132018555;
        public static int mytools_impact_reaction_known_mode_last_mode_message = 2132018556;
        public static int mytools_impact_reaction_known_mode_title = 2132018557;
        public static int mytools_impact_reaction_known_mode_top_message = 2132018558;
        public static int mytools_impact_reaction_mode_name_not_unique = 2132018559;
        public static int mytools_impact_reaction_no_reaction = 2132018560;
        public static int mytools_impact_reaction_position_a = 2132018561;
        public static int mytools_impact_reaction_position_b = 2132018562;
        public static int mytools_impact_reaction_rpm_help_overlay_desc = 2132018563;
        public static int mytools_impact_reaction_save_mode = 2132018564;
        public static int mytools_impact_reaction_save_preset = 2132018565;
        public static int mytools_impact_reaction_shut_off_after_time = 2132018566;
        public static int mytools_impact_reaction_wizard_configure_other_direction = 2132018567;
        public static int mytools_impact_reaction_wizard_configure_other_direction_no_reaction = 2132018568;
        public static int mytools_impact_reaction_wizard_direction_not_selected = 2132018569;
        public static int mytools_impact_reaction_wizard_reaction_not_selected = 2132018570;
        public static int mytools_impact_reaction_wizard_ready_to_save = 2132018571;
        public static int mytools_impact_reaction_wizard_ready_to_save_no_reaction = 2132018572;
        public static int mytools_import_ota_files = 2132018573;
        public static int mytools_in_progress = 2132018574;
        public static int mytools_info_all_modes = 2132018575;
        public static int mytools_info_aluminium = 2132018576;
        public static int mytools_info_average_charge_time = 2132018577;
        public static int mytools_info_batteries_gba_and_procore_18v = 2132018578;
        public static int mytools_info_battery_core = 2132018579;
        public static int mytools_info_battery_core_4ah_and_higher = 2132018580;
        public static int mytools_info_battery_core_55ah_and_higher = 2132018581;
        public static int mytools_info_battery_core_8ah_and_higher = 2132018582;
        public static int mytools_info_battery_gba_4ah = 2132018583;
        public static int mytools_info_battery_gba_5ah = 2132018584;
        public static int mytools_info_battery_gba_6ah = 2132018585;
        public static int mytools_info_battery_procore_12ah = 2132018586;
        public static int mytools_info_battery_procore_18v = 2132018587;
        public static int mytools_info_battery_procore_4ah = 2132018588;
        public static int mytools_info_battery_procore_4ah_8ah = 2132018589;
        public static int mytools_info_battery_procore_4ah_and_higher = 2132018590;
        public static int mytools_info_battery_procore_4ah_plus = 2132018591;
        public static int mytools_info_battery_procore_55ah_and_higher = 2132018592;
        public static int mytools_info_battery_procore_55ah_plus = 2132018593;
        public static int mytools_info_battery_procore_8ah = 2132018594;
        public static int mytools_info_battery_procore_8ah_and_higher = 2132018595;
        public static int mytools_info_battery_procore_8ah_plus = 2132018596;
        public static int mytools_info_bevel_setting_lr = 2132018597;
        public static int mytools_info_bosch_batteries = 2132018598;
        public static int mytools_info_charger_number = 2132018599;
        public static int mytools_info_charging_current = 2132018600;
        public static int mytools_info_charging_time = 2132018601;
        public static int mytools_info_charging_voltage = 2132018602;
        public static int mytools_info_chiseling_concrete = 2132018603;
        public static int mytools_info_cutting_depth_at_0_degrees = 2132018604;
        public static int mytools_info_cutting_depth_at_45_degrees_bevel_setting = 2132018605;
        public static int mytools_info_cutting_depth_at_45_degrees_mitre_setting = 2132018606;
        public static int mytools_info_diameter_3_to_6_4_mm = 2132018607;
        public static int mytools_info_dimensional_lumber_2_14 = 2132018608;
        public static int mytools_info_dimensional_lumber_4_10 = 2132018609;
        public static int mytools_info_dimensional_lumber_4_14 = 2132018610;
        public static int mytools_info_drive_bit_holder = 2132018611;
        public static int mytools_info_friction_ring_1_2 = 2132018612;
        public static int mytools_info_friction_ring_thru_hole_3_4 = 2132018613;
        public static int mytools_info_guaranteed_sound_power = 2132018614;
        public static int mytools_info_hammer_chiseling = 2132018615;
        public static int mytools_info_hammer_drill_concrete = 2132018616;
        public static int mytools_info_hammer_drilling = 2132018617;
        public static int mytools_info_head_length = 2132018618;
        public static int mytools_info_hex = 2132018619;
        public static int mytools_info_impact_energy = 2132018620;
        public static int mytools_info_impact_rate_1st_2nd_3rd = 2132018621;
        public static int mytools_info_impact_rate_at_rated_speed = 2132018622;
        public static int mytools_info_impact_rate_impact_drivers = 2132018623;
        public static int mytools_info_impact_rate_no_load = 2132018624;
        public static int mytools_info_level_1 = 2132018625;
        public static int mytools_info_level_2 = 2132018626;
        public static int mytools_info_level_3 = 2132018627;
        public static int mytools_info_max_capacity = 2132018628;
        public static int mytools_info_max_collet_diameter = 2132018629;
        public static int mytools_info_max_drilling_breakthrough_drill_bits = 2132018630;
        public static int mytools_info_max_drilling_core_cutters = 2132018631;
        public static int mytools_info_max_drilling_diameter_concrete = 2132018632;
        public static int mytools_info_max_drilling_diameter_masonry = 2132018633;
        public static int mytools_info_max_drilling_diameter_metal = 2132018634;
        public static int mytools_info_max_drilling_diameter_wood = 2132018635;
        public static int mytools_info_max_drilling_hammer_drill_bits = 2132018636;
        public static int mytools_info_max_pull_force = 2132018637;
        public static int mytools_info_max_torque = 2132018638;
        public static int mytools_info_mitre_setting_lr = 2132018639;
        public static int mytools_info_no_load_speed_1st_2nd = 2132018640;
        public static int mytools_info_no_load_speed_1st_2nd_3rd = 2132018641;
        public static int mytools_info_no_load_spm = 2132018642;
        public static int mytools_info_noise = 2132018643;
        public static int mytools_info_note_compatible_batteries = 2132018644;
        public static int mytools_info_notes_title = 2132018645;
        public static int mytools_info_pin_detent_1_2 = 2132018646;
        public static int mytools_info_protection_class = 2132018647;
        public static int mytools_info_rated_input_power = 2132018648;
        public static int mytools_info_rated_tool_speed = 2132018649;
        public static int mytools_info_rated_tool_speed_no_load = 2132018650;
        public static int mytools_info_rated_voltage = 2132018651;
        public static int mytools_info_remark_title = 2132018652;
        public static int mytools_info_rivet_diameter = 2132018653;
        public static int mytools_info_rivet_diameter_min_max = 2132018654;
        public static int mytools_info_sound_power_level = 2132018655;
        public static int mytools_info_sound_pressure_level = 2132018656;
        public static int mytools_info_specifications_remark_plugged = 2132018657;
        public static int mytools_info_square = 2132018658;
        public static int mytools_info_stroke = 2132018659;
        public static int mytools_info_stroke_length = 2132018660;
        public static int mytools_info_tool_holder = 2132018661;
        public static int mytools_info_total_charge_time = 2132018662;
        public static int mytools_info_total_charges = 2132018663;
        public static int mytools_info_uncertainty = 2132018664;
        public static int mytools_info_uncertainty_factor = 2132018665;
        public static int mytools_info_vibration_emission_value = 2132018666;
        public static int mytools_info_vibrations = 2132018667;
        public static int mytools_info_voltage_rating = 2132018668;
        public static int mytools_info_weight = 2132018669;
        public static int mytools_info_weight_epta = 2132018670;
        public static int mytools_info_weight_excluding_battery = 2132018671;
        public static int mytools_info_weight_without_battery = 2132018672;
        public static int mytools_info_xbrake = 2132018673;
        public static int mytools_info_xlock = 2132018674;
        public static int mytools_information = 2132018675;
        public static int mytools_information_desc = 2132018676;
        public static int mytools_initial_auth_alert_message = 2132018677;
        public static int mytools_install_firmware_for_all = 2132018678;
        public static int mytools_install_new_firmware = 2132018679;
        public static int mytools_jaw_head_replacement = 2132018680;
        public static int mytools_jaw_rivets = 2132018681;
        public static int mytools_jaws_check_reminder = 2132018682;
        public static int mytools_jaws_replaced = 2132018683;
        public static int mytools_keep_assigned = 2132018684;
        public static int mytools_keyless_xlock = 2132018685;
        public static int mytools_kick_back_activated_log_event = 2132018686;
        public static int mytools_kick_back_control_activate_earlier_help_overlay_desc = 2132018687;
        public static int mytools_kick_back_control_help_overlay_desc = 2132018688;
        public static int mytools_kick_back_control_off = 2132018689;
        public static int mytools_kickback_control = 2132018690;
        public static int mytools_kickback_reactivation_alert_desc = 2132018691;
        public static int mytools_kickback_reactivation_alert_title = 2132018692;
        public static int mytools_laser = 2132018693;
        public static int mytools_last_charge = 2132018694;
        /**
         * This is the key of a resource, not the afterglow default itself. Using the field as a
         * setting would pass 2132018695 in place of the default.
         */
        public static int mytools_led_afterglow_default_value = 2132018695;
        public static int mytools_led_bottom = 2132018696;
        public static int mytools_led_top = 2132018697;
        public static int mytools_legal_data_protection = 2132018698;
        public static int mytools_legal_imprint = 2132018699;
        /**
         * The field holds only a key; the identifier it names is not stored in this class.
         */
        public static int mytools_levelling_remote_app_id = 2132018700;
        public static int mytools_limited_warranty_failure_bullet1 = 2132018701;
        public static int mytools_limited_warranty_failure_bullet2 = 2132018702;
        public static int mytools_limited_warranty_maintenance_bullet1 = 2132018703;
        public static int mytools_limited_warranty_maintenance_bullet2 = 2132018704;
        public static int mytools_limited_warranty_maintenance_bullet3 = 2132018705;
        public static int mytools_limited_warranty_maintenance_bullet4 = 2132018706;
        public static int mytools_limited_warranty_maintenance_bullet5 = 2132018707;
        public static int mytools_limited_warranty_phrase1 = 2132018708;
        public static int mytools_limited_warranty_phrase2 = 2132018709;
        public static int mytools_limited_warranty_phrase3 = 2132018710;
        public static int mytools_limited_warranty_phrase4 = 2132018711;
        public static int mytools_limited_warranty_phrase5 = 2132018712;
        public static int mytools_limited_warranty_title = 2132018713;
        /**
         * Despite the name, this is an int key like the rest, and the address itself is not stored
         * here.
         */
        public static int mytools_limited_warranty_url = 2132018714;
        /**
         * Values are not contiguous. The entry above holds 2132018714 and this one 2132018716, so
         * code must never derive one key from a neighbour by adding an offset.
         */
        public static int mytools_lock_info_dialog_desc = 2132018716;
        public static int mytools_lock_info_dialog_title = 2132018717;
        public static int mytools_lock_push_buttons = 2132018718;
        public static int mytools_lock_push_buttons_help_desc = 2132018719;
        public static int mytools_log_event_counter = 2132018720;
        public static int mytools_maintenance_cycles_done = 2132018721;
        public static int mytools_maintenance_done = 2132018722;
        public static int mytools_maintenance_reminder = 2132018723;
        public static int mytools_manufacturing_date_help_info_title = 2132018724;
        public static int mytools_max_cutting_depth = 2132018725;
        public static int mytools_max_grinding_disc_diameter = 2132018726;
        public static int mytools_max_lifetime = 2132018727;
        public static int mytools_max_lifetime_charging = 2132018728;
        public static int mytools_max_lifetime_mode_complete_desc = 2132018729;
        public static int mytools_max_lifetime_mode_complete_title = 2132018730;
        public static int mytools_max_lifetime_overlay_description = 2132018731;
        public static int mytools_max_saw_blade_diameter = 2132018732;
        public static int mytools_max_thread_length = 2132018733;
        /**
         * As with the levelling entry, these two fields are keys only, and they are distinct from
         * each other (2132018734 and 2132018735).
         */
        public static int mytools_measure_on_app_id = 2132018734;
        public static int mytools_measure_on_rna_app_id = 2132018735;
        /**
         * The singular and plural forms are separate keys, 2132018736 and 2132018737. Nothing in
         * this class ties one to the other or picks between them, so that choice rests with the
         * caller. Their adjacency follows only from alphabetical order and must not be relied on.
         */
        public static int mytools_minute_remaining = 2132018736;
        public static int mytools_minutes_remaining = 2132018737;
        public static int mytools_mode_a = 2132018738;
        public static int mytools_mode_b = 2132018739;
        public static int mytools_mode_saved_successfully = 2132018740;
        /**
         * Like the other names ending in _value, this holds a key, not the initial runtime figure.
         * Reading it as a runtime would yield 2132018741.
         */
        public static int mytools_motor_runtime_initial_value = 2132018741;
        public static int mytools_motor_temp_alert_log_event = 2132018742;
        public static int mytools_motor_temperature_alert_desc = 2132018743;
        public static int mytools_motor_temperature_with_hmi_alert = 2132018744;
        public static int mytools_motor_total_runtime_alert = 2132018745;
        public static int mytools_motor_total_runtime_alert_desc = 2132018746;
        public static int mytools_motor_total_runtime_pre_alert = 2132018747;
        public static int mytools_motor_total_runtime_pre_alert_desc = 2132018748;
        public static int mytools_mt_app_redirect_subtitle = 2132018749;
        /**
         * This is a key, not an MTU size. Passing the field where a transmission unit length is
         * expected would send 2132018750.
         */
        public static int mytools_mtu_value = 2132018750;
        public static int mytools_multiple_transfer_failed = 2132018751;
        public static int mytools_name = 2132018752;
        public static int mytools_need_help_setting_custom_mode = 2132018753;
        public static int mytools_no = 2132018754;
        public static int mytools_no_battery_detected = 2132018755;
        public static int mytools_no_connection = 2132018756;
        public static int mytools_not_available = 2132018757;
        public static int mytools_notification_jaws_check_dialogue_text = 2132018758;
        public static int mytools_number_of_speed_levels = 2132018759;
        public static int mytools_open = 2132018760;
        public static int mytools_optimal_batteries = 2132018761;
        /**
         * As with the afterglow entry, this is a key and not an angle. The number 2132018762 says
         * nothing about any orientation.
         */
        public static int mytools_orientation_angle_default_value = 2132018762;
        public static int mytools_overall_warning = 2132018763;
        public static int mytools_overall_warning_desc = 2132018764;
        public static int mytools_percent_full = 2132018765;
        public static int mytools_performance = 2132018766;
        public static int mytools_performance_45_help_overlay_desc = 2132018767;
        public static int mytools_performance_drilling_chiselling_help_overlay_desc = 2132018768;
        public static int mytools_performance_help_overlay_desc = 2132018769;
        public static int mytools_performance_level_higher_help_desc = 2132018770;
        public static int mytools_performance_level_higher_overlay_desc = 2132018771;
        public static int mytools_performance_level_lower_help_desc = 2132018772;
        public static int mytools_performance_level_lower_overlay_desc = 2132018773;
        public static int mytools_performance_level_mid_help_desc = 2132018774;
        public static int mytools_performance_level_mid_overlay_desc = 2132018775;
        public static int mytools_performance_levels_help_overlay_desc = 2132018776;
        public static int mytools_permission_exact_alarm_desc = 2132018777;
        public static int mytools_permission_post_notifications_desc = 2132018778;
        /**
         * Another break in the sequence: 2132018778 above, 2132018780 here. Loops that step
         * through values by one would land on a number no field in this class holds.
         */
        public static int mytools_permissions_needed_desc = 2132018780;
        public static int mytools_position = 2132018781;
        public static int mytools_power_boost = 2132018782;
        public static int mytools_power_boost_charging = 2132018783;
        public static int mytools_power_boost_charging_times = 2132018784;
        public static int mytools_power_boost_mode_complete_desc = 2132018785;
        public static int mytools_power_boost_mode_complete_title = 2132018786;
        public static int mytools_power_boost_overlay_description = 2132018787;
        public static int mytools_power_plug_help_desc = 2132018788;
        public static int mytools_power_plug_help_title = 2132018789;
        public static int mytools_pre_run = 2132018790;
        public static int mytools_preset = 2132018791;
        public static int mytools_presets = 2132018792;
        /**
         * Here the step is three, from 2132018792 for mytools_presets to 2132018795 for this
         * field. Two consecutive numbers in between belong to no field in this class.
         */
        public static int mytools_procore_batteries = 2132018795;
        public static int mytools_quick_start_title_2 = 2132018796;
        public static int mytools_quit = 2132018797;
        public static int mytools_quit_process_desc = 2132018798;
        public static int mytools_quit_process_title = 2132018799;
        public static int mytools_rated_no_load_speed = 2132018800;
        public static int mytools_rated_speed = 2132018801;
        public static int mytools_reaction_abr_help_overlay_desc = 2132018802;
        public static int mytools_reaction_auto_shut_off_help_overlay_desc = 2132018803;
        public static int mytools_reaction_auto_slow_down_help_overlay_desc = 2132018804;
        public static int mytools_reaction_auto_slow_down_metal_help_overlay_desc = 2132018805;
        public static int mytools_reaction_editable_auto_slow_down_metal_help_overlay_desc = 2132018806;
        public static int mytools_reaction_shut_off_after_time_help_overlay_desc = 2132018807;
        public static int mytools_reaction_shut_off_after_time_help_overlay_desc_extra = 2132018808;
        public static int mytools_recommended_chargers = 2132018809;
        public static int mytools_recommended_rechargeable_gba_procore = 2132018810;
        public static int mytools_register_confirm_message = 2132018811;
        public static int mytools_register_confirm_title = 2132018812;
        public static int mytools_register_tool = 2132018813;
        public static int mytools_remind_me_later = 2132018814;
        public static int mytools_reminder_function = 2132018815;
        public static int mytools_remove_battery = 2132018816;
        public static int mytools_reset_mode_confirm = 2132018817;
        public static int mytools_reset_service_dialog_desc = 2132018818;
        public static int mytools_reset_service_dialog_title = 2132018819;
        public static int mytools_reset_time_to_maintenance_before_due_date_dialog_desc = 2132018820;
        public static int mytools_reset_time_to_maintenance_dialog_desc = 2132018821;
        public static int mytools_reset_time_to_maintenance_dialog_title = 2132018822;
        public static int mytools_reset_to_default = 2132018823;
        public static int mytools_reset_to_default_settings = 2132018824;
        public static int mytools_rest_function = 2132018825;
        public static int mytools_rest_function_half_hour_option = 2132018826;
        public static int mytools_rest_function_one_hour_option = 2132018827;
        public static int mytools_rest_reminder = 2132018828;
        public static int mytools_rest_time = 2132018829;
        public static int mytools_restart_protection = 2132018830;
        public static int mytools_restart_protection_activated_log_event = 2132018831;
        public static int mytools_restart_protection_notification_desc = 2132018832;
        public static int mytools_restore = 2132018833;
        public static int mytools_reverse_mode = 2132018834;
        public static int mytools_rivet_cycles_done = 2132018835;
        public static int mytools_rivet_cycles_threshold_select_info = 2132018836;
        public static int mytools_rivets_remaining = 2132018837;
        public static int mytools_rpm_eco_mode = 2132018838;
        public static int mytools_rpm_overlay_desc_lion = 2132018839;
        public static int mytools_rpm_rated_speed_overlay_desc_125 = 2132018840;
        public static int mytools_rpm_rated_speed_overlay_desc_150 = 2132018841;
        public static int mytools_rpm_rated_speed_overlay_desc_180 = 2132018842;
        public static int mytools_rpm_rated_speed_overlay_desc_6 = 2132018843;
        public static int mytools_rpm_real_speeds_overlay_desc = 2132018844;
        public static int mytools_rpm_settings_not_saved_desc = 2132018845;
        public static int mytools_rpm_settings_not_saved_on_levels_count_desc = 2132018846;
        public static int mytools_rpm_settings_not_saved_on_levels_count_title = 2132018847;
        public static int mytools_rpm_settings_not_saved_title = 2132018848;
        public static int mytools_run_out_brake = 2132018849;
        public static int mytools_sample_rivets = 2132018850;
        public static int mytools_save_mode_to_tool = 2132018851;
        public static int mytools_save_settings_as_custom_mode = 2132018852;
        public static int mytools_sds_plus = 2132018853;
        public static int mytools_select = 2132018854;
        public static int mytools_select_charging_mode = 2132018855;
        public static int mytools_select_mode_a_or_b = 2132018856;
        public static int mytools_select_reaction = 2132018857;
        public static int mytools_select_tightening_reaction = 2132018858;
        public static int mytools_select_untightening_reaction = 2132018859;
        public static int mytools_select_your_tool = 2132018860;
        public static int mytools_send_to_tool = 2132018861;
        public static int mytools_sensitivity = 2132018862;
        public static int mytools_serial_number_help_info_title = 2132018863;
        public static int mytools_set_charging_mode = 2132018864;
        public static int mytools_set_charging_mode_as_default = 2132018865;
        public static int mytools_skip = 2132018866;
        public static int mytools_skip_instructions = 2132018867;
        public static int mytools_skip_step_by_step = 2132018868;
        public static int mytools_skip_version_check = 2132018869;
        public static int mytools_soft_start_drilling_chiselling_help_overlay_desc = 2132018870;
        public static int mytools_soft_start_help_overlay_desc_34_36 = 2132018871;
        public static int mytools_soft_start_help_overlay_desc_45 = 2132018872;
        public static int mytools_some_lights_locked_alert = 2132018873;
        public static int mytools_spec_bolded_title = 2132018874;
        public static int mytools_speed_levels = 2132018875;
        public static int mytools_spindle_cleaning_due_alert = 2132018876;
        public static int mytools_spindle_cleaning_due_alert_desc = 2132018877;
        public static int mytools_spindle_replacement_due_alert = 2132018878;
        public static int mytools_spindle_replacement_due_alert_desc = 2132018879;
        public static int mytools_spindle_state_alert = 2132018880;
        public static int mytools_spindle_state_alert_desc = 2132018881;
        public static int mytools_spindle_state_warning = 2132018882;
        public static int mytools_spindle_state_warning_desc = 2132018883;
        public static int mytools_spm = 2132018884;
        public static int mytools_spm_settings_not_saved_on_levels_count_desc = 2132018885;
        public static int mytools_spm_settings_not_saved_on_levels_count_title = 2132018886;
        public static int mytools_spm_settings_not_saved_title = 2132018887;
        public static int mytools_standard = 2132018888;
        public static int mytools_standard_charging = 2132018889;
        public static int mytools_standard_charging_times = 2132018890;
        public static int mytools_standard_for_batteries = 2132018891;
        public static int mytools_standard_for_battery = 2132018892;
        public static int mytools_standard_mode = 2132018893;
        public static int mytools_standard_mode_complete_desc = 2132018894;
        public static int mytools_standard_mode_complete_title = 2132018895;
        public static int mytools_standard_overlay_description = 2132018896;
        public static int mytools_step_by_step = 2132018897;
        public static int mytools_step_by_step_guide = 2132018898;
        public static int mytools_step_by_step_title = 2132018899;
        public static int mytools_storage = 2132018900;
    }
}
