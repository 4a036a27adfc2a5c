package de.veldalin.bosch.toolbox2.boschdevice;

/**
 * Resource identifier constants for string, style, styleable and xml resources.
 */
public final class AppResources {

    /**
     * String resource ids, one int per entry. The fields are static but not final, so none of them
     * is a compile-time constant. They cannot be used as switch case labels or as annotation
     * values, and every read happens at run time. Code that needs a constant must compare with
     * if/else instead.
     */
    public static final class string {
        /**
         * The ids climb in declaration order but are not consecutive. For example, mytools_yes is
         * 2132018931 and next is 2132018960. Nothing in this class derives one id from another, so
         * a new entry takes whatever value its resource is given, not the previous value plus one.
         */
        public static int mytools_storage_mode = 2132018901;
        public static int mytools_storage_mode_complete_desc = 2132018902;
        public static int mytools_storage_mode_complete_title = 2132018903;
        public static int mytools_storage_overlay_description = 2132018904;
        public static int mytools_take_over_mode_settings_desc = 2132018905;
        public static int mytools_take_photo = 2132018906;
        public static int mytools_thermal_app_id = 2132018907;
        public static int mytools_tightening_reaction = 2132018908;
        public static int mytools_time_remaining = 2132018909;
        public static int mytools_time_to_maintenance_notification_disable_info = 2132018910;
        public static int mytools_time_to_maintenance_notification_enable_info = 2132018911;
        public static int mytools_time_to_service_remaining = 2132018912;
        public static int mytools_timeout = 2132018913;
        public static int mytools_tool_already_connected_to_mobile = 2132018914;
        public static int mytools_tool_settings = 2132018915;
        public static int mytools_total_charge_cycles = 2132018916;
        public static int mytools_transport = 2132018917;
        public static int mytools_try_again = 2132018918;
        public static int mytools_type = 2132018919;
        public static int mytools_untightening_reaction = 2132018920;
        public static int mytools_update_firmware_confirm = 2132018921;
        public static int mytools_update_firmware_title = 2132018922;
        public static int mytools_update_not_possible_message = 2132018923;
        public static int mytools_update_not_possible_title = 2132018924;
        public static int mytools_user_interface_auto = 2132018925;
        public static int mytools_user_interface_confirmation_alert_title = 2132018926;
        public static int mytools_user_interface_confirmation_timeout_alert_title = 2132018927;
        public static int mytools_uuid = 2132018928;
        public static int mytools_work_light_and_laser = 2132018929;
        public static int mytools_work_light_laser_afterglow_help_desc = 2132018930;
        public static int mytools_yes = 2132018931;
        public static int next = 2132018960;
        public static int no_load_speed = 2132018966;
        public static int no_load_speed_with_level = 2132018967;
        public static int number_of_tools = 2132018976;
        public static int off_at = 2132018977;
        public static int off_in = 2132018978;
        public static int on_at = 2132018979;
        public static int on_in = 2132018980;
        public static int overview_title = 2132018990;
        public static int per_min = 2132019025;
        public static int percentage_100 = 2132019026;
        public static int percentage_50 = 2132019027;
        public static int percentage_80 = 2132019028;
        public static int permissions_text_bluetooth = 2132019035;
        public static int progress_indicator_text = 2132019120;
        public static int repair_collection = 2132019207;
        public static int repair_collection_confirm_message = 2132019208;
        public static int repair_collection_info_title = 2132019209;
        public static int reset = 2132019234;
        public static int reset_past_tense = 2132019235;
        public static int resetting = 2132019236;
        public static int restart_protection_activated_notification = 2132019237;
        public static int restart_protection_activations = 2132019238;
        public static int rpm_first_second = 2132019239;
        public static int sanding = 2132019240;
        public static int save = 2132019242;
        public static int save_and_proceed = 2132019243;
        public static int saved = 2132019247;
        public static int saving = 2132019248;
        public static int select_country_region = 2132019264;
        public static int separator = 2132019268;
        public static int slower = 2132019302;
        public static int spindle_thread = 2132019306;
        public static int steel = 2132019316;
        public static int surface_grinding = 2132019334;
        public static int time_am = 2132019360;
        public static int time_in_seconds_as_string = 2132019361;
        public static int time_pm = 2132019362;
        public static int timer_interval = 2132019365;
        public static int timer_tab = 2132019366;
        public static int tool_action_text_change_serial_number = 2132019391;
        public static int tool_action_text_error_bare_number = 2132019392;
        public static int tool_action_text_error_serial_number = 2132019393;
        public static int tool_action_title_change_bare_number = 2132019394;
        public static int tool_action_title_change_serial_number = 2132019395;
        public static int tool_activity_title_add_to_set = 2132019396;
        public static int tool_activity_title_alerts = 2132019397;
        public static int tool_activity_title_dashboard = 2132019398;
        public static int tool_activity_title_edit = 2132019399;
        public static int tool_activity_title_help = 2132019400;
        public static int tool_activity_title_info = 2132019401;
        public static int tool_activity_title_lock = 2132019402;
        public static int tool_activity_title_settings = 2132019403;
        public static int tool_add_to_set_empty_text = 2132019404;
        public static int tool_add_to_set_title_alert_choose_type = 2132019405;
        public static int tool_add_to_set_title_alert_text_trigger = 2132019406;
        public static int tool_add_to_set_title_alert_text_trigger_drill = 2132019407;
        public static int tool_add_to_set_title_alert_trigger_drill = 2132019408;
        public static int tool_error_bluetooth_inactive = 2132019409;
        public static int tool_feature_angle_value_format = 2132019410;
        public static int tool_feature_view_eclatch_title = 2132019411;
        public static int tool_feature_view_factory_reset_title = 2132019412;
        public static int tool_feature_view_kick_back_label_less = 2132019413;
        public static int tool_feature_view_kick_back_label_more = 2132019414;
        public static int tool_feature_view_kick_back_title = 2132019415;
        public static int tool_feature_view_kick_back_title_sub = 2132019416;
        public static int tool_feature_view_led_afterglow_title = 2132019417;
        public static int tool_feature_view_motor_lock_title = 2132019418;
        public static int tool_feature_view_soft_start_title = 2132019419;
        public static int tool_fragment_alerts_text_empty_list = 2132019420;
        public static int tool_fragment_dashboard_error_text_transfer = 2132019421;
        public static int tool_fragment_dashboard_error_title_transfer = 2132019422;
        public static int tool_fragment_dashboard_info_button_to_lock_later = 2132019423;
        public static int tool_fragment_dashboard_info_text_disconnected = 2132019424;
        public static int tool_fragment_dashboard_info_text_to_lock = 2132019425;
        public static int tool_fragment_dashboard_info_title_disconnected = 2132019426;
        public static int tool_fragment_dashboard_info_title_to_lock = 2132019427;
        public static int tool_fragment_dashboard_label_connected = 2132019428;
        public static int tool_fragment_dashboard_label_disconnected = 2132019429;
        public static int tool_fragment_dashboard_text_alert_coin_low = 2132019430;
        public static int tool_fragment_devices_text_alert_no_bluetooth = 2132019431;
        public static int tool_fragment_devices_title_no_tools_detected = 2132019432;
        public static int tool_fragment_edit_dialog_cancel = 2132019433;
        public static int tool_fragment_edit_dialog_choose_picture = 2132019434;
        public static int tool_fragment_edit_dialog_default_picture = 2132019435;
        public static int tool_fragment_edit_dialog_take_picture = 2132019436;
        public static int tool_fragment_edit_tool_name = 2132019437;
        public static int tool_fragment_edit_tool_picture = 2132019438;
        public static int tool_fragment_help_text_add_tools = 2132019439;
        public static int tool_fragment_help_text_alerts = 2132019440;
        public static int tool_fragment_help_text_battery = 2132019441;
        public static int tool_fragment_help_text_battery2 = 2132019442;
        public static int tool_fragment_help_text_clutch = 2132019443;
        public static int tool_fragment_help_text_connect = 2132019444;
        public static int tool_fragment_help_text_connected = 2132019445;
        public static int tool_fragment_help_text_disconnected = 2132019446;
        public static int tool_fragment_help_text_edit = 2132019447;
        public static int tool_fragment_help_text_homescreen = 2132019448;
        public static int tool_fragment_help_text_kickback = 2132019449;
        public static int tool_fragment_help_text_led = 2132019450;
        public static int tool_fragment_help_text_led_generic = 2132019451;
        public static int tool_fragment_help_text_lock = 2132019452;
        public static int tool_fragment_help_text_reset = 2132019453;
        public static int tool_fragment_help_text_signal_strength = 2132019454;
        public static int tool_fragment_help_text_soft_start = 2132019455;
        public static int tool_fragment_help_title_add_tools = 2132019456;
        public static int tool_fragment_help_title_alerts = 2132019457;
        public static int tool_fragment_help_title_battery_full = 2132019458;
        public static int tool_fragment_help_title_battery_title = 2132019459;
        public static int tool_fragment_help_title_battery_title2 = 2132019460;
        public static int tool_fragment_help_title_clutch = 2132019461;
        public static int tool_fragment_help_title_connect = 2132019462;
        public static int tool_fragment_help_title_connected = 2132019463;
        public static int tool_fragment_help_title_disconnected = 2132019464;
        public static int tool_fragment_help_title_edit = 2132019465;
        public static int tool_fragment_help_title_homescreen = 2132019466;
        public static int tool_fragment_help_title_led = 2132019467;
        public static int tool_fragment_help_title_lock = 2132019468;
        public static int tool_fragment_help_title_reset = 2132019469;
        public static int tool_fragment_help_title_signal_strength = 2132019470;
        public static int tool_fragment_help_title_soft_start = 2132019471;
        public static int tool_fragment_help_title_youtube = 2132019472;
        public static int tool_fragment_info_label_baretool_namber = 2132019473;
        public static int tool_fragment_info_label_factory_name = 2132019474;
        public static int tool_fragment_info_label_manufacturing_date = 2132019475;
        public static int tool_fragment_info_label_serial_number = 2132019476;
        public static int tool_fragment_info_text_disconnected = 2132019477;
        public static int tool_fragment_info_title_disconnected = 2132019478;
        public static int tool_fragment_info_title_paragraph_id = 2132019479;
        public static int tool_fragment_info_title_paragraph_specs = 2132019480;
        public static int tool_fragment_info_title_paragraph_usage = 2132019481;
        public static int tool_fragment_lock_input_hint_pin_current = 2132019482;
        public static int tool_fragment_lock_input_hint_pin_new = 2132019483;
        public static int tool_fragment_lock_input_hint_pin_new_change = 2132019484;
        public static int tool_fragment_lock_input_hint_pin_new_change_check = 2132019485;
        public static int tool_fragment_lock_input_hint_pin_new_check = 2132019486;
        public static int tool_fragment_lock_text_error_connection = 2132019487;
        public static int tool_fragment_lock_text_error_pin = 2132019488;
        public static int tool_fragment_lock_title_error_connection = 2132019489;
        public static int tool_fragment_lock_title_set_pin_individual = 2132019490;
        public static int tool_fragment_lock_title_set_pin_new = 2132019491;
        public static int tool_fragment_settings_text_alert_factory_reset = 2132019492;
        public static int tool_fragment_settings_text_alert_kick_back = 2132019493;
        public static int tool_fragment_settings_text_alert_remove_device = 2132019494;
        public static int tool_fragment_settings_text_alert_success_factory_reset = 2132019495;
        public static int tool_fragment_settings_text_disconnect_all_devices = 2132019496;
        public static int tool_fragment_settings_text_factory_reset_all_devices = 2132019497;
        public static int tool_fragment_settings_text_lock_all_devices = 2132019498;
        public static int tool_fragment_settings_text_password_all_devices = 2132019499;
        public static int tool_fragment_settings_text_push_notifications = 2132019500;
        public static int tool_fragment_settings_text_reset_password = 2132019501;
        public static int tool_fragment_settings_text_temperature = 2132019502;
        public static int tool_fragment_settings_title_alert_success_factory_reset = 2132019503;
        public static int tool_fragment_settings_title_alerts = 2132019504;
        public static int tool_fragment_settings_title_app = 2132019505;
        public static int tool_fragment_settings_title_controls = 2132019506;
        public static int tool_info_additional_specs_link = 2132019507;
        public static int tool_info_kick_back_activations_number_title = 2132019508;
        public static int tool_info_motor_runtime_title = 2132019509;
        public static int tool_info_user_manual_link = 2132019510;
        public static int tool_locked = 2132019511;
        public static int tool_row_item_content_timestamp = 2132019512;
        public static int tool_spec_titles_gsb_18v_60_c = 2132019513;
        public static int tool_spec_titles_gsb_18v_85_c = 2132019514;
        public static int tool_spec_titles_gsr_18v_60_c = 2132019515;
        public static int tool_spec_titles_gsr_18v_85_c = 2132019516;
        public static int tool_spec_values_gal = 2132019517;
        public static int tool_spec_values_gal_rna = 2132019518;
        public static int tool_spec_values_gcs_18v_23_lc = 2132019519;
        public static int tool_spec_values_gdr_18v_1800_c = 2132019520;
        public static int tool_spec_values_gdr_18v_200_c = 2132019521;
        public static int tool_spec_values_gds_18v_1800_c = 2132019522;
        public static int tool_spec_values_gds_18v_200_c = 2132019523;
        public static int tool_spec_values_gdx_18v_1800_c = 2132019524;
        public static int tool_spec_values_gdx_18v_200_c = 2132019525;
        public static int tool_spec_values_gsb_18v_535_c = 2132019526;
        public static int tool_spec_values_gsb_18v_60_c = 2132019527;
        public static int tool_spec_values_gsb_18v_60_c_link = 2132019528;
        public static int tool_spec_values_gsb_18v_755_c = 2132019529;
        public static int tool_spec_values_gsb_18v_85_c = 2132019530;
        public static int tool_spec_values_gsb_18v_85_c_link = 2132019531;
        public static int tool_spec_values_gsr_18v_535_c = 2132019532;
        public static int tool_spec_values_gsr_18v_60_c = 2132019533;
        public static int tool_spec_values_gsr_18v_755_c = 2132019534;
        public static int tool_spec_values_gsr_18v_85_c = 2132019535;
        public static int tool_spec_values_gsr_18v_85_c_link = 2132019536;
        public static int tool_spec_values_gws_18v_100_c = 2132019537;
        public static int tool_spec_values_gws_18v_100_sc = 2132019538;
        public static int tool_spec_values_gws_18v_115_c = 2132019539;
        public static int tool_spec_values_gws_18v_115_sc = 2132019540;
        public static int tool_spec_values_gws_18v_125_c = 2132019541;
        public static int tool_spec_values_gws_18v_125_sc = 2132019542;
        public static int tool_spec_values_gws_18v_150_6_5_sc = 2132019543;
        public static int tool_spec_values_gws_18v_150_sc = 2132019544;
        public static int tool_spec_values_gws_18v_45_c = 2132019545;
        public static int tool_spec_values_gws_18v_45_psc = 2132019546;
        public static int tool_spec_values_gwx_c = 2132019547;
        public static int tool_spec_values_gwx_sc = 2132019548;
        public static int tool_status_failure = 2132019549;
        public static int tool_status_failure_desc = 2132019550;
        public static int tool_status_running = 2132019551;
        public static int tool_status_running_desc = 2132019552;
        public static int tool_status_standby = 2132019553;
        public static int tool_status_standby_desc = 2132019554;
        public static int tools = 2132019555;
        public static int tools_app_name = 2132019556;
        public static int torque = 2132019558;
        public static int turn_off = 2132019568;
        public static int turn_on = 2132019569;
        public static int uncertainty_k = 2132019573;
        /**
         * unit_In and unit_in (declared below) are two separate fields because Java identifiers
         * are case-sensitive. Merging or renaming one changes which resource its callers get.
         */
        public static int unit_In = 2132019574;
        public static int unit_bpm = 2132019575;
        public static int unit_db = 2132019576;
        public static int unit_db_a = 2132019577;
        public static int unit_ft_lb = 2132019578;
        public static int unit_ft_lbs = 2132019579;
        public static int unit_in = 2132019580;
        public static int unit_in_lbs = 2132019581;
        public static int unit_ipm = 2132019582;
        public static int unit_j = 2132019583;
        public static int unit_kg = 2132019584;
        public static int unit_lb = 2132019585;
        public static int unit_lbs = 2132019586;
        public static int unit_meter = 2132019587;
        public static int unit_mm = 2132019588;
        public static int unit_newton = 2132019589;
        public static int unit_newton_meters = 2132019590;
        public static int unit_rpm = 2132019591;
        public static int unit_second = 2132019592;
        public static int unit_spm = 2132019593;
        public static int unit_volts = 2132019594;
        public static int unit_watt = 2132019595;
        public static int user_interface_afterglow = 2132019599;
        public static int user_interface_brightness = 2132019600;
        public static int user_interface_section = 2132019601;
        public static int user_manual_gsb_18v_60_c_link = 2132019602;
        public static int user_manual_gsb_18v_85_c_link = 2132019603;
        public static int user_manual_gsr_18v_60_c_link = 2132019604;
        public static int user_manual_gsr_18v_85_c_link = 2132019605;
        public static int user_manual_gws_18v_100_c_link = 2132019606;
        public static int user_manual_gws_18v_100_sc_link = 2132019607;
        public static int user_manual_gws_18v_115_c_link = 2132019608;
        public static int user_manual_gws_18v_115_sc_link = 2132019609;
        public static int user_manual_gws_18v_125_c_link = 2132019610;
        public static int user_manual_gws_18v_125_sc_link = 2132019611;
        public static int user_manual_gws_18v_150_c_link = 2132019612;
        public static int user_manual_gws_18v_150_sc_link = 2132019613;
        public static int user_manual_gws_18v_45_c_link = 2132019614;
        public static int vibration_emission = 2132019618;
        public static int voltage = 2132019628;
        public static int volts_18 = 2132019629;
        public static int warning_title = 2132019631;
        public static int wood = 2132019727;
        public static int work_light_brightness = 2132019728;
        public static int work_light_section = 2132019729;

        /**
         * Private constructor so the holder is never instantiated. Each nested class only groups
         * static fields.
         */
        private string() {
        }
    }

    /**
     * Style and theme resource ids. The same rules apply as for string: non-final, ascending, with
     * gaps allowed, for example TextButtonWithDisabledState 2132083419 then switch_default_style
     * 2132084102.
     */
    public static final class style {
        public static int AppDatePicker = 2132082707;
        public static int BigScreenThemeDialog = 2132082992;
        public static int BlueDivider = 2132082993;
        public static int BottomSheetDialogTheme = 2132082994;
        public static int BottomSheetModal = 2132082995;
        public static int ChooseDeviceAlertDialog = 2132082999;
        public static int CustomBoschSwitchCompat = 2132083002;
        public static int CustomButtonInverseBoschFont = 2132083004;
        public static int CustomSmallInverseBoschFont = 2132083005;
        public static int CustomSnackbarTheme = 2132083006;
        public static int CustomToolBarStyle = 2132083008;
        public static int DevicesAppTheme = 2132083011;
        public static int DevicesAppTheme_AlertDialog = 2132083012;
        public static int DevicesAppTheme_AlertDialog_ChooseDevice = 2132083013;
        public static int DevicesAppTheme_AppBarOverlay = 2132083014;
        public static int DevicesAppTheme_PopupOverlay = 2132083016;
        public static int DevicesAppTheme_SwitchTemperatureTheme = 2132083017;
        public static int DevicesAppTheme_TimePicker = 2132083018;
        public static int DevicesAppTheme_TimePickerDialogTheme = 2132083019;
        public static int DevicesBaseTheme = 2132083020;
        public static int DevicesDialogTheme = 2132083021;
        public static int DialogTheme = 2132083022;
        public static int DialogThemeWithGreyToolbar = 2132083023;
        public static int Divider = 2132083024;
        public static int FullTranslucentTheme = 2132083026;
        public static int GreyButtonStyle = 2132083027;
        public static int GreyToolBarStyle = 2132083028;
        public static int MaterialDialogTheme = 2132083052;
        public static int MySnackBarStyle = 2132083061;
        public static int MySnackbar_TextView = 2132083062;
        public static int MyToolsButtonLikeTab = 2132083063;
        public static int MyToolsCancelMaterialButton = 2132083064;
        public static int MyToolsDialogButton = 2132083065;
        public static int MyToolsMaterialButton = 2132083066;
        public static int MyToolsMaterialTextButton = 2132083067;
        public static int MyToolsMaterialTextWithBorderButton = 2132083068;
        public static int MyToolsOutlinedWithBlueBorderButton = 2132083069;
        public static int MyToolsSaveMaterialButton = 2132083070;
        public static int MyToolsSimpleTopButton = 2132083071;
        public static int ShapeAppearanceBottomButton = 2132083212;
        public static int ShapeAppearanceMiddleButton = 2132083213;
        public static int ShapeAppearanceTopButton = 2132083233;
        public static int Snackbar = 2132083234;
        public static int Snackbar_TextView = 2132083235;
        public static int TabletDialogTheme = 2132083236;
        public static int TakeOverModeTheme = 2132083237;
        public static int TextAppearance_MyTools_Body1 = 2132083403;
        public static int TextAppearance_MyTools_Body2 = 2132083404;
        public static int TextAppearance_MyTools_Button = 2132083405;
        public static int TextAppearance_MyTools_Caption = 2132083406;
        public static int TextAppearance_MyTools_Headline1 = 2132083407;
        public static int TextAppearance_MyTools_Headline2 = 2132083408;
        public static int TextAppearance_MyTools_Headline3 = 2132083409;
        public static int TextAppearance_MyTools_Headline4 = 2132083410;
        public static int TextAppearance_MyTools_Headline5 = 2132083411;
        public static int TextAppearance_MyTools_Headline6 = 2132083412;
        public static int TextAppearance_MyTools_Overline = 2132083413;
        public static int TextAppearance_MyTools_Subtitle1 = 2132083414;
        public static int TextAppearance_MyTools_Subtitle2 = 2132083415;
        public static int TextButtonWithDisabledState = 2132083419;
        public static int switch_default_style = 2132084102;
        public static int tool_dashboard_expandable_row_content = 2132084103;
        public static int tool_expandable_row_content = 2132084104;
        public static int tool_expandable_row_main_content = 2132084105;
        public static int tool_expandable_row_main_content_text = 2132084106;
        public static int tool_expandable_row_main_content_without_background = 2132084107;
        public static int tool_expandable_row_main_content_without_background_text = 2132084108;
        public static int tool_expandable_row_title_content = 2132084109;
        public static int tool_expandable_row_title_flipping_image = 2132084110;
        public static int tool_expandable_row_title_text = 2132084111;
        public static int tool_info_content = 2132084112;
        public static int tool_info_title = 2132084113;
        public static int tool_tablet_row_title_text = 2132084114;

        private style() {
        }
    }

    /**
     * Each int[] here lists attribute ids, and each companion int field is a position in that
     * array, not an attribute id. When an array is passed to Android's obtainStyledAttributes, the
     * returned TypedArray is indexed by these positions. Each index must stay equal to the slot of
     * its attribute in the array.
     */
    public static final class styleable {
        /**
         * Position 0 in CustomModeWizardStepIndicator, which has exactly one entry. Any value
         * other than 0 would read past the end of the TypedArray built from it.
         */
        public static int CustomModeWizardStepIndicator_step = 0;
        /**
         * Single-attribute set. Its only element sits at index CustomModeWizardStepIndicator_step.
         */
        public static int[] CustomModeWizardStepIndicator = {
                2130969807
        };
        /**
         * Position 0 in CustomSeekBar, the only slot of that one-element array.
         */
        public static int CustomSeekBar_tickMarkFixed = 0;
        public static int[] CustomSeekBar = {
                2130969976
        };
        /**
         * ReactionButton_image and ReactionButton_text must follow the order of the ReactionButton
         * array. Image reads slot 0 (2130969247) and text reads slot 1 (2130969873). Swapping the
         * array elements without swapping these indices would read each attribute under the
         * other's name.
         */
        public static int ReactionButton_image = 0;
        public static int ReactionButton_text = 1;
        /**
         * Two attributes. The length must stay at least 2, because ReactionButton_text reads index
         * 1. Reordering this array requires updating both index fields above.
         */
        public static int[] ReactionButton = {
                2130969247, 2130969873
        };

        /**
         * Not instantiable, like the other holders.
         */
        private styleable() {
        }
    }

    /**
     * XML resource ids. This class has a single entry, with the same non-final rule as the other
     * holders.
     */
    public static final class xml {
        public static int file_paths = 2132213761;

        private xml() {
        }
    }
}
