package de.veldalin.bosch.toolbox2.boschdevice;

/**
 * Holder for two groups of static int fields, one per nested class. It has no methods, so any
 * behavior tied to these values lives with whatever code reads them.
 */
public final class AppResources {

    /**
     * Each field here is a public static int, not a final one. The values are therefore not
     * compile-time constants. They cannot be used as switch case labels, and callers read them at
     * run time rather than having them inlined. Any code can also reassign them, and that changes
     * what every later reader sees.
     */
    public static final class dimen {

        /**
         * Values rise in declaration order, which is alphabetical by name. They are not
         * contiguous, though: 2131165267 is followed by 2131165272, and 2131165391 by 2131166048.
         * Don't derive a field's value by adding an offset to its neighbor.
         */
        public static int activity_horizontal_margin = 2131165266;
        public static int activity_vertical_margin = 2131165267;

        /**
         * All values in this class fall between 2131165266 and 2131166325. Every value in drawable
         * starts at 2131230850 or above, so no number appears in both classes.
         */
        public static int button_corner_radius = 2131165272;

        public static int carousel_mode_height = 2131165278;
        public static int carousel_mode_width = 2131165279;

        public static int control_side_padding = 2131165288;

        public static int control_side_small_padding = 2131165289;

        public static int dialog_timer_activity_margin_right_left = 2131165343;
        public static int dialog_timer_activity_margin_top_bottom = 2131165344;
        public static int dimen_bb_tutorial_icons = 2131165346;
        public static int dimen_image = 2131165347;
        public static int dimen_large_recycler_view_modes = 2131165348;
        public static int dimen_rpm_level_icon = 2131165349;
        public static int dimen_screw_max_height = 2131165350;
        public static int dimen_screw_max_width = 2131165351;
        public static int dimen_small_recycler_view_modes = 2131165352;


        public static int floodlight_interval_button_max_width = 2131165360;
        public static int floodlight_timer_button_max_width = 2131165361;

        public static int height_reaction_button = 2131165367;

        public static int image_height = 2131165385;

        /**
         * The value is not the size the name might suggest. 2131165390 is an identifier for a
         * margin, not a length.
         */
        public static int large_margin = 2131165390;

        /**
         * Left and right pane weights sit in this class alongside the margins and paddings. Their
         * values are the same kind of int identifier as the rest and do not carry the weight
         * itself.
         */
        public static int left_pane_weight = 2131165391;

        public static int medium_text_size = 2131166048;

        /**
         * The dp figure in the name does not appear in the value. padding_10dp is 2131166262, not
         * 10. padding_10dp and padding_14dp are two apart (2131166262, 2131166264), so the padding
         * sizes cannot be computed from one another.
         */
        public static int padding_10dp = 2131166262;

        public static int padding_14dp = 2131166264;

        public static int padding_16dp = 2131166265;

        public static int padding_24dp = 2131166266;

        public static int padding_32dp = 2131166267;

        public static int padding_content_areas = 2131166268;

        public static int padding_reaction_button_custom = 2131166269;

        public static int padding_reaction_button_predefined = 2131166270;

        public static int padding_reaction_text = 2131166271;

        public static int right_pane_weight = 2131166293;

        public static int small_padding = 2131166296;

        public static int spec_item_max_height = 2131166297;

        public static int spec_item_min_height = 2131166298;

        public static int tab_gap = 2131166303;

        public static int tablet_dialog_activity_margin_left_right = 2131166305;

        public static int tablet_dialog_activity_margin_top_bottom = 2131166306;

        public static int tool_status_text_margin = 2131166310;

        public static int tool_status_thumbnail_margin = 2131166311;

        public static int view_divider_height = 2131166323;

        public static int view_item_help_height = 2131166324;

        public static int view_item_min_height = 2131166325;

        /**
         * The private constructor means the class cannot be instantiated from outside. It is only
         * a namespace for the static fields above.
         */
        private dimen() {
        }
    }

    /**
     * Same layout as dimen: mutable public static ints, ascending in alphabetical order of name,
     * with gaps. Examples are 2131230852 to 2131230854 and 2131230873 to 2131230875. Every value
     * shown is distinct, so no two names share an identifier.
     */
    public static final class drawable {

        public static int bg_action_button_selector = 2131230850;

        public static int bg_action_button_selector_enable = 2131230851;

        public static int bg_badge = 2131230852;

        public static int bg_button_blue_selector = 2131230854;

        public static int bg_button_expand_selector = 2131230855;

        public static int bg_button_gray = 2131230856;

        public static int bg_button_reaction = 2131230857;

        public static int bg_button_reaction_selected = 2131230858;

        public static int bg_button_reaction_selector = 2131230859;

        public static int bg_button_red_selector = 2131230860;

        public static int bg_button_white = 2131230861;

        public static int bg_button_white_pressed = 2131230862;

        public static int bg_button_white_selector = 2131230863;

        public static int bg_dialog_help_info = 2131230864;

        public static int bg_disabled_action_button_selector = 2131230865;

        public static int bg_header_new = 2131230866;

        public static int bg_item = 2131230867;

        public static int bg_mode_custom = 2131230868;

        public static int bg_round_white_background = 2131230870;

        public static int bg_selected_item = 2131230873;

        public static int bg_shadow_gradient_right = 2131230875;

        public static int bg_shadow_gradient_top = 2131230876;

        public static int bosch_forward_right = 2131230880;

        /**
         * Order follows the name string, not the capacity in it. core_18v_12ah (2131230920) comes
         * before core_18v_4ah (2131230921) because "12" sorts before "4". Don't assume a higher
         * value means a larger capacity. The same holds for procore_18v_12ah through
         * procore_18v_8ah below.
         */
        public static int core_18v_12ah = 2131230920;

        public static int core_18v_4ah = 2131230921;

        public static int core_18v_8ah = 2131230922;

        public static int divider = 2131230931;

        public static int divider_light = 2131230934;

        public static int drawable_black_rectangle = 2131230935;

        public static int drawable_black_rectangle_with_stroke = 2131230936;

        public static int drawable_transparent_rectangle_with_stroke = 2131230937;

        public static int eneracer_18v_6_3ah = 2131230938;

        public static int gba_18v_5ah = 2131230947;

        /**
         * Not every header_ name has a thumb_ name with the same suffix, or the reverse.
         * header_gal_18v_160_c_core has no thumb_ partner, and thumb_glm_50_c has no header_
         * partner. Swapping the prefix on a name is not guaranteed to reach an existing field.
         */
        public static int header_gal_18v_160_c = 2131230955;

        public static int header_gal_18v_160_c_core = 2131230956;

        public static int header_gas_18v_12_mc = 2131230957;

        public static int header_gbh_187_li = 2131230958;

        public static int header_gbh_187_li_one_chuck = 2131230959;

        public static int header_gbh_18v_28_c = 2131230960;

        public static int header_gbh_18v_28_c_cf = 2131230961;

        public static int header_gbh_18v_28_c_rna = 2131230962;

        public static int header_gbh_18v_28_cf = 2131230963;

        public static int header_gbh_18v_28_dc = 2131230964;

        public static int header_gbh_18v_34_cf = 2131230965;

        public static int header_gbh_18v_36 = 2131230966;

        public static int header_gbh_18v_36_c_rna = 2131230967;

        public static int header_gbh_18v_45 = 2131230968;

        public static int header_gbh_18v_45_c_rna = 2131230969;

        public static int header_gbh_24_c = 2131230970;

        public static int header_gbh_24_cn = 2131230971;

        public static int header_gbh_40_c_pro = 2131230972;

        public static int header_gbh_40_c_rna = 2131230973;

        public static int header_gcm_18v_12_c = 2131230974;

        public static int header_gcm_18v_216_dc = 2131230975;

        public static int header_gcm_18v_305_gdc = 2131230976;

        public static int header_gcs_18v_23_lc = 2131230977;

        public static int header_gdr_1860_c = 2131230978;

        public static int header_gdr_18v_1950_c = 2131230979;

        public static int header_gdr_18v_200_c = 2131230980;

        public static int header_gdr_18v_220_1950_c = 2131230981;

        public static int header_gdr_18v_220_c = 2131230982;

        public static int header_gdr_210_c = 2131230983;

        public static int header_gds_1000_c = 2131230984;

        public static int header_gds_1050_hc = 2131230985;

        public static int header_gds_1860_c = 2131230986;

        public static int header_gds_18v_1180_c = 2131230987;

        public static int header_gds_18v_1600_hc = 2131230988;

        public static int header_gds_18v_200_c = 2131230989;

        public static int header_gds_18v_230_c = 2131230990;

        public static int header_gds_18v_320_c = 2131230991;

        public static int header_gds_18v_330_c = 2131230992;

        public static int header_gds_18v_330_hc = 2131230993;

        public static int header_gds_18v_450 = 2131230994;

        public static int header_gds_210_c = 2131230995;

        public static int header_gds_740_c = 2131230996;

        public static int header_gds_770_c = 2131230997;

        public static int header_gdx_1860_c = 2131230998;

        public static int header_gdx_18v_200_c = 2131230999;

        public static int header_gdx_210_c = 2131231000;

        public static int header_ggs_18v_10_slc = 2131231001;

        public static int header_gks_18v_c = 2131231002;

        public static int header_gks_18v_gc = 2131231003;

        public static int header_gkt_18v = 2131231004;

        public static int header_gli_18v_10000_c = 2131231005;

        public static int header_gli_18v_1200_c = 2131231006;

        public static int header_gli_18v_1900_c = 2131231007;

        public static int header_gli_18v_4000_c = 2131231008;

        public static int header_grg_18v_16_c = 2131231009;

        public static int header_grg_18v_3600_c = 2131231010;

        public static int header_gsb_18v_1330_c = 2131231011;

        public static int header_gsb_18v_150_c = 2131231012;

        public static int header_gsb_18v_800_c = 2131231013;

        public static int header_gsb_18v_90_c = 2131231014;

        public static int header_gsr_18v_1330_c = 2131231015;

        public static int header_gsr_18v_150_c = 2131231016;

        public static int header_gsr_18v_60_fc = 2131231017;

        public static int header_gsr_18v_800_c = 2131231018;

        public static int header_gsr_18v_800_fc = 2131231019;

        public static int header_gsr_18v_90_c = 2131231020;

        public static int header_gsr_18v_90_fc = 2131231021;

        public static int header_gst_18v_155_bc = 2131231022;

        public static int header_gst_18v_155_sc = 2131231023;

        public static int header_gws_18v_15_c = 2131231024;

        public static int header_gws_18v_15_psc = 2131231025;

        public static int header_gws_18v_15_sc = 2131231026;

        public static int header_gws_18v_180pc = 2131231027;

        public static int header_gwx_18v_10_c = 2131231028;

        public static int header_gwx_18v_10_pc = 2131231029;

        public static int header_gwx_18v_10_psc = 2131231030;

        public static int header_gwx_18v_10_sc = 2131231031;

        public static int header_gwx_18v_15_c = 2131231032;

        public static int header_gwx_18v_15_sc = 2131231033;

        public static int header_gwx_18v_15psc = 2131231034;

        /**
         * The header_virgo_hdpi variant exists only for this entry. No other header_ name carries
         * a density suffix.
         */
        public static int header_proxima = 2131231035;

        public static int header_virgo = 2131231036;

        public static int header_virgo_hdpi = 2131231037;

        public static int hmi_mode_a = 2131231038;

        public static int hmi_mode_b = 2131231039;

        /**
         * Icon names are grouped by prefix, and each group's values are contiguous only where the
         * names are adjacent. ic_add_circle is 2131231051 but ic_app_levelling_remote is
         * 2131231053.
         */
        public static int ic_add_circle = 2131231051;

        public static int ic_app_levelling_remote = 2131231053;

        public static int ic_app_measure_on = 2131231054;

        public static int ic_app_thermal = 2131231055;

        public static int ic_arrow_down = 2131231057;

        public static int ic_big_light = 2131231063;

        public static int ic_big_light_dim_high = 2131231064;

        public static int ic_big_light_dim_low = 2131231065;

        public static int ic_big_light_on = 2131231066;

        public static int ic_clear_text = 2131231076;

        public static int ic_connected_state = 2131231079;

        public static int ic_help_battery_segment = 2131231082;

        public static int ic_help_info = 2131231083;

        public static int ic_item_tool_authorized = 2131231085;

        public static int ic_item_tool_locked = 2131231086;

        public static int ic_legal = 2131231088;

        public static int ic_legal_circle = 2131231089;

        /**
         * Each light icon comes in an _18 and a _24 form with consecutive values.
         * ic_light_dim_high_small_18 is 2131231090 and its _24 partner is 2131231091. For the four
         * states shown, the _24 value is always the _18 value plus 1.
         */
        public static int ic_light_dim_high_small_18 = 2131231090;

        public static int ic_light_dim_high_small_24 = 2131231091;

        public static int ic_light_dim_low_small_18 = 2131231092;

        public static int ic_light_dim_low_small_24 = 2131231093;

        public static int ic_light_off_state_small_18 = 2131231094;

        public static int ic_light_off_state_small_24 = 2131231095;

        public static int ic_light_on_small_18 = 2131231096;

        public static int ic_light_on_small_24 = 2131231097;

        public static int ic_locked = 2131231098;

        public static int ic_locked_active = 2131231099;

        public static int ic_locked_inactive = 2131231100;

        public static int ic_material_aluminium = 2131231104;

        public static int ic_material_pvc = 2131231105;

        public static int ic_material_wood = 2131231106;

        public static int ic_menu_add_tool = 2131231107;

        public static int ic_menu_authorize = 2131231108;

        public static int ic_menu_cancel = 2131231109;

        public static int ic_menu_empty = 2131231110;

        public static int ic_menu_ok = 2131231111;

        public static int ic_menu_tool_locked = 2131231112;

        public static int ic_power = 2131231122;

        public static int ic_protection_data = 2131231123;

        public static int ic_rssi = 2131231124;

        public static int ic_selector_big_light_off_state = 2131231126;

        public static int ic_small_timer = 2131231127;

        public static int ic_stat_floodlight = 2131231128;

        /**
         * The alert and warning groups do not match one-to-one. ic_tool_alert_impact_control and
         * ic_tool_alert_old have no ic_tool_warning_ counterpart. Mapping an alert name to a
         * warning name by prefix can therefore miss.
         */
        public static int ic_tool_alert = 2131231129;

        public static int ic_tool_alert_battery_low = 2131231130;

        public static int ic_tool_alert_battery_overheated = 2131231131;

        public static int ic_tool_alert_electronic_overheated = 2131231132;

        public static int ic_tool_alert_impact_control = 2131231133;

        public static int ic_tool_alert_motor_overheated = 2131231134;

        public static int ic_tool_alert_old = 2131231135;

        public static int ic_tool_lock_edit = 2131231136;

        public static int ic_tool_notification_kickback_control_activated = 2131231137;

        public static int ic_tool_notification_restart_protection_activated = 2131231138;

        /**
         * Four warning icons follow, each with an alert icon of the same suffix above:
         * battery_low, battery_overheated, electronic_overheated and motor_overheated.
         */
        public static int ic_tool_warning_battery_low = 2131231139;

        public static int ic_tool_warning_battery_overheated = 2131231140;

        public static int ic_tool_warning_electronic_overheated = 2131231141;

        public static int ic_tool_warning_motor_overheated = 2131231142;

        public static int placeholder = 2131231235;

        public static int procore_18v_12ah = 2131231239;

        public static int procore_18v_4ah = 2131231240;

        public static int procore_18v_55ah = 2131231241;

        public static int procore_18v_7ah = 2131231242;

        public static int procore_18v_8ah = 2131231243;

        public static int seek_bar_bg = 2131231267;

        public static int seek_bar_selector_text_color = 2131231268;

        public static int seek_bar_thumb = 2131231269;

        public static int seek_bar_tick = 2131231270;

        public static int seek_bar_tick_grey = 2131231271;

        public static int selectable_background = 2131231282;

        /**
         * The six numbered speed-level selectors are consecutive, from 2131231283 for level 1 to
         * 2131231288 for level 6. So level n is selector_1_speed_level + (n - 1); level 4 gives
         * 2131231283 + 3 = 2131231286. That only holds for n from 1 to 6.
         */
        public static int selector_1_speed_level = 2131231283;

        public static int selector_2_speed_level = 2131231284;

        public static int selector_3_speed_level = 2131231285;

        public static int selector_4_speed_level = 2131231286;

        public static int selector_5_speed_level = 2131231287;

        public static int selector_6_speed_level = 2131231288;

        public static int selector_action_authorize = 2131231289;

        public static int selector_action_change_pin = 2131231290;

        public static int selector_action_lock = 2131231291;

        public static int selector_action_unlock = 2131231292;

        /**
         * This un-numbered selector is 2131231302, not 2131231289. Adding 6 to
         * selector_1_speed_level does not reach it; 2131231289 is selector_action_authorize.
         */
        public static int selector_speed_level = 2131231302;

        public static int selector_tool_lock_locked = 2131231304;

        public static int selector_tool_lock_unlocked = 2131231305;

        /**
         * The selector_vector_ values skip several numbers, for example 2131231311 to 2131231315
         * and 2131231324 to 2131231328. They are not a dense range.
         */
        public static int selector_vector_authorized = 2131231311;

        public static int selector_vector_charging_complete_tone = 2131231315;

        public static int selector_vector_charging_modes = 2131231316;

        public static int selector_vector_charging_status = 2131231317;

        public static int selector_vector_ic_clear_text = 2131231321;

        /**
         * The three next-day selectors are consecutive: plain 2131231322, blue 2131231323 and
         * disabled 2131231324.
         */
        public static int selector_vector_ic_next_day = 2131231322;

        public static int selector_vector_ic_next_day_blue = 2131231323;

        public static int selector_vector_ic_next_day_disabled = 2131231324;

        public static int selector_vector_not_authorized = 2131231328;

        public static int selector_vector_register_tool = 2131231333;

        public static int selector_vector_repair_collection = 2131231334;

        public static int selector_vector_settings_adjustment = 2131231336;

        public static int shape_circle_with_grey_border = 2131231342;

        /**
         * thumb_ names cover more models than header_ names. Some also name several models at
         * once, such as thumb_gds_1000_1050_770_740 and thumb_gdx_gdr. A model may have both a
         * shared and a single-model thumb, for example thumb_gds_1000_1050_770_740 next to
         * thumb_gds_1000_c.
         */
        public static int thumb_gal_18v_160_c = 2131231345;

        public static int thumb_gas_18v_12_mc = 2131231346;

        public static int thumb_gas_18v_12_mc_elo = 2131231347;

        public static int thumb_gbh_187_li = 2131231348;

        public static int thumb_gbh_187_li_one_chuck = 2131231349;

        public static int thumb_gbh_18v_28_c = 2131231350;

        public static int thumb_gbh_18v_28_c_rna = 2131231351;

        public static int thumb_gbh_18v_28_cf = 2131231352;

        public static int thumb_gbh_18v_28_cf_elo = 2131231353;

        public static int thumb_gbh_18v_28_dc = 2131231354;

        public static int thumb_gbh_18v_28_dc_elo = 2131231355;

        public static int thumb_gbh_18v_28_dc_rna = 2131231356;

        public static int thumb_gbh_18v_28_dc_sao = 2131231357;

        public static int thumb_gbh_18v_34 = 2131231358;

        public static int thumb_gbh_18v_34_cf_cq = 2131231359;

        public static int thumb_gbh_18v_34_cq = 2131231360;

        public static int thumb_gbh_18v_36 = 2131231361;

        public static int thumb_gbh_18v_36_c_rna = 2131231362;

        public static int thumb_gbh_18v_45 = 2131231363;

        public static int thumb_gbh_18v_45_c_rna = 2131231364;

        public static int thumb_gbh_36 = 2131231365;

        public static int thumb_gbh_40_c_pro = 2131231366;

        public static int thumb_gbh_40_c_pro_rna = 2131231367;

        public static int thumb_gbh_40_c_rna = 2131231368;

        /**
         * thumb_gcl2_50_cg sorts before thumb_gcl_100_80_c because '2' comes before '_' in
         * character order. Alphabetical here means plain character comparison, and the values
         * follow that order.
         */
        public static int thumb_gcl2_50_cg = 2131231369;

        public static int thumb_gcl_100_80_c = 2131231370;

        public static int thumb_gcl_100_80_cg = 2131231371;

        public static int thumb_gcl_2_50_c = 2131231372;

        public static int thumb_gcm_18v_12_gdc = 2131231373;

        public static int thumb_gcm_18v_216_dc = 2131231374;

        public static int thumb_gcm_18v_305_gdc = 2131231375;

        public static int thumb_gcs_18v_23_lc = 2131231376;

        public static int thumb_gdr_1860_c = 2131231377;

        public static int thumb_gdr_18v_1950_c = 2131231378;

        public static int thumb_gdr_18v_200_c = 2131231379;

        public static int thumb_gdr_18v_220_1950_c_elo = 2131231380;

        public static int thumb_gdr_18v_220_c = 2131231381;

        public static int thumb_gdr_210_c = 2131231382;

        public static int thumb_gdr_210_gdx_1860 = 2131231383;

        public static int thumb_gds_1000_1050_770_740 = 2131231384;

        public static int thumb_gds_1000_c = 2131231385;

        public static int thumb_gds_1050_hc = 2131231386;

        public static int thumb_gds_1600_1180_18v_hc_elo = 2131231387;

        public static int thumb_gds_1860_c = 2131231388;

        public static int thumb_gds_18v_1180_c = 2131231389;

        public static int thumb_gds_18v_1600_hc = 2131231390;

        public static int thumb_gds_18v_200_c = 2131231391;

        public static int thumb_gds_18v_230_320_330_c_hc_elo = 2131231392;

        public static int thumb_gds_18v_230_c = 2131231393;

        public static int thumb_gds_18v_320_c = 2131231394;

        public static int thumb_gds_18v_330_c = 2131231395;

        public static int thumb_gds_18v_330_hc = 2131231396;

        public static int thumb_gds_18v_450_hc = 2131231397;

        public static int thumb_gds_18v_450_pc = 2131231398;

        public static int thumb_gds_210_c = 2131231399;

        public static int thumb_gds_450_330_c_pc_hc = 2131231400;

        public static int thumb_gds_740_c = 2131231401;

        public static int thumb_gds_770_c = 2131231402;

        public static int thumb_gdx_1860_c = 2131231403;

        public static int thumb_gdx_18v_200_c = 2131231404;

        public static int thumb_gdx_210_c = 2131231405;

        public static int thumb_gdx_gdr = 2131231406;

        public static int thumb_ggs_18v_10_slc = 2131231407;

        public static int thumb_ggs_gws_c_pc_lc_plc = 2131231408;

        public static int thumb_gis_1000_c = 2131231409;

        public static int thumb_gis_1000_c2 = 2131231410;

        public static int thumb_gks_18v_68_gc = 2131231411;

        public static int thumb_gkt_18v_52_gc = 2131231412;

        public static int thumb_gli_18v_10000_c = 2131231413;

        public static int thumb_gli_18v_1200_c = 2131231414;

        public static int thumb_gli_18v_1900_c = 2131231415;

        public static int thumb_gli_18v_4000_c = 2131231416;

        public static int thumb_gll3_330_c = 2131231417;

        public static int thumb_gll3_330_cg = 2131231418;

        public static int thumb_gll3_80_c = 2131231419;

        public static int thumb_gll3_80_cg = 2131231420;

        public static int thumb_glm_100_25_c = 2131231421;

        public static int thumb_glm_100_c = 2131231422;

        public static int thumb_glm_120_c = 2131231423;

        public static int thumb_glm_150_27_c = 2131231424;

        public static int thumb_glm_150_c = 2131231425;

        public static int thumb_glm_165_27c = 2131231426;

        public static int thumb_glm_165_27cg = 2131231427;

        public static int thumb_glm_400_c = 2131231428;

        public static int thumb_glm_400_cl = 2131231429;

        public static int thumb_glm_50_27_c = 2131231430;

        public static int thumb_glm_50_27_cg = 2131231431;

        public static int thumb_glm_50_c = 2131231432;

        public static int thumb_grg_18v_16_3600_elo = 2131231433;

        public static int thumb_grg_18v_16_c = 2131231434;

        public static int thumb_grg_18v_3600_c = 2131231435;

        public static int thumb_grl_4000_80_ch = 2131231436;

        public static int thumb_grl_4000_80_chv = 2131231437;

        public static int thumb_grl_4000_90_chvg = 2131231438;

        public static int thumb_grl_600_chv = 2131231439;

        public static int thumb_grl_600_chv_ap = 2131231440;

        public static int thumb_grl_650_chvg = 2131231441;

        public static int thumb_gsb_18v_1330_c = 2131231442;

        public static int thumb_gsb_18v_150_c = 2131231443;

        public static int thumb_gsb_18v_800_c = 2131231444;

        public static int thumb_gsb_18v_90_c = 2131231445;

        public static int thumb_gsr_18v_1330_c = 2131231446;

        public static int thumb_gsr_18v_150_c = 2131231447;

        public static int thumb_gsr_18v_60_fc = 2131231448;

        public static int thumb_gsr_18v_800_c = 2131231449;

        public static int thumb_gsr_18v_800_fc = 2131231450;

        public static int thumb_gsr_18v_90_c = 2131231451;

        public static int thumb_gsr_18v_90_fc = 2131231452;

        public static int thumb_gsr_gsb_150_1330_c = 2131231453;

        public static int thumb_gsrb_18v_800_fc_elo = 2131231454;

        public static int thumb_gst_155_60_bc_elo = 2131231455;

        public static int thumb_gst_155_60_sc_elo = 2131231456;

        public static int thumb_gst_18v_155_bc = 2131231457;

        public static int thumb_gst_18v_155_sc = 2131231458;

        public static int thumb_gws_18v_15_c = 2131231459;

        public static int thumb_gws_18v_15_psc = 2131231460;

        public static int thumb_gws_18v_15_sc = 2131231461;

        public static int thumb_gws_18v_180_pc = 2131231462;

        public static int thumb_gws_c_pc = 2131231463;

        public static int thumb_gws_sc_psc = 2131231464;

        public static int thumb_gwx_18v_10_c = 2131231465;

        public static int thumb_gwx_18v_10_pc = 2131231466;

        public static int thumb_gwx_18v_10_psc = 2131231467;

        public static int thumb_gwx_18v_10_sc = 2131231468;

        public static int thumb_gwx_18v_15_c = 2131231469;

        public static int thumb_gwx_18v_15_psc = 2131231470;

        public static int thumb_gwx_18v_15_sc = 2131231471;

        /**
         * thumb_proxima is the last field and the highest value in the class, 2131231472. A
         * header_proxima also exists, at 2131231035.
         */
        public static int thumb_proxima = 2131231472;
    }
}
