package de.veldalin.bosch.toolbox2.boschdevice;

/**
 * Holds named int ids grouped under the nested class id. The class is final, so these ids cannot
 * be reached through a subclass. Callers read them as AppResources.id.name.
 */
public final class AppResources {
    /**
     * The fields here are public static but not final, so they are not compile-time constants.
     * Javac does not inline them into callers, and every read gets the current value. They cannot
     * be used as case labels in a switch statement, so compare them with if/else instead. Any code
     * with access can reassign one, and all readers then see the new value.
     */
    public static final class id {
        /**
         * Values rise in declaration order, and every value in this class is distinct. A repeated
         * value would make two names refer to the same id, so keep new entries unique. The largest
         * value here is 2131363754, which leaves 16,119,893 below Integer.MAX_VALUE (2147483647).
         * So every id is positive, and signed int comparisons order them as declared.
         */
        public static int floodlight_row_item_content_header_overflow = 2131362513;
        public static int floodlight_row_item_content_header_title = 2131362514;
        public static int floodlight_row_item_content_header_unlock = 2131362515;
        public static int floodlight_row_item_content_panel_action_add_to_group = 2131362516;
        public static int floodlight_row_item_content_panel_action_switch = 2131362517;
        public static int floodlight_row_item_content_panel_action_timer = 2131362518;
        public static int floodlight_row_item_content_panel_root = 2131362519;
        /**
         * Within a run of related names the values step by one, for example 2131362513 through
         * 2131362520 for this group of eight. Across runs that does not hold, so never derive one
         * id by adding an offset to another.
         */
        public static int floodlight_row_item_content_root = 2131362520;
        public static int floodlight_row_item_group_card = 2131362521;
        public static int floodlight_row_item_group_content_expanded = 2131362522;
        public static int floodlight_row_item_group_content_expanded_action_add_to_group = 2131362523;
        public static int floodlight_row_item_group_content_expanded_list_card = 2131362524;
        public static int floodlight_row_item_group_content_header = 2131362525;
        public static int floodlight_row_item_group_content_header_light_status = 2131362526;
        public static int floodlight_row_item_group_content_header_nr_tools = 2131362527;
        public static int floodlight_row_item_group_content_header_overflow = 2131362528;
        public static int floodlight_row_item_group_content_header_timer_status = 2131362529;
        public static int floodlight_row_item_group_content_header_title = 2131362530;
        public static int floodlight_row_item_group_content_panel_action_add_to_group = 2131362531;
        public static int floodlight_row_item_group_content_panel_action_switch = 2131362532;
        public static int floodlight_row_item_group_content_panel_action_timer = 2131362533;
        public static int floodlight_row_item_group_content_panel_root = 2131362534;
        public static int floodlight_row_item_group_content_root = 2131362535;
        /**
         * The group_expand_root id sits between the group_content and group_sub_content entries.
         * It is a separate value (2131362536) from either group's root.
         */
        public static int floodlight_row_item_group_expand_root = 2131362536;
        public static int floodlight_row_item_group_sub_content_card_root = 2131362537;
        public static int floodlight_row_item_group_sub_content_header_overflow = 2131362538;
        public static int floodlight_row_item_group_sub_content_header_title = 2131362539;
        public static int floodlight_row_item_group_sub_content_panel_root = 2131362540;
        public static int floodlight_row_item_group_sub_content_root = 2131362541;
        public static int floodlight_row_item_group_sub_content_root_battery_indicator = 2131362542;
        public static int floodlight_row_item_group_sub_panel_action_switch = 2131362543;
        public static int floodlight_row_item_group_sub_panel_action_timer = 2131362544;
        /**
         * The select ids (2131362545 to 2131362554) are distinct from the row item ids above, even
         * where the trailing name parts match, for example _content_title and
         * _content_header_title. Look each one up by its full name.
         */
        public static int floodlight_row_item_select_card = 2131362545;
        public static int floodlight_row_item_select_content_radio = 2131362546;
        public static int floodlight_row_item_select_content_root = 2131362547;
        public static int floodlight_row_item_select_content_switch = 2131362548;
        public static int floodlight_row_item_select_content_title = 2131362549;
        public static int floodlight_row_item_select_group_card = 2131362550;
        public static int floodlight_row_item_select_group_content_radio = 2131362551;
        public static int floodlight_row_item_select_group_content_title = 2131362552;
        public static int floodlight_row_item_select_group_footer_action_add = 2131362553;
        public static int floodlight_row_item_select_group_footer_card = 2131362554;
        /**
         * These four names keep the spelling floolight as it stands. Renaming a field here means
         * updating every reference to AppResources.id.floolight_feature_interval_option and the
         * names that follow.
         */
        public static int floolight_feature_interval_option = 2131362555;
        public static int floolight_feature_interval_option_layout = 2131362556;
        public static int floolight_feature_timer_option = 2131362557;
        public static int floolight_feature_timer_option_layout = 2131362558;
        /**
         * This value jumps from 2131362558 to 2131362587, a gap of 29 with no names in between.
         * Code must not assume the ids form a dense range or iterate over them numerically.
         */
        public static int fragment_appbar = 2131362587;
        public static int fragment_group_settings_edit_group_icon = 2131362589;
        public static int fragment_group_settings_group_name = 2131362590;
        public static int frame_icon = 2131362595;
        public static int frame_layout_progress_bar_jaws_check_reminder = 2131362596;
        /**
         * The guideline_ ids are consecutive, from 2131362621 to 2131362634. The next entry,
         * help_content_text_view, is 2131362644, not 2131362635.
         */
        public static int guideline_asc_delay = 2131362621;
        public static int guideline_asc_sensitivity = 2131362622;
        public static int guideline_chiseling_performance = 2131362623;
        public static int guideline_chiseling_soft_start = 2131362624;
        public static int guideline_floodlight_brightness = 2131362625;
        public static int guideline_kick_back = 2131362626;
        public static int guideline_performance_precision_all = 2131362627;
        /**
         * The forward and reverse variants each have their own id, here 2131362628 and 2131362629.
         * Pick the one that matches the direction rather than reusing one for both.
         */
        public static int guideline_performance_precision_forward = 2131362628;
        public static int guideline_performance_precision_reverse = 2131362629;
        public static int guideline_ramp_up_forward = 2131362630;
        public static int guideline_ramp_up_reverse = 2131362631;
        public static int guideline_user_interface_brightness = 2131362632;
        public static int guideline_vacuum_setting_after_runtime = 2131362633;
        public static int guideline_work_light_brightness = 2131362634;
        public static int help_content_text_view = 2131362644;
        public static int icon_add_custom_mode = 2131362669;
        public static int icon_mode_type = 2131362673;
        public static int icon_screw_type = 2131362675;
        public static int image_add_photo = 2131362702;
        public static int image_adjust_rpm_help = 2131362703;
        public static int image_app_icon = 2131362704;
        public static int image_app_settings = 2131362706;
        /**
         * Suffixes such as _a/_b, _in/_out, _light/_dark, _1/_2 and _forward/_reverse always name
         * separate ids. For example, image_arrow_next_a is 2131362707 and image_arrow_next_b is
         * 2131362708.
         */
        public static int image_arrow_next_a = 2131362707;
        public static int image_arrow_next_b = 2131362708;
        public static int image_battery_health_help = 2131362710;
        public static int image_battery_type = 2131362711;
        public static int image_button_tool_help_charging_modes_arrow = 2131362712;
        public static int image_button_tool_help_charging_status_arrow = 2131362713;
        public static int image_button_tool_help_led_arrow = 2131362714;
        public static int image_button_tool_help_rpm_adjustment_arrow = 2131362715;
        public static int image_button_tool_help_set_up_tone_arrow = 2131362716;
        public static int image_button_tool_help_user_interface_arrow = 2131362717;
        public static int image_button_tool_help_work_light_arrow = 2131362718;
        public static int image_charging_mode_battery_storage = 2131362719;
        public static int image_charging_mode_power_bust = 2131362720;
        public static int image_electronic_precision_help = 2131362757;
        public static int image_explanation = 2131362758;
        public static int image_feature_asc_settings_help = 2131362760;
        public static int image_feature_charging_mode_help = 2131362761;
        public static int image_feature_favorite_mode_help = 2131362762;
        public static int image_feature_leveling_help = 2131362763;
        public static int image_feature_rest_reminder_help = 2131362764;
        public static int image_feature_rpm_adjustment_help = 2131362765;
        public static int image_feature_vacuum_settings_help = 2131362766;
        public static int image_help_overlay = 2131362770;
        public static int image_jaws_check_reminder_help = 2131362775;
        public static int image_light_status_dim_high = 2131362776;
        public static int image_light_status_dim_low = 2131362777;
        public static int image_light_status_forward = 2131362778;
        public static int image_light_status_on = 2131362779;
        public static int image_mode_of_operation_help = 2131362780;
        public static int image_mode_screw_icon = 2131362781;
        public static int image_parameter_direction = 2131362784;
        public static int image_position = 2131362786;
        public static int image_position_a = 2131362787;
        public static int image_position_b = 2131362788;
        public static int image_power_mode_help = 2131362789;
        public static int image_preset_active = 2131362790;
        public static int image_preset_edit = 2131362791;
        public static int image_reaction = 2131362792;
        public static int image_reaction_none = 2131362793;
        public static int image_reaction_shut_off = 2131362794;
        public static int image_reaction_slow_down = 2131362795;
        public static int image_reaction_torque = 2131362796;
        public static int image_remove_icon = 2131362797;
        public static int image_rpm_asc_mode = 2131362799;
        public static int image_rpm_asc_mode_help = 2131362800;
        public static int image_rpm_eco_mode = 2131362801;
        public static int image_rpm_eco_mode_help = 2131362802;
        public static int image_rpm_level_material = 2131362803;
        public static int image_rpm_speed_level = 2131362804;
        public static int image_select_reaction_help = 2131362805;
        public static int image_step_3 = 2131362807;
        public static int image_tightening_reaction_help = 2131362808;
        public static int image_tool_hmi = 2131362809;
        public static int image_tool_settings = 2131362810;
        public static int image_tool_spec_help = 2131362811;
        public static int image_tool_status_thumbnail = 2131362812;
        public static int image_untightening_reaction_help = 2131362813;
        /**
         * The jump from 2131362813 to 2131362851 is another gap of 38 with no entries. Ordering by
         * value still matches declaration order.
         */
        public static int item_selection_support = 2131362851;
        public static int kick_back_title = 2131362875;
        public static int label_asc_delay_long = 2131362878;
        public static int label_asc_delay_short = 2131362879;
        public static int label_earlier = 2131362880;
        public static int label_earlier_out = 2131362881;
        public static int label_favorite_mode_kick_back_control = 2131362882;
        public static int label_high = 2131362883;
        public static int label_high_all = 2131362884;
        public static int label_high_forward = 2131362885;
        public static int label_high_reverse = 2131362886;
        public static int label_later = 2131362887;
        public static int label_later_out = 2131362888;
        public static int label_long = 2131362889;
        public static int label_long_forward = 2131362890;
        public static int label_long_reverse = 2131362891;
        public static int label_low = 2131362892;
        public static int label_low_all = 2131362893;
        public static int label_low_forward = 2131362894;
        public static int label_low_reverse = 2131362895;
        public static int label_max = 2131362896;
        public static int label_min = 2131362897;
        public static int label_performance_high = 2131362898;
        public static int label_performance_low = 2131362899;
        public static int label_sensitivity_high = 2131362901;
        public static int label_sensitivity_low = 2131362902;
        public static int label_short = 2131362903;
        public static int label_short_forward = 2131362904;
        public static int label_short_reverse = 2131362905;
        public static int label_shut_off_earlier = 2131362906;
        public static int label_shut_off_later = 2131362907;
        public static int label_soft_start_central = 2131362908;
        public static int label_soft_start_left = 2131362909;
        public static int label_soft_start_right = 2131362910;
        /**
         * The names here are not in strict alphabetical order. layout_advance_slider_in
         * (2131362927) comes before layout_advanced_slider (2131362928), and each has its own
         * value. The two names differ by one letter, so check carefully when referring to either
         * one.
         */
        public static int layout_advance_slider_in = 2131362927;
        public static int layout_advanced_slider = 2131362928;
        public static int layout_advanced_slider_out = 2131362929;
        public static int layout_after_runtime = 2131362930;
        public static int layout_app_mode_settings = 2131362932;
        public static int layout_asc_level = 2131362933;
        public static int layout_asc_mode = 2131362934;
        public static int layout_battery_health = 2131362936;
        public static int layout_battery_indicator = 2131362937;
        public static int layout_battery_percent = 2131362938;
        public static int layout_battery_temperature = 2131362939;
        public static int layout_battery_type = 2131362940;
        public static int layout_charging_mode_values = 2131362943;
        public static int layout_connection = 2131362944;
        public static int layout_connection_indicators = 2131362945;
        public static int layout_create_custom_mode = 2131362947;
        /**
         * Each direction has three ids: a base one, _current_mode and _previous_mode. For in they
         * are 2131362949 to 2131362951, and for out 2131362952 to 2131362954. They are distinct,
         * so one cannot stand in for another.
         */
        public static int layout_direction_in = 2131362949;
        public static int layout_direction_in_current_mode = 2131362950;
        public static int layout_direction_in_previous_mode = 2131362951;
        public static int layout_direction_out = 2131362952;
        public static int layout_direction_out_current_mode = 2131362953;
        public static int layout_direction_out_previous_mode = 2131362954;
        public static int layout_eco_mode = 2131362955;
        public static int layout_explanation = 2131362956;
        public static int layout_explanation_in = 2131362957;
        public static int layout_explanation_out = 2131362958;
        public static int layout_extended_lock = 2131362961;
        public static int layout_favorite_mode_edit_options = 2131362962;
        public static int layout_feature_mode_of_operation = 2131362963;
        public static int layout_feature_with_switch = 2131362964;
        public static int layout_fragment_mode_management = 2131362965;
        public static int layout_help_rpm_adjustment_content = 2131362966;
        public static int layout_hmi_locked_content = 2131362967;
        public static int layout_how_to_video = 2131362968;
        public static int layout_info_serial_number = 2131362970;
        public static int layout_jaws_check_reminder_expandable_content = 2131362971;
        public static int layout_last_charge_info = 2131362972;
        public static int layout_light_status_four_states = 2131362973;
        public static int layout_light_status_three_states = 2131362974;
        public static int layout_main_activity = 2131362975;
        public static int layout_min_max_values = 2131362976;
        public static int layout_mode_a = 2131362977;
        public static int layout_mode_assignment = 2131362978;
        public static int layout_mode_b = 2131362979;
        public static int layout_mode_content = 2131362980;
        public static int layout_mode_item = 2131362981;
        public static int layout_parameter_impact_control = 2131362983;
        public static int layout_photo = 2131362984;
        public static int layout_presets = 2131362986;
        public static int layout_progress_bar_container = 2131362987;
        public static int layout_reaction = 2131362988;
        public static int layout_reaction_auto_shut_off = 2131362989;
        public static int layout_reaction_auto_slow_down = 2131362990;
        public static int layout_reaction_button = 2131362991;
        public static int layout_reaction_in = 2131362992;
        public static int layout_reaction_none = 2131362993;
        public static int layout_reaction_out = 2131362994;
        public static int layout_reaction_torque = 2131362995;
        public static int layout_reactions_select = 2131362996;
        public static int layout_rest_reminder_expandable_content = 2131362997;
        public static int layout_rpm_content = 2131362998;
        public static int layout_rpm_edit_options = 2131362999;
        public static int layout_rpm_level = 2131363000;
        public static int layout_save = 2131363001;
        public static int layout_select_direction = 2131363004;
        public static int layout_select_reaction = 2131363005;
        public static int layout_service_reminder_expandable_content = 2131363006;
        public static int layout_simple_slider = 2131363007;
        public static int layout_simple_slider_in = 2131363008;
        public static int layout_simple_slider_out = 2131363009;
        public static int layout_slider_content = 2131363010;
        public static int layout_slider_impact_rate = 2131363011;
        public static int layout_slider_rpm = 2131363012;
        public static int layout_slider_speed_before_reaction = 2131363013;
        /**
         * The value goes from 2131363014 to 2131363017 here. It skips two numbers, so even within
         * the layout_ names the runs are not always unbroken.
         */
        public static int layout_snackbar = 2131363014;
        public static int layout_swipe_to_refresh = 2131363017;
        public static int layout_time_remaining = 2131363018;
        public static int layout_tool_asc_settings = 2131363019;
        public static int layout_tool_favorite_mode_adjustment = 2131363020;
        public static int layout_tool_feature_advanced_slider = 2131363021;
        public static int layout_tool_feature_advanced_slider_header = 2131363022;
        public static int layout_tool_feature_advanced_slider_out = 2131363023;
        public static int layout_tool_feature_charging_mode = 2131363024;
        public static int layout_tool_feature_charging_mode_content = 2131363025;
        public static int layout_tool_feature_charging_mode_header = 2131363026;
        public static int layout_tool_feature_charging_status_content = 2131363027;
        public static int layout_tool_feature_charging_status_header = 2131363028;
        public static int layout_tool_feature_explanation = 2131363029;
        public static int layout_tool_feature_explanation_content = 2131363030;
        public static int layout_tool_feature_explanation_header = 2131363031;
        public static int layout_tool_feature_factory_reset = 2131363032;
        public static int layout_tool_feature_impact_control_content = 2131363033;
        public static int layout_tool_feature_impact_control_expandable = 2131363034;
        public static int layout_tool_feature_impact_control_header = 2131363035;
        public static int layout_tool_feature_power_mode = 2131363036;
        public static int layout_tool_feature_presets_select = 2131363037;
        public static int layout_tool_feature_slider = 2131363038;
        public static int layout_tool_feature_slider_out = 2131363039;
        public static int layout_tool_feature_working_speeds_content = 2131363040;
        public static int layout_tool_feature_working_speeds_expandable = 2131363041;
        public static int layout_tool_feature_working_speeds_header = 2131363042;
        public static int layout_tool_fragment_settings_connectivity_modules_content = 2131363043;
        public static int layout_tool_help_asc_settings_description = 2131363044;
        public static int layout_tool_help_authorization_description = 2131363045;
        public static int layout_tool_help_chiseling_description = 2131363046;
        public static int layout_tool_help_eco_mode_description = 2131363047;
        public static int layout_tool_help_edit_rpm_description = 2131363048;
        public static int layout_tool_help_electronic_precision_control_description = 2131363049;
        public static int layout_tool_help_hammer_drilling_description = 2131363050;
        public static int layout_tool_help_speed_levels_description = 2131363051;
        public static int layout_tool_help_user_interface_description = 2131363052;
        public static int layout_tool_help_work_light_description = 2131363053;
        public static int layout_tool_identity_uuid = 2131363054;
        public static int layout_tool_jaws_check_reminder = 2131363055;
        public static int layout_tool_laser_control = 2131363056;
        public static int layout_tool_leveling_adjustment = 2131363057;
        public static int layout_tool_mode_buttons = 2131363058;
        public static int layout_tool_mode_settings = 2131363059;
        public static int layout_tool_register_tool = 2131363060;
        public static int layout_tool_rest_reminder = 2131363061;
        public static int layout_tool_rpm_adjustment = 2131363062;
        public static int layout_tool_service_reminder = 2131363063;
        public static int layout_tool_status = 2131363064;
        public static int layout_total_charge_cycles = 2131363065;
        public static int layout_user_manual = 2131363067;
        public static int layout_vacuum_setting_after_runtime = 2131363069;
        public static int layout_vacuum_settings = 2131363070;
        public static int layout_wizard_photo = 2131363072;
        public static int layout_work_light_brightness_bar = 2131363073;
        public static int layout_work_light_brightness_content = 2131363074;
        /**
         * The main_action_ ids run from 2131363137 to 2131363150 with no gaps.
         * main_action_alerts_badge and main_action_soft_update_badge are separate from the action
         * ids next to them.
         */
        public static int main_action_add = 2131363137;
        public static int main_action_alerts = 2131363138;
        public static int main_action_alerts_badge = 2131363139;
        public static int main_action_authorize = 2131363140;
        public static int main_action_clear = 2131363141;
        public static int main_action_confirm = 2131363142;
        public static int main_action_create_group = 2131363143;
        public static int main_action_fake = 2131363144;
        public static int main_action_help = 2131363145;
        public static int main_action_info = 2131363146;
        public static int main_action_lock = 2131363147;
        public static int main_action_one = 2131363148;
        public static int main_action_settings = 2131363149;
        public static int main_action_soft_update_badge = 2131363150;
        public static int main_content = 2131363151;
        public static int master_pane_back_icon = 2131363155;
        public static int master_pane_inside_separator = 2131363156;
        public static int master_pane_navigation_bar = 2131363157;
        public static int master_pane_title = 2131363158;
        public static int mtu_edit_field = 2131363227;
        public static int nav_host_fragment = 2131363234;
        public static int number_picker = 2131363270;
        public static int pane_separator = 2131363299;
        public static int picker_layout = 2131363329;
        /**
         * The dark and light variants for each counter are adjacent but distinct:
         * 2131363366/2131363367 and 2131363368/2131363369.
         */
        public static int progress_jaws_check_counter_dark = 2131363366;
        public static int progress_jaws_check_counter_light = 2131363367;
        public static int progress_service_reminder_counter_dark = 2131363368;
        public static int progress_service_reminder_counter_light = 2131363369;
        public static int quickstart_first_arrow = 2131363379;
        public static int quickstart_first_step = 2131363380;
        public static int quickstart_second_arrow = 2131363381;
        public static int quickstart_second_step = 2131363382;
        public static int quickstart_third_step = 2131363383;
        /**
         * The group id 2131363385 is separate from its two option ids, 2131363386 and 2131363387.
         * Don't use the group value where an option is expected.
         */
        public static int radio_group_rest_reminder = 2131363385;
        public static int radio_rest_reminder_option_1 = 2131363386;
        public static int radio_rest_reminder_option_2 = 2131363387;
        public static int radio_step_1 = 2131363388;
        public static int radio_step_2 = 2131363389;
        public static int recycler_view_fota_files = 2131363445;
        public static int recycler_view_modes = 2131363446;
        public static int recycler_view_presets = 2131363447;
        public static int recycler_view_rpm_per_speed_levels = 2131363448;
        public static int recycler_view_specs = 2131363449;
        public static int rpm_adjustment_expandable_content = 2131363497;
        /**
         * scrollView_photo keeps its mixed-case spelling. The other scroll view ids here use
         * scrollview_ in lower case, so the exact casing matters in references.
         */
        public static int scrollView_photo = 2131363512;
        public static int scrollview_info = 2131363516;
        public static int scrollview_overlay = 2131363517;
        public static int scrollview_reaction_in = 2131363518;
        /**
         * The seek bar ids run from 2131363533 to 2131363548. The next one,
         * seekbar_tool_feature_charging_modes, is 2131363550 and spelled without the underscore,
         * so it is not part of that run.
         */
        public static int seek_bar_advanced_parameter = 2131363533;
        public static int seek_bar_advanced_parameter_out = 2131363534;
        public static int seek_bar_after_runtime = 2131363535;
        public static int seek_bar_asc_delay = 2131363536;
        public static int seek_bar_asc_sensitivity = 2131363537;
        public static int seek_bar_chiseling_performance = 2131363538;
        public static int seek_bar_chiseling_soft_start = 2131363539;
        public static int seek_bar_favorite_mode_electronic_precision_control = 2131363540;
        public static int seek_bar_impact_force_forward = 2131363541;
        public static int seek_bar_impact_force_reverse = 2131363542;
        public static int seek_bar_ramp_up_forward = 2131363543;
        public static int seek_bar_ramp_up_reverse = 2131363544;
        public static int seek_bar_rpm_parameter = 2131363545;
        public static int seek_bar_rpm_value_per_speed_level = 2131363546;
        public static int seek_bar_simple_parameter = 2131363547;
        public static int seek_bar_simple_parameter_out = 2131363548;
        public static int seekbar_tool_feature_charging_modes = 2131363550;
        public static int step_indicator = 2131363627;
        public static int switch_asc_enable = 2131363642;
        public static int switch_charging_mode_storage = 2131363643;
        public static int switch_edit_rpm_levels = 2131363644;
        public static int switch_enable_rest_reminder = 2131363645;
        public static int switch_free_socket_mode = 2131363646;
        public static int switch_install_firmware = 2131363647;
        public static int switch_jaws_check_reminder_enable = 2131363648;
        public static int switch_kick_back_control = 2131363649;
        public static int switch_kick_back_sensitivity = 2131363650;
        public static int switch_kick_back_turn_on_off = 2131363651;
        public static int switch_lock_buttons = 2131363652;
        public static int switch_service_reminder_function_enable = 2131363653;
        public static int switch_skip_version_check = 2131363654;
        /**
         * This value skips from 2131363654 to 2131363656, and again from 2131363662 to 2131363664
         * further down. Entries of the same prefix are not always one apart.
         */
        public static int switch_tool_feature_favorite_mode_edit = 2131363656;
        public static int switch_tool_feature_set_up_tone = 2131363657;
        public static int switch_tool_fragment_settings_install_firmware = 2131363658;
        public static int switch_tool_help_led = 2131363659;
        public static int switch_tool_help_user_interface = 2131363660;
        public static int switch_tool_help_work_light = 2131363661;
        public static int switch_vacuum_pre_runtime = 2131363662;
        public static int switch_work_light_bottom = 2131363664;
        public static int switch_work_light_top = 2131363665;
        public static int tabs = 2131363670;
        public static int tabs_overlay = 2131363673;
        /**
         * textView is 2131363704. It is a distinct id from the text_ names that follow, which
         * start at 2131363740.
         */
        public static int textView = 2131363704;
        public static int text_adaptive_speed_control = 2131363740;
        public static int text_add_photo_and_name = 2131363741;
        public static int text_additional_description = 2131363742;
        public static int text_adjust_impact_force = 2131363743;
        public static int text_adjust_impact_force_out = 2131363744;
        public static int text_adjust_slider = 2131363745;
        public static int text_adjust_slider_out = 2131363746;
        public static int text_asc_delay = 2131363750;
        public static int text_asc_sensitivity = 2131363751;
        public static int text_baretool_number_label = 2131363753;
        /**
         * This is the highest value in the class, 2131363754. A new entry placed after it in this
         * order would keep declaration order and value order in step only if its value is higher.
         */
        public static int text_battery_health_label = 2131363754;
    }
}
