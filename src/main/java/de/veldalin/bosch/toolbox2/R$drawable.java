/*
 * Maps each drawable resource name to an int resource ID, so Java code can ask the Android
 * Resources API for that drawable through a field instead of a string. Every value follows the
 * Android ID layout: the top byte 0x7f is the app package, the next byte 0x08 is the drawable
 * type, and the low 16 bits are the entry index. In the listed alphabetical order the values rise
 * strictly, but they are not contiguous, so one ID cannot be derived from another by adding an
 * offset. The class carries only data and is used through its static fields, never through an
 * instance.
 */
package de.veldalin.bosch.toolbox2;

/**
 * The fields are public static int but not final, so they are not compile-time constants. Each
 * read fetches the current number at run time, and the fields cannot be used as switch case
 * labels, which need constant expressions; compare them with if/else instead. Assigning to any
 * field would change the ID that every reader sees from then on.
 */
public final class R$drawable {
    /**
     * Worked decode of the first ID: 0x7f080079 splits into package 0x7f, type 0x08 and entry
     * 0x0079, which is index 121. In decimal it is 2131230841 (0x7f080000 is 2131230720, plus
     * 121), and that decimal form is what appears when an ID is printed as a plain int.
     */
    public static int background3d = 0x7f080079;
    public static int background_button_bottom_sheet_selection = 0x7f08007a;
    public static int banner_round_label = 0x7f08007b;
    public static int baseline_check_box_24 = 0x7f08007c;
    public static int baseline_check_box_32 = 0x7f08007d;
    public static int baseline_check_box_outline_blank_24 = 0x7f08007e;
    public static int baseline_check_box_outline_blank_32 = 0x7f08007f;
    public static int baseline_checklist_24 = 0x7f080080;
    public static int baseline_error_24 = 0x7f080081;
    /**
     * This is the first break in the sequence: the previous field is 0x7f080081 and this one is
     * 0x7f080085. Code that walks IDs by +1 from the field above would reach 0x82 to 0x84, which
     * no field here names.
     */
    public static int bg_blue_btn_ripple = 0x7f080085;
    public static int bg_header_new = 0x7f080092;
    public static int bg_note = 0x7f080095;
    public static int bg_rounded_btn_blue = 0x7f080097;
    public static int bg_rounded_btn_stroke = 0x7f080098;
    public static int bg_settings_list = 0x7f08009a;
    public static int bg_tooltip_bottom = 0x7f08009d;
    public static int bg_transparent_focusable_drawing = 0x7f08009e;
    public static int blue_gradient = 0x7f08009f;
    public static int bosch_rapportzettel_export_pdf_preview_no_frame_blank = 0x7f0800a1;
    /**
     * These three fields sit on adjacent indices 0xa2, 0xa3 and 0xa4, but the next two jump to
     * 0xa5 and then 0xaa. Reference each resource by its own field rather than relying on any run
     * of adjacent values.
     */
    public static int browser_load_1 = 0x7f0800a2;
    public static int browser_load_2 = 0x7f0800a3;
    public static int browser_load_3 = 0x7f0800a4;
    public static int btn_cancel = 0x7f0800a5;
    public static int btn_confirm = 0x7f0800aa;
    public static int buttons_divider_gradient = 0x7f0800af;
    public static int calendar_tile = 0x7f0800b0;
    public static int checkbox_selector = 0x7f0800b1;
    public static int checkbox_selector_tr = 0x7f0800b2;
    public static int checkbox_selector_with_unselected_state = 0x7f0800b3;
    public static int checkbox_selector_with_unselected_state_24 = 0x7f0800b4;
    public static int default_banner_background = 0x7f0800cb;
    public static int default_banner_signet = 0x7f0800cc;
    public static int delete2_bttn = 0x7f0800cd;
    public static int divider_home_horizontal = 0x7f0800d4;
    public static int divider_home_vertical = 0x7f0800d5;
    public static int export_footer = 0x7f0800db;
    public static int flat_btn_bkg_norman = 0x7f0800dc;
    public static int flat_btn_bkg_pressed = 0x7f0800dd;
    public static int flat_btn_grey_bkg_norman = 0x7f0800de;
    public static int flat_btn_grey_bkg_pressed = 0x7f0800df;
    public static int flat_button_blue = 0x7f0800e0;
    public static int flat_button_grey = 0x7f0800e1;
    public static int folder_icon = 0x7f0800e2;
    public static int general_tutorial_slide1 = 0x7f0800e4;
    public static int general_tutorial_slide2 = 0x7f0800e5;
    public static int general_tutorial_slide3 = 0x7f0800e6;
    public static int google_play_badge = 0x7f0800e7;
    public static int grey_rounded_rectangle = 0x7f0800ea;
    /**
     * The previous field is 0x7f0800ea and this one is 0x7f080140, so 85 indices (0xeb through
     * 0x13f) lie between two neighbours in this list. The spread of values therefore says nothing
     * about how many fields the class holds.
     */
    public static int homebackground3d = 0x7f080140;
    public static int ic_action_arc = 0x7f080141;
    public static int ic_action_color = 0x7f080142;
    public static int ic_action_double_arrow = 0x7f080143;
    public static int ic_action_metrics = 0x7f080144;
    public static int ic_action_pins = 0x7f080145;
    public static int ic_action_single_arrow = 0x7f080146;
    public static int ic_action_text = 0x7f080147;
    public static int ic_action_title = 0x7f080148;
    public static int ic_action_unit = 0x7f080149;
    public static int ic_action_value = 0x7f08014a;
    public static int ic_alert_warning = 0x7f08014c;
    public static int ic_arrow_left = 0x7f080153;
    public static int ic_arrow_left_gray = 0x7f080154;
    public static int ic_arrow_right = 0x7f080155;
    public static int ic_arrow_right_gray = 0x7f080156;
    public static int ic_bullet_point_gray = 0x7f08015b;
    public static int ic_checkbox = 0x7f080162;
    public static int ic_close_gray = 0x7f080166;
    public static int ic_imprint = 0x7f08016c;
    public static int ic_note_audio = 0x7f08018e;
    public static int ic_note_text = 0x7f08018f;
    public static int ic_note_video = 0x7f080190;
    public static int ic_object_delete = 0x7f080191;
    public static int img_multi_pane_layout = 0x7f0801a7;
    public static int intro = 0x7f0801a8;
    public static int intro_logo = 0x7f0801a9;
    public static int iv_left_small = 0x7f0801aa;
    public static int iv_right_small = 0x7f0801ab;
    public static int left_segmented_control_selector = 0x7f0801ac;
    public static int list_divider = 0x7f0801ad;
    public static int list_divider_holo_light = 0x7f0801ae;
    public static int loading_center = 0x7f0801af;
    public static int marker = 0x7f0801bc;
    public static int marker_dis = 0x7f0801bd;
    /**
     * Resource IDs are assigned when the app is built, so a value stored outside the process, such
     * as in preferences or a database, may point elsewhere after a rebuild. Persist the resource
     * name and map it back with Resources.getIdentifier(name, "drawable", packageName) instead of
     * saving this int.
     */
    public static int measurement_camera_rounded_corners = 0x7f0801c8;
    public static int middle_segmented_control_selector = 0x7f0801c9;
    public static int nav_item_background = 0x7f0801ef;
    public static int office_on_app_icon = 0x7f0801fe;
    public static int phaseout_delete_officeon = 0x7f0801ff;
    public static int phaseout_export = 0x7f080200;
    public static int photo_name_bttn = 0x7f080201;
    public static int photo_placeholder = 0x7f080202;
    public static int popup_menu_background = 0x7f080204;
    public static int pro360_mobile_banner = 0x7f080206;
    public static int quickaction_arrow_down = 0x7f08020c;
    public static int rapport_btn_bkg_norman = 0x7f08020d;
    public static int rapport_btn_bkg_pressed = 0x7f08020e;
    public static int rapport_btn_red_bkg_normal = 0x7f08020f;
    public static int rapport_btn_red_bkg_pressed = 0x7f080210;
    public static int rapport_clients_rounded_rectangle_shape = 0x7f080211;
    public static int rapport_dot_calendar_current_day = 0x7f080212;
    public static int rapport_dot_calendar_selected_day = 0x7f080213;
    public static int rapport_iv_dot = 0x7f080214;
    public static int rapport_iv_dot_blue = 0x7f080215;
    public static int rapport_iv_dot_small_black = 0x7f080216;
    public static int rapport_iv_dot_small_grey = 0x7f080217;
    public static int rapport_iv_dot_small_white = 0x7f080218;
    public static int rapport_iv_no_logo = 0x7f080219;
    public static int rapport_row_selector = 0x7f08021a;
    public static int rapport_selector_btn_default = 0x7f08021b;
    public static int rapport_selector_default_panel = 0x7f08021c;
    public static int rapport_selector_default_panel_transparent = 0x7f08021d;
    public static int rapport_shape_bubble_blue = 0x7f08021e;
    public static int rapport_tutorial_button_bkg = 0x7f08021f;
    public static int rectangle = 0x7f080220;
    public static int report_hint_buble_2 = 0x7f080221;
    public static int right_segmented_control_selector = 0x7f080222;
    /**
     * The nine fields from here through 0x7f080230 occupy consecutive indices 0x228 to 0x230.
     * Their order is alphabetical by full name (dis, off, off_dis for each number), not grouped by
     * state, so a lookup by segment and state needs the exact field.
     */
    public static int segment1_dis = 0x7f080228;
    public static int segment1_off = 0x7f080229;
    public static int segment1_off_dis = 0x7f08022a;
    public static int segment2_dis = 0x7f08022b;
    public static int segment2_off = 0x7f08022c;
    public static int segment2_off_dis = 0x7f08022d;
    public static int segment3_dis = 0x7f08022e;
    public static int segment3_off = 0x7f08022f;
    public static int segment3_off_dis = 0x7f080230;
    public static int segmented_button_bg = 0x7f080231;
    public static int selector_home_field = 0x7f08023d;
    public static int selector_home_field_transparent = 0x7f08023e;
    public static int selector_powertools_with_corners = 0x7f08023f;
    public static int selector_profession_item = 0x7f080240;
    /**
     * The five rating fields occupy 0x7f080241 to 0x7f080245, so in this layout rating r happens
     * to equal 0x7f080240 + r; for example, r = 3 gives 0x7f080243. For r = 0 the same sum lands
     * on 0x7f080240, the field just above, and the mapping only holds while the numbering stays as
     * it is. An array of the five fields keeps the lookup independent of the numbers.
     */
    public static int selector_rating_1 = 0x7f080241;
    public static int selector_rating_2 = 0x7f080242;
    public static int selector_rating_3 = 0x7f080243;
    public static int selector_rating_4 = 0x7f080244;
    public static int selector_rating_5 = 0x7f080245;
    public static int selector_tile_confirm_icon = 0x7f080247;
    public static int selector_vector_add_report_grey = 0x7f08024a;
    public static int selector_vector_arrow_down_blue = 0x7f08024b;
    public static int selector_vector_arrow_down_blue_28 = 0x7f08024c;
    public static int selector_vector_arrow_up_blue = 0x7f08024d;
    public static int selector_vector_arrow_up_blue_28 = 0x7f08024e;
    public static int selector_vector_back_arrow = 0x7f080250;
    public static int selector_vector_camera_folder = 0x7f080251;
    public static int selector_vector_cancel_button = 0x7f080252;
    public static int selector_vector_confirm_grey = 0x7f080256;
    public static int selector_vector_delete_button = 0x7f080257;
    public static int selector_vector_export_button = 0x7f080258;
    public static int selector_vector_mandatory_icon = 0x7f08025d;
    public static int selector_vector_new_button = 0x7f08025e;
    public static int selector_vector_next_arrow = 0x7f08025f;
    public static int selector_vector_play_arrow = 0x7f080261;
    public static int selector_vector_play_circle = 0x7f080262;
    public static int selector_vector_record_audio = 0x7f080263;
    public static int selector_vector_refresh_button = 0x7f080264;
    public static int selector_vector_search = 0x7f080267;
    public static int selector_vector_settings_grey = 0x7f080269;
    public static int selector_vector_settings_white = 0x7f08026a;
    public static int selector_vector_share_grey = 0x7f08026b;
    public static int selector_vector_stop = 0x7f08026c;
    public static int shadow_41 = 0x7f08026d;
    public static int shape_rectangle_checked = 0x7f08026f;
    /**
     * Another wide break: the previous field is 0x7f08026f and this one is 0x7f080307, leaving 151
     * indices (0x270 through 0x306) that no field here names.
     */
    public static int toolbar_black = 0x7f080307;
    public static int toolbox_export_header = 0x7f080308;
    public static int transparent = 0x7f08030b;
    public static int tutorial_multimedia = 0x7f08030c;
    public static int tutorial_projekte = 0x7f08030d;
    public static int tutorial_report = 0x7f08030e;
    public static int vector_call = 0x7f08032a;
    public static int vector_dealer_locator = 0x7f080334;
    public static int vector_email = 0x7f080337;
    public static int vector_folder = 0x7f080338;
    public static int vector_folder_24 = 0x7f080339;
    public static int vector_home_building_doc = 0x7f08033a;
    public static int vector_home_guarantee = 0x7f08033b;
    public static int vector_home_ic_community = 0x7f08033c;
    public static int vector_home_ic_ecenter = 0x7f08033d;
    public static int vector_home_ic_membership = 0x7f08033e;
    public static int vector_home_ic_repair_collection = 0x7f08033f;
    public static int vector_home_measurement_camera = 0x7f080340;
    public static int vector_home_more_pro_apps = 0x7f080341;
    public static int vector_home_my_tools = 0x7f080342;
    public static int vector_home_phase_out_export = 0x7f080343;
    public static int vector_home_power_tools_accessories = 0x7f080344;
    public static int vector_home_pro_deals = 0x7f080345;
    public static int vector_home_rapport_sheet = 0x7f080346;
    public static int vector_home_service = 0x7f080347;
    public static int vector_home_unit_converter = 0x7f080348;
    public static int vector_ic_action_arc = 0x7f080349;
    public static int vector_ic_action_color = 0x7f08034a;
    public static int vector_ic_action_title = 0x7f08034b;
    public static int vector_ic_camera_folder = 0x7f08034c;
    public static int vector_ic_close_white = 0x7f08034d;
    public static int vector_ic_cloudy = 0x7f08034e;
    public static int vector_ic_delete_tile = 0x7f08034f;
    public static int vector_ic_delete_x = 0x7f080350;
    public static int vector_ic_done_24px = 0x7f080351;
    public static int vector_ic_done_28 = 0x7f080352;
    public static int vector_ic_done_big_blue = 0x7f080353;
    public static int vector_ic_email = 0x7f080354;
    public static int vector_ic_location = 0x7f080355;
    public static int vector_ic_mandatory_red = 0x7f080356;
    public static int vector_ic_more_white = 0x7f080357;
    public static int vector_ic_phone = 0x7f08035e;
    public static int vector_ic_play_64px = 0x7f08035f;
    public static int vector_ic_play_arrow_36px = 0x7f080360;
    public static int vector_ic_play_arrow_white_24px = 0x7f080361;
    public static int vector_ic_play_circle_white_24px = 0x7f080362;
    public static int vector_ic_profile_baugewerbe = 0x7f080363;
    public static int vector_ic_profile_default = 0x7f080364;
    public static int vector_ic_profile_elektriker = 0x7f080365;
    public static int vector_ic_profile_garten = 0x7f080366;
    public static int vector_ic_profile_industrie = 0x7f080367;
    public static int vector_ic_profile_metallbauer = 0x7f080368;
    public static int vector_ic_profile_sanitaer = 0x7f080369;
    public static int vector_ic_profile_schreiner = 0x7f08036a;
    public static int vector_ic_rainclouds = 0x7f08036d;
    public static int vector_ic_record_grey_64px = 0x7f08036e;
    public static int vector_ic_record_red_64px = 0x7f08036f;
    public static int vector_ic_record_white_24px = 0x7f080370;
    public static int vector_ic_remove_circle = 0x7f080373;
    public static int vector_ic_report_archive = 0x7f080376;
    public static int vector_ic_report_profile_blue = 0x7f080377;
    public static int vector_ic_select_doc = 0x7f080378;
    public static int vector_ic_sort_grey = 0x7f080379;
    public static int vector_ic_stop_24px = 0x7f08037a;
    public static int vector_ic_stop_64px = 0x7f08037b;
    public static int vector_ic_sun = 0x7f08037c;
    public static int vector_ic_temp_high = 0x7f08037d;
    public static int vector_ic_temp_low = 0x7f08037e;
    public static int vector_ic_temp_middle = 0x7f08037f;
    public static int vector_ic_tutorial_arrow = 0x7f08038a;
    public static int vector_ic_tutorial_arrow_angle_draw = 0x7f08038b;
    public static int vector_ic_tutorial_autosuggest = 0x7f08038c;
    public static int vector_ic_tutorial_place_arrow = 0x7f08038d;
    public static int vector_ic_tutorial_pressandhold = 0x7f08038e;
    public static int vector_ic_tutorial_rotate = 0x7f08038f;
    public static int vector_ic_tutorial_sign = 0x7f080390;
    public static int vector_ic_tutorial_simpletap = 0x7f080391;
    public static int vector_ic_tutorial_tap_to_edit = 0x7f080392;
    public static int vector_ic_units_hide = 0x7f080393;
    public static int vector_ic_wind_high = 0x7f080394;
    public static int vector_ic_wind_low = 0x7f080395;
    public static int vector_ic_wind_middle = 0x7f080396;
    public static int vector_ic_zoom = 0x7f080397;
    /**
     * The previous field ends at 0x7f080397 and this one starts at 0x7f0803b4, so 28 indices
     * (0x398 through 0x3b3) separate the two neighbours.
     */
    public static int vector_new_add_white = 0x7f0803b4;
    public static int vector_new_checkmark_white = 0x7f0803ba;
    public static int vector_new_delete_basket = 0x7f0803bc;
    public static int vector_new_edit_48 = 0x7f0803c1;
    public static int vector_new_export_42 = 0x7f0803c3;
    public static int vector_new_export_blue = 0x7f0803c4;
    public static int vector_new_folder = 0x7f0803c5;
    public static int vector_new_folder_48 = 0x7f0803c6;
    public static int vector_new_help_42 = 0x7f0803ca;
    public static int vector_new_help_grey = 0x7f0803cb;
    public static int vector_new_logout = 0x7f0803d2;
    public static int vector_new_photo = 0x7f0803d5;
    public static int vector_new_photo_48 = 0x7f0803d6;
    public static int vector_new_refresh = 0x7f0803d7;
    public static int vector_new_search = 0x7f0803e0;
    public static int vector_new_settings_48 = 0x7f0803e3;
    public static int vector_new_settings_grey = 0x7f0803e4;
    /**
     * Selected and unselected variants alternate on consecutive indices from 0x3ef to 0x3f8. In
     * this layout the selected ID for rating r is 0x7f0803ef + 2(r − 1), and the unselected ID is
     * one more. For example, r = 4 gives 0x7f0803f5 (selected) and 0x7f0803f6 (unselected),
     * matching the two fields below.
     */
    public static int vector_rating_1_selected = 0x7f0803ef;
    public static int vector_rating_1_unselected = 0x7f0803f0;
    public static int vector_rating_2_selected = 0x7f0803f1;
    public static int vector_rating_2_unselected = 0x7f0803f2;
    public static int vector_rating_3_selected = 0x7f0803f3;
    public static int vector_rating_3_unselected = 0x7f0803f4;
    public static int vector_rating_4_selected = 0x7f0803f5;
    public static int vector_rating_4_unselected = 0x7f0803f6;
    public static int vector_rating_5_selected = 0x7f0803f7;
    public static int vector_rating_5_unselected = 0x7f0803f8;
    public static int vector_remove_from_folder = 0x7f0803fd;
    public static int vector_service_center = 0x7f080401;
    public static int vector_spare_parts = 0x7f080403;
    public static int vector_ss_building_doc = 0x7f080405;
    public static int vector_ss_guarantee = 0x7f080406;
    public static int vector_ss_ic_community = 0x7f080407;
    public static int vector_ss_ic_data_protection = 0x7f080408;
    public static int vector_ss_ic_ecenter = 0x7f080409;
    public static int vector_ss_ic_feedback = 0x7f08040a;
    public static int vector_ss_ic_home_white_24px = 0x7f08040b;
    public static int vector_ss_ic_legal_notice = 0x7f08040c;
    public static int vector_ss_ic_membership = 0x7f08040d;
    public static int vector_ss_ic_news = 0x7f08040e;
    public static int vector_ss_ic_privacy_policy = 0x7f08040f;
    public static int vector_ss_ic_protection_data = 0x7f080410;
    public static int vector_ss_ic_repair_collection = 0x7f080411;
    public static int vector_ss_ic_settings_blue = 0x7f080412;
    public static int vector_ss_ic_warranty_login = 0x7f080413;
    public static int vector_ss_ic_warranty_logout = 0x7f080414;
    public static int vector_ss_measurement_camera = 0x7f080415;
    public static int vector_ss_more_pro_apps = 0x7f080416;
    public static int vector_ss_my_tools = 0x7f080417;
    public static int vector_ss_phase_out_export = 0x7f080418;
    public static int vector_ss_power_tools_accessories = 0x7f080419;
    public static int vector_ss_pro_deals = 0x7f08041a;
    public static int vector_ss_rapport_sheet = 0x7f08041b;
    public static int vector_ss_service = 0x7f08041c;
    public static int vector_ss_unit_converter = 0x7f08041d;
    /**
     * The three page fields map page p to 0x7f08041e + p, so p = 2 gives 0x7f080420. p = 3 would
     * give 0x7f080421, which no field here names; bound any index by the number of page fields.
     */
    public static int vector_startup_tutorial_page_0 = 0x7f08041e;
    public static int vector_startup_tutorial_page_1 = 0x7f08041f;
    public static int vector_startup_tutorial_page_2 = 0x7f080420;
    /**
     * The nine indicator fields run without a break from 0x425 to 0x42d, in alphabetical order of
     * their suffixes, so the position of a variant in the run does not match any size or colour
     * order.
     */
    public static int view_pager_indicator_circle = 0x7f080425;
    public static int view_pager_indicator_circle_active = 0x7f080426;
    public static int view_pager_indicator_circle_active_big = 0x7f080427;
    public static int view_pager_indicator_circle_active_white = 0x7f080428;
    public static int view_pager_indicator_circle_alternate = 0x7f080429;
    public static int view_pager_indicator_circle_blue = 0x7f08042a;
    public static int view_pager_indicator_circle_inactive = 0x7f08042b;
    public static int view_pager_indicator_circle_inactive_small = 0x7f08042c;
    public static int view_pager_indicator_circle_white = 0x7f08042d;
    /**
     * The three fields from here sit at 0x431 to 0x433, and the next field follows at 0x434.
     * Stepping one past the third (0x7f080433 + 1) therefore yields 0x7f080434, the ID of
     * visual_accessories, a resource outside this group.
     */
    public static int vis_tut1 = 0x7f080431;
    public static int vis_tut2 = 0x7f080432;
    public static int vis_tut3 = 0x7f080433;
    public static int visual_accessories = 0x7f080434;
    /**
     * This is the highest drawable value, index 0x435 (1077). The lowest is 0x79 (121), so the 316
     * fields spread across 957 possible indices.
     */
    public static int visual_power_tools = 0x7f080435;

    /**
     * The private constructor blocks instantiation from other classes. With only static fields
     * there is no per-instance state to set up.
     */
    private R$drawable() {}
}
