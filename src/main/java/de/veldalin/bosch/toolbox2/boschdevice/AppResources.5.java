package de.veldalin.bosch.toolbox2.boschdevice;

// Nested resource-ID holder classes (id, integer, layout, menu, mipmap, navigation, raw and string),
// each holding static resource identifiers.
public final class AppResources{

  /**
   * The upper 16 bits of each value show which holder class it belongs to. For example, 2131558443
   * >>> 16 is 0x7F0D, the layout block, and 2131364310 >>> 16 is 0x7F0A, this block. The holder
   * blocks are 0x10000 (65536) apart, so a value from one class never equals a value from another.
   * Here view_shadow_right_shut_off is 0x7F0A09D6, which is 2518 above the block start 2131361792.
   * The next seven entries each add one, and work_light_afterglow_option then jumps to 2131364352,
   * so the run of values is not dense.
   */
  public static final class id{
    /**
     * The private constructor means no instance can be created from outside; the class only groups
     * static fields.
     */
    private id(){}

    /**
     * These fields are static but not final, so javac does not inline them into other classes as
     * compile-time constants. Every reader loads the field's current value at run time, and none
     * of these names can be used as a case label in a switch statement.
     */
    public static int view_shadow_right_shut_off=2131364310;
    public static int view_shadow_right_slow_down=2131364311;
    public static int view_shadow_right_torque=2131364312;
    public static int view_shadow_top=2131364313;
    public static int view_shadow_top_none=2131364314;
    public static int view_shadow_top_shut_off=2131364315;
    public static int view_shadow_top_slow_down=2131364316;
    public static int view_shadow_top_torque=2131364317;
    public static int work_light_afterglow_option=2131364352;
    public static int work_light_brightness_title=2131364353;
    public static int work_light_expandable_content=2131364354;
    public static int work_light_user_interface_title=2131364355;
  }

  /**
   * This block starts at 0x7F0B0000 (2131427328); its single entry is 81 above the block start.
   */
  public static final class integer{
    private integer(){}

    public static int tool_feature_title_max_lines=2131427409;
  }

  /**
   * This block starts at 0x7F0D0000 (2131558400), and activity_tool_specific_help is 43 above it.
   * Entries are listed in name order with strictly rising values, so no two layout names share a
   * value.
   */
  public static final class layout{
    private layout(){}

    public static int activity_tool_specific_help=2131558443;
    public static int alert_dialog_content=2131558446;
    public static int alert_dialog_title=2131558447;
    public static int custom_wizard_container=2131558499;
    public static int custom_wizard_photo_and_name=2131558500;
    public static int custom_wizard_skip_steps=2131558501;
    /**
     * The wizard steps sit at consecutive values 2131558502 to 2131558506, with no unused value
     * between them.
     */
    public static int custom_wizard_step_0=2131558502;
    public static int custom_wizard_step_1=2131558503;
    public static int custom_wizard_step_in=2131558504;
    public static int custom_wizard_step_indicator=2131558505;
    public static int custom_wizard_step_out=2131558506;
    public static int dialog_help_info=2131558523;
    public static int dialog_unsaved_changes=2131558529;
    public static int divider=2131558530;
    public static int floodlight_activity_help=2131558534;
    public static int floodlight_activity_lock_device=2131558535;
    public static int floodlight_activity_main=2131558536;
    public static int floodlight_activity_select_device=2131558537;
    public static int floodlight_activity_select_group=2131558538;
    public static int floodlight_activity_timer=2131558539;
    public static int floodlight_battery_unknown_status=2131558540;
    public static int floodlight_feature_timer=2131558541;
    public static int floodlight_fragment_device_interval=2131558542;
    public static int floodlight_fragment_device_lock=2131558543;
    public static int floodlight_fragment_device_timer=2131558544;
    public static int floodlight_fragment_devices=2131558545;
    public static int floodlight_fragment_group_interval=2131558546;
    public static int floodlight_fragment_group_settings=2131558547;
    public static int floodlight_fragment_group_timer=2131558548;
    public static int floodlight_fragment_groups=2131558549;
    public static int floodlight_fragment_help=2131558550;
    public static int floodlight_fragment_select_device=2131558551;
    public static int floodlight_fragment_select_group=2131558552;
    public static int floodlight_grouped_row_item_device=2131558553;
    public static int floodlight_item_device_control=2131558554;
    public static int floodlight_item_device_control_content=2131558555;
    public static int floodlight_row_item_device=2131558556;
    public static int floodlight_row_item_device_content=2131558557;
    public static int floodlight_row_item_group=2131558558;
    public static int floodlight_row_item_group_content=2131558559;
    public static int floodlight_row_item_group_content_migrated=2131558560;
    public static int floodlight_row_item_group_migrated=2131558561;
    public static int floodlight_row_item_group_sub_content=2131558562;
    public static int floodlight_row_item_select_device=2131558563;
    public static int floodlight_row_item_select_device_content=2131558564;
    public static int floodlight_row_item_select_device_content_migrated=2131558565;
    public static int floodlight_row_item_select_device_migrated=2131558566;
    public static int floodlight_row_item_select_group=2131558567;
    public static int floodlight_row_item_select_group_footer=2131558568;
    public static int fragment_tool_specific_help=2131558585;
    public static int item_mode=2131558616;
    public static int item_mode_preset=2131558617;
    public static int item_rpm_speed_per_level=2131558618;
    public static int item_tool_spec=2131558619;
    public static int layout_banner_not_authorized=2131558623;
    public static int layout_edit_photo=2131558632;
    public static int layout_impact_control_select_reaction_custom_in=2131558636;
    public static int layout_impact_control_select_reaction_custom_out=2131558637;
    public static int layout_impact_control_select_reaction_predefined=2131558638;
    public static int layout_progress_bar=2131558648;
    public static int partial_floodlight_feature_brightness_four_states=2131558749;
    public static int partial_floodlight_feature_brightness_three_states=2131558750;
    public static int partial_floodlight_feature_light=2131558751;
    public static int partial_help_text_layout=2131558752;
    public static int partial_layout_impact_reaction_parameter=2131558753;
    public static int partial_layout_picker=2131558754;
    public static int partial_tool_create_custom_mode=2131558758;
    public static int partial_tool_feature_electronic_precision_control=2131558759;
    public static int partial_tool_feature_explanation=2131558760;
    public static int partial_tool_feature_favorite_mode_adaptive_speed=2131558761;
    public static int partial_tool_feature_favorite_mode_kick_back=2131558762;
    public static int partial_tool_feature_favorite_mode_precision=2131558763;
    public static int partial_tool_feature_laser_control_setting=2131558764;
    public static int partial_tool_feature_orientation_setting=2131558765;
    public static int partial_tool_feature_power_mode=2131558766;
    public static int partial_tool_feature_power_train_count_of_speed_levels=2131558767;
    public static int partial_tool_feature_power_train_rpm_per_speed_level=2131558768;
    public static int partial_tool_feature_presets=2131558769;
    public static int partial_tool_feature_rpm_adjustment=2131558770;
    public static int partial_tool_help_asc_settings=2131558771;
    public static int partial_tool_help_count_of_speed_levels=2131558772;
    public static int partial_tool_help_drop_control=2131558773;
    public static int partial_tool_help_edit_rpm=2131558774;
    public static int partial_tool_help_favorite_electronic_precision_control_view=2131558775;
    public static int partial_tool_help_how_to_video_view=2131558776;
    public static int partial_tool_help_manual_view=2131558777;
    public static int partial_tool_help_power_mode=2131558778;
    public static int partial_tool_help_service_reminder=2131558779;
    public static int partial_tool_impact_control_delete_mode=2131558780;
    public static int partial_tool_impact_control_edit_mode=2131558781;
    public static int partial_tool_impact_control_reset_to_default=2131558782;
    public static int partial_tool_impact_control_save_as_custom=2131558783;
    public static int partial_tool_impact_control_select_direction=2131558784;
    public static int partial_tool_impact_control_select_reaction_custom=2131558785;
    public static int partial_tool_info_content_module_firmware=2131558786;
    public static int partial_tool_led_brightness=2131558787;
    public static int partial_tool_mode_custom=2131558788;
    public static int reaction_button=2131558895;
    public static int tool_activity_alerts=2131558907;
    public static int tool_activity_dashboard=2131558908;
    public static int tool_activity_edit=2131558909;
    public static int tool_activity_edit_mode=2131558910;
    public static int tool_activity_help_tools=2131558911;
    public static int tool_activity_info=2131558912;
    public static int tool_activity_lock_device=2131558913;
    public static int tool_activity_main=2131558914;
    public static int tool_activity_mode_management=2131558915;
    public static int tool_activity_select_device=2131558916;
    public static int tool_activity_select_ota_file=2131558917;
    public static int tool_activity_select_preset=2131558918;
    public static int tool_activity_settings=2131558919;
    public static int tool_activity_take_over_mode=2131558920;
    public static int tool_choose_device_select_dialog_item=2131558921;
    public static int tool_details_bottom_bar=2131558922;
    public static int tool_feature_adaptive_speed_control_info=2131558923;
    public static int tool_feature_after_runtime=2131558924;
    public static int tool_feature_charging_mode=2131558925;
    public static int tool_feature_charging_status=2131558926;
    public static int tool_feature_drop_control=2131558927;
    public static int tool_feature_eclutch=2131558928;
    public static int tool_feature_factory_reset=2131558929;
    public static int tool_feature_favorite_mode_adjustment=2131558930;
    public static int tool_feature_free_socket_mode=2131558931;
    public static int tool_feature_hmi_locked=2131558932;
    public static int tool_feature_identify_my_tools=2131558933;
    public static int tool_feature_impact_control=2131558934;
    public static int tool_feature_jaws_check_reminder=2131558935;
    public static int tool_feature_kick_back_control=2131558936;
    public static int tool_feature_led_afterglow=2131558937;
    public static int tool_feature_mode_of_operation=2131558938;
    public static int tool_feature_motor_lock=2131558939;
    public static int tool_feature_rest_reminder=2131558940;
    public static int tool_feature_service_reminder=2131558941;
    public static int tool_feature_set_up_tone=2131558942;
    public static int tool_feature_soft_start=2131558943;
    public static int tool_feature_user_interface=2131558944;
    public static int tool_feature_user_interface_afterglow=2131558945;
    public static int tool_feature_user_interface_brightness=2131558946;
    public static int tool_feature_vacuum_settings=2131558947;
    public static int tool_feature_with_switch=2131558948;
    public static int tool_feature_work_light=2131558949;
    public static int tool_feature_work_light_afterglow=2131558950;
    public static int tool_feature_work_light_brightness=2131558951;
    public static int tool_feature_work_light_brightness_extended=2131558952;
    public static int tool_feature_work_light_led=2131558953;
    public static int tool_feature_working_speeds=2131558954;
    public static int tool_fragment_alerts=2131558955;
    public static int tool_fragment_dashboard=2131558956;
    public static int tool_fragment_device_lock=2131558957;
    public static int tool_fragment_devices=2131558958;
    public static int tool_fragment_edit=2131558959;
    public static int tool_fragment_edit_dialog=2131558960;
    public static int tool_fragment_edit_mode=2131558961;
    public static int tool_fragment_help_settings=2131558962;
    public static int tool_fragment_help_tools=2131558963;
    public static int tool_fragment_info=2131558964;
    public static int tool_fragment_mode_management=2131558965;
    public static int tool_fragment_select_device=2131558966;
    public static int tool_fragment_select_preset=2131558967;
    public static int tool_fragment_settings=2131558968;
    public static int tool_fragment_take_over_mode_new=2131558969;
    public static int tool_help_after_runtime_view=2131558970;
    public static int tool_help_authorization_view=2131558971;
    public static int tool_help_battery_status_view=2131558972;
    public static int tool_help_charging_complete_tone_view=2131558973;
    public static int tool_help_charging_modes_view=2131558974;
    public static int tool_help_charging_status_view=2131558975;
    public static int tool_help_connect_view=2131558976;
    public static int tool_help_eco_mode_view=2131558977;
    public static int tool_help_edit_pic_name_view=2131558978;
    public static int tool_help_favorite_mode_adjustment_view=2131558979;
    public static int tool_help_kickback_control_view=2131558980;
    public static int tool_help_led_afterglow_view=2131558981;
    public static int tool_help_led_view=2131558982;
    public static int tool_help_mode_of_operation_view=2131558983;
    public static int tool_help_modes_view=2131558984;
    public static int tool_help_orientation_angle_detection_view=2131558985;
    public static int tool_help_power_plug_view=2131558986;
    public static int tool_help_precision_clutch_view=2131558987;
    public static int tool_help_reset_view=2131558988;
    public static int tool_help_rest_reminder_view=2131558989;
    public static int tool_help_rpm_adjustment_view=2131558990;
    public static int tool_help_soft_start_view=2131558991;
    public static int tool_help_user_interface_view=2131558992;
    public static int tool_help_user_interface_with_auto_view=2131558993;
    public static int tool_help_vacuum_settings_view=2131558994;
    public static int tool_help_view_with_switch=2131558995;
    public static int tool_help_work_light_view=2131558996;
    public static int tool_impact_control_adjust_slider=2131558997;
    public static int tool_impact_control_adjust_slider_advanced=2131558998;
    public static int tool_impact_control_adjust_slider_advanced_out=2131558999;
    public static int tool_impact_control_adjust_slider_out=2131559000;
    public static int tool_impact_control_slider=2131559001;
    public static int tool_info_cut_off_protection_number=2131559002;
    public static int tool_info_drop_control_activations_number=2131559003;
    public static int tool_info_kick_back_activations_number=2131559004;
    public static int tool_info_motor_runtime=2131559005;
    public static int tool_info_restart_protection_activations_number=2131559006;
    public static int tool_info_rivet_cycle_done_number=2131559007;
    public static int tool_info_service_cycle_done_number=2131559008;
    public static int tool_item_header=2131559009;
    public static int tool_main_bottom_bar=2131559010;
    public static int tool_mode_buttons=2131559011;
    public static int tool_mode_custom_new=2131559012;
    public static int tool_mode_predefined=2131559013;
    public static int tool_modes_bottom_bar=2131559014;
    public static int tool_row_item_alert_content=2131559015;
    public static int tool_row_item_device=2131559016;
    public static int tool_row_item_device_content=2131559017;
    public static int tool_row_item_select_device=2131559018;
    public static int tool_row_item_select_device_content=2131559019;
    public static int tools_fragment_help_item=2131559020;
  }

  /**
   * This block starts at 0x7F0F0000 (2131689472); floodlight_context_group is the block start plus
   * 4.
   */
  public static final class menu{
    private menu(){}

    public static int floodlight_context_group=2131689476;
    public static int floodlight_context_group_sub_item=2131689477;
    public static int floodlight_context_item=2131689478;
    public static int floodlight_device_lock=2131689479;
    public static int floodlight_devices=2131689480;
    public static int floodlight_devices_select=2131689481;
    public static int floodlight_groups=2131689482;
    public static int floodlight_groups_select=2131689483;
    public static int floodlight_help=2131689484;
    public static int floodlight_main=2131689485;
    public static int floodlight_time_control=2131689486;
    public static int menu_legal=2131689492;
    public static int menu_legal_options=2131689493;
    public static int menu_legal_options_korea=2131689494;
    public static int tool_alerts=2131689504;
    public static int tool_context_item=2131689505;
    public static int tool_dashboard=2131689506;
    public static int tool_device_lock=2131689507;
    public static int tool_devices_select=2131689508;
    public static int tool_edit=2131689509;
    public static int tool_help=2131689510;
    public static int tool_info=2131689511;
    public static int tool_main=2131689512;
    public static int tool_settings=2131689513;
  }

  /**
   * This block starts at 0x7F100000 (2131755008). ic_launcher is exactly the block start, and the
   * other two entries follow at +1 and +2.
   */
  public static final class mipmap{
    private mipmap(){}

    public static int ic_launcher=2131755008;
    public static int ic_launcher_floodlights=2131755009;
    public static int ic_launcher_tools=2131755010;
  }

  /**
   * This block starts at 0x7F110000 (2131820544); its single entry is exactly the block start.
   */
  public static final class navigation{
    private navigation(){}

    public static int custom_mode_wizard_navigation=2131820544;
  }

  /**
   * This block starts at 0x7F130000 (2131951616). Its seven entries take the consecutive values
   * 2131951616 to 2131951622.
   */
  public static final class raw{
    private raw(){}

    public static int metal_bolt_abr=2131951616;
    public static int metal_bolt_auto_slow_down=2131951617;
    public static int metal_bolt_shut_off_after_time=2131951618;
    public static int selftapping_auto_shut_off=2131951619;
    public static int selftapping_auto_slow_down=2131951620;
    public static int wood_auto_shut_off=2131951621;
    public static int wood_auto_slow_down=2131951622;
  }

  /**
   * This block starts at 0x7F140000 (2132017152). Values rise with the name order here too, from
   * a_weighted_decibel at the block start up to 788 above it.
   */
  public static final class string{
    public static int a_weighted_decibel=2132017152;
    public static int action_title_add_floodlight_to_set=2132017207;
    public static int action_title_confirm=2132017208;
    public static int action_title_create_group=2132017209;
    public static int action_title_menu_clear_all=2132017210;
    public static int action_title_menu_edit=2132017211;
    public static int action_title_menu_get_tools=2132017212;
    public static int action_title_menu_lock=2132017213;
    public static int action_title_menu_lock_edit=2132017214;
    public static int action_title_menu_remove_from_set=2132017215;
    public static int action_title_rename_device_text=2132017216;
    public static int action_title_rename_device_title=2132017217;
    public static int action_title_rename_group=2132017218;
    public static int action_title_settings=2132017219;
    public static int additional_specs_gsb_18v_60_c_link=2132017243;
    public static int additional_specs_gsb_18v_85_c_link=2132017244;
    public static int additional_specs_gsr_18v_60_c_link=2132017245;
    public static int additional_specs_gsr_18v_85_c_link=2132017246;
    public static int additional_specs_gws_18v_100_c_link=2132017247;
    public static int additional_specs_gws_18v_100_sc_link=2132017248;
    public static int additional_specs_gws_18v_115_c_link=2132017249;
    public static int additional_specs_gws_18v_115_sc_link=2132017250;
    public static int additional_specs_gws_18v_125_c_link=2132017251;
    public static int additional_specs_gws_18v_125_sc_link=2132017252;
    public static int additional_specs_gws_18v_150_c_link=2132017253;
    public static int additional_specs_gws_18v_150_sc_link=2132017254;
    public static int additional_specs_gws_18v_45_c_link=2132017255;
    public static int back=2132017322;
    public static int battery_charging_percent=2132017325;
    public static int battery_low_alert=2132017326;
    public static int battery_low_warning=2132017327;
    public static int battery_temperature_alert=2132017328;
    public static int battery_temperature_warning=2132017329;
    public static int brickwork=2132017339;
    public static int brushless_ec=2132017344;
    public static int bullet_point=2132017354;
    public static int caution=2132017375;
    public static int chuck_capacity=2132017381;
    public static int data_protection_policy=2132017715;
    public static int dim_at=2132017725;
    public static int dim_in=2132017726;
    public static int disc_diameter=2132017728;
    public static int dont_save=2132017748;
    public static int dont_show_again_message=2132017750;
    public static int drop_control_activated_notification=2132017752;
    public static int drop_control_activations=2132017753;
    public static int electronic_temperature_alert=2132017758;
    public static int electronic_temperature_warning=2132017759;
    public static int empty_group_name_warning_message=2132017764;
    public static int equivalent_corded=2132017816;
    public static int faster=2132017864;
    public static int first_second=2132017869;
    public static int floodlight_activity_title_add_to_group=2132017871;
    public static int floodlight_activity_title_add_to_set=2132017872;
    public static int floodlight_activity_title_lock=2132017873;
    public static int floodlight_activity_title_timer=2132017874;
    public static int floodlight_add_to_set_empty_text=2132017875;
    public static int floodlight_app_name=2132017876;
    public static int floodlight_dialog_unlock_text=2132017877;
    public static int floodlight_dialog_unlock_title=2132017878;
    public static int floodlight_error_bluetooth_inactive=2132017879;
    public static int floodlight_fragment_device_caution=2132017880;
    public static int floodlight_fragment_dialog_create_group_title=2132017881;
    public static int floodlight_fragment_dialog_rename_group_title=2132017882;
    public static int floodlight_fragment_error_incorrect_pin=2132017883;
    public static int floodlight_fragment_error_max_concurrent_connections_reached=2132017884;
    public static int floodlight_fragment_error_not_active_device=2132017885;
    public static int floodlight_fragment_group_caution=2132017886;
    public static int floodlight_fragment_interval_dialog_title=2132017887;
    public static int floodlight_fragment_interval_time_pattern=2132017888;
    public static int floodlight_fragment_lock_input_hint_pin_current=2132017889;
    public static int floodlight_fragment_lock_input_hint_pin_new_change=2132017890;
    public static int floodlight_fragment_lock_input_hint_pin_new_change_check=2132017891;
    public static int floodlight_fragment_lock_input_hint_pin_new_check=2132017892;
    public static int floodlight_fragment_lock_text_error_connection=2132017893;
    public static int floodlight_fragment_lock_text_set_pin_description=2132017894;
    public static int floodlight_fragment_lock_title_error_connection=2132017895;
    public static int floodlight_fragment_settings_dialog_message=2132017896;
    public static int floodlight_fragment_settings_dialog_title=2132017897;
    public static int floodlight_fragment_settings_faq=2132017898;
    public static int floodlight_fragment_settings_text_faq=2132017899;
    public static int floodlight_fragment_settings_text_show_type_0=2132017900;
    public static int floodlight_fragment_timer_action_start=2132017901;
    public static int floodlight_fragment_timer_action_stop=2132017902;
    public static int floodlight_fragment_timer_dialog_text_started=2132017903;
    public static int floodlight_fragment_timer_dialog_text_stopped=2132017904;
    public static int floodlight_fragment_timer_dialog_title=2132017905;
    public static int floodlight_fragment_timer_error_stop_timer=2132017906;
    public static int floodlight_fragment_timer_h_suffix=2132017907;
    public static int floodlight_fragment_timer_time_pattern=2132017908;
    public static int floodlight_help_page_url=2132017909;
    public static int floodlight_item_control_content_battery_indicator_unknown_status=2132017910;
    public static int floodlight_item_select_group_hint_name=2132017911;
    public static int floodlight_screen_title=2132017912;
    public static int floodlight_text_alert_declaimer=2132017913;
    public static int floodlight_text_alert_no_bluetooth=2132017914;
    public static int floodlight_timer_notification_text_timer_on_at=2132017915;
    public static int floodlight_timer_notification_text_timer_on_in=2132017916;
    public static int floodlight_timer_notification_title_timer=2132017917;
    public static int floodlights_tab=2132017918;
    public static int format_time_in_seconds=2132017921;
    public static int format_time_in_seconds_as_string=2132017922;
    public static int gli_groups=2132017929;
    public static int go=2132017930;
    public static int group_name_duplicate_message=2132017932;
    public static int group_notifications_warning_message=2132017933;
    public static int group_settings=2132017934;
    public static int group_timer_locked_floodlights_warning=2132017935;
    public static int group_timer_warning_message=2132017936;
    public static int groups_tab=2132017937;
    public static int gws_c_battery_low_alert_desc=2132017938;
    public static int gws_c_battery_temperature_alert_desc=2132017939;
    public static int gws_c_electronic_temperature_alert_desc=2132017940;
  }
}
