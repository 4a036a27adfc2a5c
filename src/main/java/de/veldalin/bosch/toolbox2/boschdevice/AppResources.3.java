package de.veldalin.bosch.toolbox2.boschdevice;

/*
 * Resource identifiers for drawables, fonts and view ids.
 */
public final class AppResources {

    /**
     * Drawable handles. Every field here is public static but not final, so a read returns
     * whatever the field holds at that moment, and an assignment anywhere is seen by every later
     * reader in the process. These are not constant expressions, so they cannot be used as switch
     * case labels; compare them with if/else instead.
     */
    public static final class drawable {
        /**
         * Values in this class rise strictly from 2131231473 to 2131231792, with gaps, so no two
         * drawable fields share a value. Any added field must also stay unique, or two names would
         * resolve to the same drawable.
         */
        public static int thumb_striker4_gsr_gsb_elo = 2131231473;
        public static int thumb_virgo = 2131231474;
        public static int thumb_virgo_hdpi = 2131231475;
        public static int tool_gsb_image_stub = 2131231476;
        public static int tool_gsb_image_stub_60 = 2131231477;
        public static int tool_gsr_image_stub = 2131231478;
        public static int tool_gsr_image_stub_60 = 2131231479;
        public static int tool_gws_125sc_stub = 2131231480;
        public static int tool_gws_c_stub = 2131231481;
        public static int tool_gws_pc_stub = 2131231482;
        public static int tool_gws_psc_stub = 2131231483;
        public static int tool_gws_sc_stub = 2131231484;
        public static int tool_select_stub_gsb = 2131231485;
        public static int tool_select_stub_gsb_60 = 2131231486;
        public static int tool_select_stub_gsr = 2131231487;
        public static int tool_select_stub_gsr_60 = 2131231488;
        public static int tool_select_stub_gsrb = 2131231489;
        public static int tool_select_stub_gsrb_60 = 2131231490;
        public static int tool_select_stub_gws_125_c = 2131231491;
        public static int tool_select_stub_gws_125_sc = 2131231492;
        public static int tool_select_stub_gws_pc = 2131231493;
        public static int tool_select_stub_gws_psc = 2131231494;
        /**
         * The speed-level icons alternate custom then default, one apart. Level n custom is
         * 2131231503 + 2*(n-1) and default is one more, so level 4 gives 2131231509 and
         * 2131231510. Only levels 1 to 6 exist. Nothing enforces this spacing, so code that
         * computes an icon from a level number depends on it holding.
         */
        public static int vector_1_speed_level_custom = 2131231503;
        public static int vector_1_speed_level_default = 2131231504;
        public static int vector_2_speed_level_custom = 2131231505;
        public static int vector_2_speed_level_default = 2131231506;
        public static int vector_3_speed_level_custom = 2131231507;
        public static int vector_3_speed_level_default = 2131231508;
        public static int vector_4_speed_level_custom = 2131231509;
        public static int vector_4_speed_level_default = 2131231510;
        public static int vector_5_speed_level_custom = 2131231511;
        public static int vector_5_speed_level_default = 2131231512;
        public static int vector_6_speed_level_custom = 2131231513;
        public static int vector_6_speed_level_default = 2131231514;
        public static int vector_alert_airflow = 2131231515;
        public static int vector_alert_clamping_jaws_jammed = 2131231516;
        public static int vector_alert_cycle_duration_warning = 2131231517;
        public static int vector_alert_generic_temp = 2131231518;
        public static int vector_alert_jaws_check_due = 2131231519;
        public static int vector_alert_jaws_cleaning_due = 2131231520;
        public static int vector_alert_jaws_not_in_work_position = 2131231521;
        public static int vector_angle = 2131231522;
        public static int vector_asc_mode = 2131231523;
        public static int vector_asc_settings = 2131231524;
        public static int vector_authorize_blue_active = 2131231525;
        public static int vector_authorize_inactive = 2131231526;
        public static int vector_authorize_white_active = 2131231527;
        public static int vector_authorized_active = 2131231528;
        public static int vector_authorized_inactive = 2131231529;
        public static int vector_camera = 2131231531;
        public static int vector_charger_warning = 2131231532;
        public static int vector_charging_battery_storage = 2131231533;
        public static int vector_charging_complete_tone = 2131231534;
        public static int vector_charging_mode_complete_notification = 2131231535;
        public static int vector_charging_modes = 2131231536;
        public static int vector_charging_power_bust = 2131231537;
        public static int vector_charging_status = 2131231538;
        public static int vector_custom_mode = 2131231539;
        public static int vector_eco_mode = 2131231541;
        public static int vector_eco_mode_24dp = 2131231542;
        public static int vector_ic_nextday = 2131231576;
        public static int vector_ic_nextday_blue = 2131231577;
        public static int vector_ic_nextday_disabled = 2131231578;
        /**
         * The number icons cover only 1 to 3, at consecutive values 2131231579 to 2131231581. A
         * digit outside that range has no field here.
         */
        public static int vector_ic_number_1 = 2131231579;
        public static int vector_ic_number_2 = 2131231580;
        public static int vector_ic_number_3 = 2131231581;
        public static int vector_ic_quickstart_step1 = 2131231595;
        public static int vector_ic_quickstart_step2 = 2131231596;
        public static int vector_ic_register_tool = 2131231601;
        public static int vector_ic_register_tool_blue = 2131231602;
        public static int vector_ic_repair_collection = 2131231604;
        public static int vector_ic_repair_collection_blue = 2131231605;
        /**
         * The tool-pin icons come in three states: not set, set and unknown. Each state has an
         * active, an active_blue and an inactive variant, in that order. Together they are nine
         * consecutive values from 2131231616 to 2131231624.
         */
        public static int vector_ic_tool_pin_not_set_active = 2131231616;
        public static int vector_ic_tool_pin_not_set_active_blue = 2131231617;
        public static int vector_ic_tool_pin_not_set_inactive = 2131231618;
        public static int vector_ic_tool_pin_set_active = 2131231619;
        public static int vector_ic_tool_pin_set_active_blue = 2131231620;
        public static int vector_ic_tool_pin_set_inactive = 2131231621;
        public static int vector_ic_tool_pin_unknown_active = 2131231622;
        public static int vector_ic_tool_pin_unknown_active_blue = 2131231623;
        public static int vector_ic_tool_pin_unknown_inactive = 2131231624;
        public static int vector_ic_triangle_edge = 2131231625;
        /**
         * The light icons come in big, small_18 and small_24 sizes. dim_high, dim_low and on each
         * have active and inactive variants. off has no inactive variant, so a lookup by state
         * needs its own case for off.
         */
        public static int vector_light_dim_high_big = 2131231640;
        public static int vector_light_dim_high_inactive_big = 2131231641;
        public static int vector_light_dim_high_inactive_small_18 = 2131231642;
        public static int vector_light_dim_high_inactive_small_24 = 2131231643;
        public static int vector_light_dim_high_small_18 = 2131231644;
        public static int vector_light_dim_high_small_24 = 2131231645;
        public static int vector_light_dim_low_big = 2131231646;
        public static int vector_light_dim_low_inactive_big = 2131231647;
        public static int vector_light_dim_low_inactive_small_18 = 2131231648;
        public static int vector_light_dim_low_inactive_small_24 = 2131231649;
        public static int vector_light_dim_low_small_18 = 2131231650;
        public static int vector_light_dim_low_small_24 = 2131231651;
        public static int vector_light_off_big = 2131231652;
        public static int vector_light_off_small_18 = 2131231653;
        public static int vector_light_off_small_24 = 2131231654;
        public static int vector_light_on_big = 2131231655;
        public static int vector_light_on_inactive_big = 2131231656;
        public static int vector_light_on_inactive_small_18 = 2131231657;
        public static int vector_light_on_inactive_small_24 = 2131231658;
        public static int vector_light_on_small_18 = 2131231659;
        public static int vector_light_on_small_24 = 2131231660;
        public static int vector_mode_saved = 2131231661;
        public static int vector_mode_settings = 2131231662;
        public static int vector_more_vertical = 2131231663;
        public static int vector_new_abort = 2131231664;
        public static int vector_new_abort_inactive = 2131231665;
        public static int vector_new_add = 2131231666;
        public static int vector_new_add_42 = 2131231667;
        public static int vector_new_arrow_left = 2131231669;
        public static int vector_new_arrow_right = 2131231670;
        public static int vector_new_back = 2131231671;
        public static int vector_new_checkmark = 2131231672;
        public static int vector_new_checkmark_inactive = 2131231673;
        public static int vector_new_delete = 2131231675;
        public static int vector_new_done = 2131231677;
        public static int vector_new_dropdown_expand = 2131231678;
        public static int vector_new_dropdown_hide = 2131231679;
        public static int vector_new_edit = 2131231680;
        public static int vector_new_export = 2131231682;
        public static int vector_new_forth = 2131231687;
        public static int vector_new_hamburger = 2131231688;
        public static int vector_new_help = 2131231689;
        public static int vector_new_help_small = 2131231692;
        public static int vector_new_info = 2131231693;
        public static int vector_new_link_broken = 2131231694;
        public static int vector_new_link_broken_without_padding = 2131231695;
        public static int vector_new_link_connected = 2131231696;
        public static int vector_new_link_connected_without_padding = 2131231697;
        public static int vector_new_more = 2131231699;
        public static int vector_new_notification = 2131231700;
        public static int vector_new_reset = 2131231704;
        /**
         * The signal icons run from rssi_0 to rssi_5 at consecutive values. Level n is 2131231705
         * + n, so level 3 is 2131231708. Only six levels exist; a level below 0 or above 5 has no
         * icon here.
         */
        public static int vector_new_rssi_0 = 2131231705;
        public static int vector_new_rssi_1 = 2131231706;
        public static int vector_new_rssi_2 = 2131231707;
        public static int vector_new_rssi_3 = 2131231708;
        public static int vector_new_rssi_4 = 2131231709;
        public static int vector_new_rssi_5 = 2131231710;
        public static int vector_new_save = 2131231711;
        public static int vector_new_security = 2131231713;
        public static int vector_new_settings = 2131231714;
        public static int vector_new_timer_active = 2131231717;
        public static int vector_new_timer_inactive = 2131231718;
        public static int vector_new_tune = 2131231719;
        public static int vector_not_authorized_active = 2131231720;
        public static int vector_not_authorized_inactive = 2131231721;
        public static int vector_plug_angled = 2131231722;
        public static int vector_plug_flat = 2131231723;
        public static int vector_position_a = 2131231724;
        public static int vector_position_b = 2131231725;
        public static int vector_power_mode_warning = 2131231726;
        public static int vector_reaction_auto_bolt_release = 2131231737;
        public static int vector_reaction_auto_slow_down = 2131231738;
        public static int vector_reaction_auto_stop = 2131231739;
        public static int vector_reaction_shut_off_after_time = 2131231740;
        public static int vector_screw_metal_bolt = 2131231742;
        public static int vector_screw_selftapping = 2131231743;
        public static int vector_screw_wood = 2131231744;
        public static int vector_smartphone = 2131231746;
        public static int vector_speed_level = 2131231748;
        public static int vector_ss_ic_legal_notice = 2131231756;
        public static int vector_ss_ic_privacy_policy = 2131231759;
        public static int vector_tightening = 2131231777;
        public static int vector_tool = 2131231778;
        public static int vector_untightening = 2131231779;
        public static int vector_video = 2131231780;
        public static int vis_baretoolnumber = 2131231790;
        public static int vis_manufacturing_date = 2131231791;
        public static int vis_serialnumber = 2131231792;
        /**
         * The private constructor stops instantiation; the class only groups static fields.
         */
        private drawable() {}
    }

    /**
     * Font handles. Their range, 2131296256 to 2131296266, lies apart from both the drawable range
     * and the id range, so the shown values never collide across classes. These fields are also
     * non-final.
     */
    public static final class font {
        public static int bosch_font = 2131296256;
        public static int boschsans_bold = 2131296260;
        public static int boschsans_regular = 2131296266;
        /**
         * The private constructor stops instantiation, as in the drawable class.
         */
        private font() {}
    }

    /**
     * View and navigation ids, rising from 2131361858 to 2131362512 and disjoint from the drawable
     * and font ranges. Like the other classes, the fields are non-final, so they cannot be switch
     * case labels. This class declares no constructor, so Java supplies a public no-argument one.
     */
    public static final class id {
        public static int action_data_protection = 2131361858;
        public static int action_go_to_info = 2131361862;
        public static int action_go_to_name_and_photo = 2131361863;
        public static int action_go_to_skip = 2131361864;
        public static int action_go_to_tightening = 2131361865;
        public static int action_go_to_untightening = 2131361866;
        public static int action_group_edit = 2131361867;
        public static int action_group_remove = 2131361868;
        public static int action_group_sub_item_authorize = 2131361869;
        public static int action_group_sub_item_remove = 2131361870;
        public static int action_imprint = 2131361873;
        public static int action_item_3_year_warranty = 2131361874;
        public static int action_item_authorize = 2131361875;
        public static int action_item_edit = 2131361876;
        public static int action_item_info = 2131361877;
        public static int action_item_light = 2131361878;
        public static int action_item_lock = 2131361879;
        public static int action_item_remove_from_set = 2131361880;
        public static int action_item_repair_collection = 2131361881;
        public static int action_legal = 2131361882;
        public static int action_legal_notice = 2131361883;
        public static int action_open_step_by_step = 2131361890;
        public static int action_privacy_guideline = 2131361891;
        public static int action_skip_instructions = 2131361894;
        /**
         * Callers refer to this field by its exact spelling, so renaming it means updating every
         * reference.
         */
        public static int alert_dalog_title = 2131361919;
        public static int appbar = 2131361936;
        public static int asc_settings_expandable_content = 2131361945;
        public static int banner_open_guide = 2131361963;
        public static int banner_open_skip = 2131361964;
        public static int barrier = 2131361967;
        public static int blue_divider = 2131361977;
        public static int bottom_bar = 2131361982;
        public static int bottombar = 2131361984;
        public static int brightness_seek_bar = 2131361991;
        public static int bullet_max_lifetime = 2131362003;
        public static int bullet_power_boost = 2131362004;
        public static int bullet_standard = 2131362005;
        public static int bullet_storage = 2131362006;
        public static int button_add_photo = 2131362038;
        public static int button_after_runtime = 2131362039;
        public static int button_asc_spm_value = 2131362040;
        public static int button_cancel = 2131362041;
        public static int button_cancel_changes = 2131362042;
        public static int button_cancel_favorite_mode_changes = 2131362043;
        public static int button_cancel_mode_editing = 2131362045;
        public static int button_cancel_rpm_changes = 2131362046;
        public static int button_choose_picture = 2131362047;
        public static int button_create_mode = 2131362051;
        public static int button_default_picture = 2131362052;
        public static int button_delete_current_photo = 2131362053;
        public static int button_direction_left = 2131362054;
        public static int button_direction_right = 2131362055;
        public static int button_dont_save_changes = 2131362056;
        public static int button_export_session_logcat = 2131362058;
        public static int button_factory_reset = 2131362059;
        public static int button_go_to_skip = 2131362060;
        public static int button_import_ota_files = 2131362061;
        public static int button_jaws_check_reminder_expanding = 2131362062;
        public static int button_open_guide = 2131362068;
        public static int button_reaction_abr_out = 2131362071;
        public static int button_reaction_auto_shut_off = 2131362072;
        public static int button_reaction_auto_shut_off_in = 2131362073;
        public static int button_reaction_auto_slow_down = 2131362074;
        public static int button_reaction_auto_slow_down_in = 2131362075;
        public static int button_reaction_auto_slow_down_out = 2131362076;
        public static int button_reaction_none_in = 2131362077;
        public static int button_reaction_none_out = 2131362078;
        public static int button_reaction_torque = 2131362079;
        public static int button_reaction_torque_in = 2131362080;
        public static int button_reset_maintenance_reminder = 2131362081;
        public static int button_reset_mode_settings = 2131362082;
        public static int button_rpm_value_per_speed_level = 2131362083;
        public static int button_save_changes = 2131362084;
        public static int button_save_favorite_mode_changes = 2131362085;
        public static int button_save_mode = 2131362086;
        public static int button_save_rpm_changes = 2131362087;
        public static int button_select_picture = 2131362088;
        public static int button_select_rivets = 2131362089;
        public static int button_service_reminder_expanding = 2131362090;
        public static int button_skip = 2131362091;
        public static int button_step_by_step = 2131362094;
        public static int button_take_picture = 2131362095;
        public static int button_tool_feature_advanced_slider_expanding = 2131362096;
        public static int button_tool_feature_asc_settings_expanding = 2131362097;
        public static int button_tool_feature_charging_mode_expanding = 2131362098;
        public static int button_tool_feature_charging_status_expanding = 2131362099;
        public static int button_tool_feature_explanation_expanding = 2131362100;
        public static int button_tool_feature_favorite_mode_expanding = 2131362101;
        public static int button_tool_feature_impact_control_expanding = 2131362102;
        public static int button_tool_feature_laser_control_expanding = 2131362103;
        public static int button_tool_feature_leveling_expanding = 2131362104;
        public static int button_tool_feature_presets_expanding = 2131362105;
        public static int button_tool_feature_rest_reminder_expanding = 2131362106;
        public static int button_tool_feature_rpm_adjustment_expanding = 2131362107;
        public static int button_tool_feature_vacuum_settings_expanding = 2131362108;
        public static int button_tool_feature_working_speeds_expanding = 2131362109;
        public static int button_tool_mode_delete = 2131362110;
        public static int button_tool_mode_edit_name_and_icon = 2131362111;
        public static int button_tool_mode_reset = 2131362112;
        public static int button_tool_mode_save_settings_as_custom = 2131362113;
        public static int button_top_barrier = 2131362114;
        public static int button_wizard_back = 2131362115;
        public static int button_wizard_next = 2131362116;
        public static int button_wizard_save = 2131362117;
        public static int button_wizard_start = 2131362118;
        public static int checkbox_dont_show_again = 2131362156;
        public static int chip_reset_jaws_check_reminder = 2131362160;
        public static int chip_reset_rest_reminder = 2131362161;
        public static int constraint_layout_actions = 2131362186;
        public static int constraint_layout_asc_delay = 2131362187;
        public static int constraint_layout_asc_sensitivity = 2131362188;
        public static int constraint_layout_chiseling_performance = 2131362189;
        public static int constraint_layout_chiseling_soft_start = 2131362190;
        public static int constraint_layout_floodlight_brightness = 2131362191;
        public static int constraint_layout_precision_performance_all = 2131362192;
        public static int constraint_layout_precision_performance_forward = 2131362193;
        public static int constraint_layout_precision_performance_reverse = 2131362194;
        public static int constraint_layout_ramp_up_speed_forward = 2131362195;
        public static int constraint_layout_ramp_up_speed_reverse = 2131362196;
        public static int container = 2131362200;
        public static int container_overlay = 2131362221;
        public static int content_divider = 2131362226;
        /**
         * The customModeWizard entries use camelCase while the surrounding ids use underscores.
         * Callers refer to each name as spelled, so any rename must be made everywhere it is used.
         */
        public static int customModeWizardGuideFragment = 2131362252;
        public static int customModeWizardInfoFragment = 2131362253;
        public static int customModeWizardPhotoFragment = 2131362254;
        public static int customModeWizardSkipFragment = 2131362255;
        public static int customModeWizardStepIn = 2131362256;
        public static int customModeWizardStepOut = 2131362257;
        public static int custom_mode_wizard_navigation = 2131362259;
        public static int custom_wizard_container = 2131362260;
        public static int details_container = 2131362285;
        public static int details_pane_clear_icon = 2131362286;
        public static int details_pane_confirm_icon = 2131362287;
        public static int details_pane_help_icon = 2131362288;
        public static int details_pane_inside_separator = 2131362289;
        public static int details_pane_left_icon = 2131362290;
        public static int details_pane_navigation_bar = 2131362291;
        public static int details_pane_placeholder = 2131362292;
        public static int details_pane_right_icon = 2131362293;
        public static int details_pane_title = 2131362294;
        public static int dialog_help_info_button_cancel = 2131362296;
        public static int dialog_help_info_image_banner = 2131362297;
        public static int dialog_help_info_text = 2131362298;
        public static int dialog_help_info_title = 2131362299;
        public static int divider = 2131362309;
        public static int divider_banner = 2131362313;
        public static int divider_charging_modes = 2131362314;
        public static int divider_jaws_check_reminder = 2131362317;
        public static int divider_reaction = 2131362319;
        public static int divider_rest_reminder = 2131362320;
        public static int drop_control_switch = 2131362331;
        public static int edit_mode_name = 2131362383;
        public static int error_notification_bar = 2131362403;
        public static int fab = 2131362418;
        public static int fab_add_photo = 2131362429;
        public static int favorite_mode_adaptive_speed_layout = 2131362431;
        public static int favorite_mode_adjustment_expandable_content = 2131362432;
        public static int favorite_mode_drilling_layout = 2131362433;
        public static int favorite_mode_kick_back_layout = 2131362434;
        public static int feature_mode_of_operation_switch = 2131362437;
        public static int feature_switch = 2131362438;
        public static int floodlight_activity_lock_device_content = 2131362456;
        public static int floodlight_activity_select_device_content = 2131362457;
        public static int floodlight_activity_select_group_content = 2131362458;
        public static int floodlight_battery_unknown_status_indicator = 2131362459;
        public static int floodlight_feature_brightness_seek_bar = 2131362460;
        public static int floodlight_feature_expanding_button = 2131362461;
        public static int floodlight_feature_interval_delay_action_text = 2131362462;
        public static int floodlight_feature_interval_delay_text = 2131362463;
        public static int floodlight_feature_interval_duration_action_text = 2131362464;
        public static int floodlight_feature_interval_duration_text = 2131362465;
        public static int floodlight_feature_light_content = 2131362466;
        public static int floodlight_feature_light_switch = 2131362467;
        public static int floodlight_feature_timer_active_icon = 2131362468;
        public static int floodlight_feature_timer_content = 2131362469;
        public static int floodlight_feature_timer_delay_action_text = 2131362470;
        public static int floodlight_feature_timer_delay_text = 2131362471;
        public static int floodlight_feature_timer_expandable_content = 2131362472;
        public static int floodlight_feature_timer_header = 2131362473;
        public static int floodlight_feature_timer_interval_title = 2131362474;
        public static int floodlight_fragment_error_content_root = 2131362475;
        public static int floodlight_fragment_error_text = 2131362476;
        public static int floodlight_fragment_error_title = 2131362477;
        public static int floodlight_fragment_group_list_card = 2131362478;
        public static int floodlight_fragment_group_root_refresh = 2131362479;
        public static int floodlight_fragment_help_progress_bar = 2131362480;
        public static int floodlight_fragment_help_web_view = 2131362481;
        public static int floodlight_fragment_list_card = 2131362482;
        public static int floodlight_fragment_lock_content_root = 2131362483;
        public static int floodlight_fragment_lock_input_pin_current = 2131362484;
        public static int floodlight_fragment_lock_input_pin_new = 2131362485;
        public static int floodlight_fragment_lock_input_pin_new_check = 2131362486;
        public static int floodlight_fragment_lock_title_set_pin_description = 2131362487;
        public static int floodlight_fragment_root_refresh = 2131362488;
        public static int floodlight_fragment_select_group_list_card = 2131362489;
        public static int floodlight_fragment_select_group_root_refresh = 2131362490;
        public static int floodlight_fragment_select_list_card = 2131362491;
        public static int floodlight_fragment_select_root_refresh = 2131362492;
        public static int floodlight_fragment_timer_button_start = 2131362493;
        public static int floodlight_fragment_timer_button_start_stop = 2131362494;
        public static int floodlight_fragment_timer_button_stop = 2131362495;
        public static int floodlight_fragment_timer_caution = 2131362496;
        public static int floodlight_fragment_timer_container = 2131362497;
        public static int floodlight_fragment_timer_content_root = 2131362498;
        public static int floodlight_fragment_timer_delay_action_text = 2131362499;
        public static int floodlight_fragment_timer_delay_text = 2131362500;
        public static int floodlight_fragment_timer_duration_action_text = 2131362501;
        public static int floodlight_fragment_timer_duration_text = 2131362502;
        public static int floodlight_fragment_timer_interval_container = 2131362503;
        public static int floodlight_item_control_card = 2131362504;
        public static int floodlight_item_control_content_battery_indicator = 2131362505;
        public static int floodlight_item_control_content_device_name = 2131362506;
        public static int floodlight_item_control_content_header = 2131362507;
        public static int floodlight_item_control_content_root = 2131362508;
        public static int floodlight_item_control_content_switch = 2131362509;
        public static int floodlight_row_item_card = 2131362510;
        public static int floodlight_row_item_content_battery_indicator = 2131362511;
        public static int floodlight_row_item_content_header = 2131362512;
    }
}
