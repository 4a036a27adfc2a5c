package de.veldalin.bosch.toolbox2.boschdevice;

// Resource identifiers for array, attr, bool and color entries.
public final class AppResources {

    /**
     * The constructor is private so this class can never be instantiated; it only groups the
     * nested identifier classes.
     */
    private AppResources() {
    }

    /**
     * Every identifier in this class starts with 0x7f03, the type group used for array entries.
     * Pass them only to array getters such as Resources.getStringArray or obtainTypedArray,
     * because a getter for another resource type expects an identifier of its own type.
     */
    public static final class array {
        /**
         * These fields are public static but not final, so they are not compile-time constants.
         * They cannot be used as switch case labels, and callers read the current field value at
         * run time rather than an inlined number. Worked number: 0x7f030000 is 2130903040 in
         * decimal, which is what shows up in logs or a debugger for this entry.
         */
        public static int alert_jaws_check_due_buttons_texts = 0x7f030000;
        public static int angle_c_tool_alert_descriptions = 0x7f030001;
        public static int angle_sc_tool_alert_descriptions = 0x7f030002;
        public static int angle_tool_alert_titles = 0x7f030003;
        public static int charger_alert_descriptions = 0x7f030004;
        public static int charger_alert_titles = 0x7f030005;
        public static int corded_tool_with_hmi_alerts_descriptions = 0x7f030006;
        /**
         * The values jump from 0x7f030006 to 0x7f03000d here, and the same happens in other
         * places. Identifiers are not contiguous, so never compute one from a neighbour or loop
         * over a numeric range of them; always refer to the named field.
         */
        public static int drill_tool_alert_descriptions = 0x7f03000d;
        public static int drill_tool_alert_titles = 0x7f03000e;
        public static int enhanced_visibility_help_texts_battery_tool = 0x7f03000f;
        public static int enhanced_visibility_help_texts_corded_tool = 0x7f030010;
        public static int generic_tool_alert_descriptions = 0x7f030012;
        public static int hammer_drilling_options = 0x7f030013;
        public static int help_overlay_general_remarks_metal = 0x7f030014;
        public static int help_overlay_general_remarks_selftapping_and_wood = 0x7f030015;
        /**
         * Within each nested class the entries are in name order, and their identifiers rise in
         * the same order (0x7f03001c here, after 0x7f030015). A name inserted between two entries
         * therefore cannot take a value that breaks this ordering.
         */
        public static int main_tab_section_titles = 0x7f03001c;
        public static int mytools_battery_health_states = 0x7f03001d;
        public static int mytools_charger_states = 0x7f03001e;
        public static int mytools_charging_modes = 0x7f03001f;
        public static int mytools_modes_percentages = 0x7f030020;
        public static int progress_bar_service_reminder_blue = 0x7f030021;
        public static int progress_bar_service_reminder_orange = 0x7f030022;
        public static int progress_bar_service_reminder_red = 0x7f030023;
        public static int proxima_maintenance_failures = 0x7f030024;
        public static int proxima_maintenance_steps = 0x7f030025;
        public static int quick_help_electronic_precision_descriptions_gbh_34_36 = 0x7f030026;
        public static int quick_help_electronic_precision_titles_blue_fire_platform = 0x7f030027;
        public static int quick_help_electronic_precision_titles_dragon_platform = 0x7f030028;
        public static int quick_help_favorite_mode_descriptions_28 = 0x7f030029;
        public static int quick_help_favorite_mode_descriptions_40_45 = 0x7f03002a;
        public static int time_interval_sections = 0x7f03002d;
        public static int time_sections = 0x7f03002e;
        public static int timer_tab_section_titles = 0x7f03002f;
        public static int tool_dialog_help_info_texts = 0x7f030030;
        public static int tool_dialog_help_info_titles = 0x7f030031;
        public static int tool_help_asc_settings_descriptions_pegasus = 0x7f030032;
        public static int tool_help_authorization_descriptions = 0x7f030033;
        public static int tool_help_chiseling_descriptions_34_36 = 0x7f030034;
        public static int tool_help_chiseling_descriptions_45 = 0x7f030035;
        public static int tool_help_eco_mode_20 = 0x7f030036;
        public static int tool_help_eco_mode_30 = 0x7f030037;
        public static int tool_help_eco_mode_lion = 0x7f030038;
        public static int tool_help_eco_mode_miter_saw = 0x7f030039;
        public static int tool_help_edit_rpm_descriptions = 0x7f03003a;
        public static int tool_help_edit_rpm_descriptions_without_confirmation = 0x7f03003b;
        public static int tool_help_edit_spm_descriptions = 0x7f03003c;
        public static int tool_help_hammer_drilling_descriptions_34_36 = 0x7f03003d;
        public static int tool_help_hammer_drilling_descriptions_45 = 0x7f03003e;
        public static int tool_help_hammer_drilling_descriptions_avatar = 0x7f03003f;
        public static int tool_help_hammer_electronic_precision_virgo = 0x7f030040;
        public static int tool_help_hmi_lock_descriptions = 0x7f030041;
        public static int tool_help_hmi_lock_subtitles = 0x7f030042;
        public static int tool_help_speed_levels_descriptions = 0x7f030043;
        public static int tool_info_baracus_gdr_titles = 0x7f030044;
        public static int tool_info_baracus_gds_titles = 0x7f030045;
        public static int tool_info_baracus_titles = 0x7f030046;
        public static int tool_info_charger_titles = 0x7f030047;
        public static int tool_info_die_grinder_slc_titles = 0x7f030048;
        public static int tool_info_die_grinder_titles = 0x7f030049;
        public static int tool_info_gws_c_titles = 0x7f03004a;
        public static int tool_info_gws_sc_titles = 0x7f03004b;
        public static int tool_info_gwx_c_titles = 0x7f03004c;
        public static int tool_info_gwx_sc_titles = 0x7f03004d;
        public static int tool_spec_baracus_plus_gdr_titles = 0x7f03004e;
        public static int tool_spec_baracus_plus_gds_titles = 0x7f03004f;
        public static int tool_spec_baracus_plus_gdx_titles = 0x7f030050;
        public static int tool_spec_baracus_two_gdr_titles = 0x7f030051;
        public static int tool_spec_beast_gws_rna_titles = 0x7f030052;
        public static int tool_spec_beast_gws_titles = 0x7f030053;
        public static int tool_spec_beast_gwx_titles = 0x7f030054;
        public static int tool_spec_beast_paddle_gws_pcl_values = 0x7f030055;
        public static int tool_spec_beast_paddle_gws_units = 0x7f030056;
        public static int tool_spec_beast_paddle_gws_values = 0x7f030057;
        public static int tool_spec_beast_paddle_gwx_psc_titles = 0x7f030058;
        public static int tool_spec_beast_paddle_gwx_psc_units = 0x7f030059;
        public static int tool_spec_beast_paddle_gwx_psc_values = 0x7f03005a;
        public static int tool_spec_beast_units = 0x7f03005b;
        public static int tool_spec_como1_drill_gsb_titles = 0x7f03005c;
        public static int tool_spec_como1_drill_gsr_titles = 0x7f03005d;
        public static int tool_spec_como1_gsr_gsb_775_975_c_units = 0x7f03005e;
        public static int tool_spec_falcon_rna_units = 0x7f03005f;
        public static int tool_spec_falcon_rna_values = 0x7f030060;
        public static int tool_spec_falcon_titles = 0x7f030061;
        public static int tool_spec_falcon_units = 0x7f030062;
        public static int tool_spec_falcon_values = 0x7f030063;
        public static int tool_spec_gas_12m_rna_units = 0x7f030064;
        public static int tool_spec_gas_12m_rna_values = 0x7f030065;
        public static int tool_spec_gas_12m_units = 0x7f030066;
        public static int tool_spec_gas_12m_values = 0x7f030067;
        public static int tool_spec_gas_titles = 0x7f030068;
        public static int tool_spec_gbh_28_avatar_titles = 0x7f030069;
        public static int tool_spec_gbh_28_c_cf_units = 0x7f03006a;
        public static int tool_spec_gbh_28_c_rna_units = 0x7f03006b;
        public static int tool_spec_gbh_28_c_rna_values = 0x7f03006c;
        public static int tool_spec_gbh_28_c_values = 0x7f03006d;
        public static int tool_spec_gbh_28_cf_values = 0x7f03006e;
        public static int tool_spec_gbh_28_rna_avatar_titles = 0x7f03006f;
        public static int tool_spec_gbh_28_rna_titles = 0x7f030070;
        public static int tool_spec_gbh_28_rna_units = 0x7f030071;
        public static int tool_spec_gbh_28_rna_values = 0x7f030072;
        public static int tool_spec_gbh_28_titles = 0x7f030073;
        public static int tool_spec_gbh_28_units = 0x7f030074;
        public static int tool_spec_gbh_28_values = 0x7f030075;
        public static int tool_spec_gbh_34_rna_titles = 0x7f030076;
        public static int tool_spec_gbh_34_rna_values = 0x7f030077;
        public static int tool_spec_gbh_34_titles = 0x7f030078;
        public static int tool_spec_gbh_34_values = 0x7f030079;
        public static int tool_spec_gbh_36_rna_titles = 0x7f03007a;
        public static int tool_spec_gbh_36_rna_values = 0x7f03007b;
        public static int tool_spec_gbh_36_titles = 0x7f03007c;
        public static int tool_spec_gbh_36_values = 0x7f03007d;
        public static int tool_spec_gbh_40_c_rna_units = 0x7f03007e;
        public static int tool_spec_gbh_40_c_units = 0x7f03007f;
        public static int tool_spec_gbh_40_c_values = 0x7f030080;
        public static int tool_spec_gbh_40_rna_values = 0x7f030081;
        public static int tool_spec_gbh_45_rna_titles = 0x7f030082;
        public static int tool_spec_gbh_45_rna_values = 0x7f030083;
        public static int tool_spec_gbh_45_titles = 0x7f030084;
        public static int tool_spec_gbh_45_values = 0x7f030085;
        public static int tool_spec_gdr_18v_1860c_values = 0x7f030086;
        public static int tool_spec_gdr_18v_1950c_units = 0x7f030087;
        public static int tool_spec_gdr_18v_1950c_values = 0x7f030088;
        public static int tool_spec_gdr_18v_210c_values = 0x7f030089;
        public static int tool_spec_gdr_18v_220c_units = 0x7f03008a;
        public static int tool_spec_gdr_18v_220c_values = 0x7f03008b;
        public static int tool_spec_gdr_gds_18v_1860c_units = 0x7f03008c;
        public static int tool_spec_gdr_gds_210c_units = 0x7f03008d;
        public static int tool_spec_gds_1000c_values = 0x7f03008e;
        public static int tool_spec_gds_1000pc_values = 0x7f03008f;
        public static int tool_spec_gds_1050hc_values = 0x7f030090;
        public static int tool_spec_gds_18v_1180c_units = 0x7f030091;
        public static int tool_spec_gds_18v_1180c_values = 0x7f030092;
        public static int tool_spec_gds_18v_1600hc_units = 0x7f030093;
        public static int tool_spec_gds_18v_1600hc_values = 0x7f030094;
        public static int tool_spec_gds_18v_1860c_values = 0x7f030095;
        public static int tool_spec_gds_18v_210c_values = 0x7f030096;
        public static int tool_spec_gds_740c_values = 0x7f030097;
        public static int tool_spec_gds_740pc_values = 0x7f030098;
        public static int tool_spec_gds_770c_values = 0x7f030099;
        public static int tool_spec_gdx_18v_1860c_units = 0x7f03009a;
        public static int tool_spec_gdx_18v_1860c_values = 0x7f03009b;
        public static int tool_spec_gdx_18v_210c_jp_values = 0x7f03009c;
        public static int tool_spec_gdx_18v_210c_units = 0x7f03009d;
        public static int tool_spec_gdx_18v_210c_values = 0x7f03009e;
        public static int tool_spec_ggs_lsc_values = 0x7f03009f;
        public static int tool_spec_gks_25_c_values = 0x7f0300a0;
        public static int tool_spec_gks_25_gc_values = 0x7f0300a1;
        public static int tool_spec_gks_68_c_values = 0x7f0300a2;
        public static int tool_spec_gks_68_gc_values = 0x7f0300a3;
        public static int tool_spec_gks_gkt_units = 0x7f0300a4;
        public static int tool_spec_gkt_205_gc_values = 0x7f0300a5;
        public static int tool_spec_gkt_52_gc_values = 0x7f0300a6;
        public static int tool_spec_gsb_110_c_titles = 0x7f0300a7;
        public static int tool_spec_gsb_110_c_units = 0x7f0300a8;
        public static int tool_spec_gsb_110_c_values = 0x7f0300a9;
        public static int tool_spec_gsb_1330_c_units = 0x7f0300aa;
        public static int tool_spec_gsb_1330_c_values = 0x7f0300ab;
        public static int tool_spec_gsb_150_c_units = 0x7f0300ac;
        public static int tool_spec_gsb_150_c_values = 0x7f0300ad;
        public static int tool_spec_gsb_775_c_values = 0x7f0300ae;
        public static int tool_spec_gsb_975_c_values = 0x7f0300af;
        public static int tool_spec_gsb_destroyer_titles = 0x7f0300b0;
        public static int tool_spec_gsr_110_c_titles = 0x7f0300b1;
        public static int tool_spec_gsr_110_c_units = 0x7f0300b2;
        public static int tool_spec_gsr_110_c_values = 0x7f0300b3;
        public static int tool_spec_gsr_1330_c_units = 0x7f0300b4;
        public static int tool_spec_gsr_1330_c_values = 0x7f0300b5;
        public static int tool_spec_gsr_150_c_units = 0x7f0300b6;
        public static int tool_spec_gsr_150_c_values = 0x7f0300b7;
        public static int tool_spec_gsr_60_fc_units = 0x7f0300b8;
        public static int tool_spec_gsr_60_fc_values = 0x7f0300b9;
        public static int tool_spec_gsr_775_c_values = 0x7f0300ba;
        public static int tool_spec_gsr_975_c_values = 0x7f0300bb;
        public static int tool_spec_gsr_destroyer_titles = 0x7f0300bc;
        public static int tool_spec_gwx_fast_grinder_values = 0x7f0300bd;
        public static int tool_spec_gwx_rna_grinder_values = 0x7f0300be;
        public static int tool_spec_gwx_slow_grinder_values = 0x7f0300bf;
        public static int tool_spec_hawkeye_gds_230_c_rna_units = 0x7f0300c0;
        public static int tool_spec_hawkeye_gds_230_c_rna_values = 0x7f0300c1;
        public static int tool_spec_hawkeye_gds_320_c_values = 0x7f0300c2;
        public static int tool_spec_hawkeye_gds_330_hc_values = 0x7f0300c3;
        public static int tool_spec_hawkeye_gds_titles = 0x7f0300c4;
        public static int tool_spec_hawkeye_gds_units = 0x7f0300c5;
        public static int tool_spec_hulk_gds_rna_units = 0x7f0300c6;
        public static int tool_spec_hulk_gds_units = 0x7f0300c7;
        public static int tool_spec_hulk_titles = 0x7f0300c8;
        public static int tool_spec_lion_foot_notes = 0x7f0300c9;
        public static int tool_spec_lion_gcm_values = 0x7f0300ca;
        public static int tool_spec_lion_keys_with_foot_notes = 0x7f0300cb;
        public static int tool_spec_lion_units = 0x7f0300cc;
        public static int tool_spec_maverick_rna_titles = 0x7f0300cd;
        public static int tool_spec_maverick_rna_units = 0x7f0300ce;
        public static int tool_spec_maverick_rna_values = 0x7f0300cf;
        public static int tool_spec_maverick_titles = 0x7f0300d0;
        public static int tool_spec_maverick_units = 0x7f0300d1;
        public static int tool_spec_maverick_values = 0x7f0300d2;
        public static int tool_spec_miter_saw_gcm_rna_units = 0x7f0300d3;
        public static int tool_spec_miter_saw_gcm_rna_values = 0x7f0300d4;
        public static int tool_spec_miter_saw_gcm_titles = 0x7f0300d5;
        public static int tool_spec_miter_saw_gcm_values = 0x7f0300d6;
        public static int tool_spec_optimus_gds_titles = 0x7f0300d7;
        public static int tool_spec_pegasus_bc_rna_values = 0x7f0300d8;
        public static int tool_spec_pegasus_bc_values = 0x7f0300d9;
        public static int tool_spec_pegasus_rna_units = 0x7f0300da;
        public static int tool_spec_pegasus_sc_rna_values = 0x7f0300db;
        public static int tool_spec_pegasus_sc_values = 0x7f0300dc;
        public static int tool_spec_pegasus_titles = 0x7f0300dd;
        public static int tool_spec_pegasus_units = 0x7f0300de;
        public static int tool_spec_proxima_low_voltage_values = 0x7f0300df;
        public static int tool_spec_proxima_titles = 0x7f0300e0;
        public static int tool_spec_proxima_units = 0x7f0300e1;
        public static int tool_spec_proxima_values = 0x7f0300e2;
        public static int tool_spec_rna_slow_grinder_values = 0x7f0300e3;
        public static int tool_spec_saj_fast_grinder_values = 0x7f0300e4;
        public static int tool_spec_sao_uni_fast_grinder_values = 0x7f0300e5;
        public static int tool_spec_saw_gks_titles = 0x7f0300e6;
        public static int tool_spec_saw_gkt_titles = 0x7f0300e7;
        public static int tool_spec_sax_saj_fast_grinder_values = 0x7f0300e8;
        public static int tool_spec_sax_uni_fast_grinder_values = 0x7f0300e9;
        public static int tool_spec_striker4_gsb_rna_titles = 0x7f0300ea;
        public static int tool_spec_striker4_gsb_rna_units = 0x7f0300eb;
        public static int tool_spec_striker4_gsb_rna_values = 0x7f0300ec;
        public static int tool_spec_striker4_gsb_titles = 0x7f0300ed;
        public static int tool_spec_striker4_gsb_units = 0x7f0300ee;
        public static int tool_spec_striker4_gsb_values = 0x7f0300ef;
        public static int tool_spec_striker4_gsr_rna_titles = 0x7f0300f0;
        public static int tool_spec_striker4_gsr_rna_units = 0x7f0300f1;
        public static int tool_spec_striker4_gsr_rna_values = 0x7f0300f2;
        public static int tool_spec_striker4_gsr_titles = 0x7f0300f3;
        public static int tool_spec_striker4_gsr_units = 0x7f0300f4;
        public static int tool_spec_striker4_gsr_values = 0x7f0300f5;
        public static int tool_spec_thor_gds_rna_units = 0x7f0300f6;
        public static int tool_spec_thor_gds_rna_values = 0x7f0300f7;
        public static int tool_spec_thor_gds_titles = 0x7f0300f8;
        public static int tool_spec_thor_gds_units = 0x7f0300f9;
        public static int tool_spec_thor_gds_values = 0x7f0300fa;
        public static int tool_spec_uni_slow_grinder_values = 0x7f0300fb;
        public static int tool_spec_virgo_rna_units = 0x7f0300fc;
        public static int tool_spec_virgo_rna_values = 0x7f0300fd;
        public static int tool_spec_virgo_titles = 0x7f0300fe;
        public static int tool_spec_virgo_units = 0x7f0300ff;
        public static int tool_spec_virgo_values = 0x7f030100;
        public static int tool_spec_xlock_c_pc_gwx_values = 0x7f030101;
        public static int tool_spec_xlock_c_pc_rna_gwx_values = 0x7f030102;
        public static int tool_spec_xlock_sc_psc_gwx_values = 0x7f030103;
        public static int tool_with_hmi_alerts_descriptions = 0x7f030104;
        public static int tools_help_contents = 0x7f030105;
        public static int tools_help_options = 0x7f030106;
        public static int tools_main_tab_section_titles = 0x7f030107;
        /**
         * A private constructor keeps this holder from being instantiated; only its static fields
         * are used.
         */
        private array() {}
    }

    /**
     * Attribute identifiers all share the 0x7f04 prefix. The low 16 bits (0x029f, 0x04cf, 0x0511,
     * 0x0578) are far apart, so an attribute identifier gives no reliable index into an attribute
     * array of its own.
     */
    public static final class attr {
        /**
         * This is an attribute identifier, not an attribute value. Resolving it to an actual
         * image, step, text or flag is done at run time through the platform's attribute lookup.
         */
        public static int image = 0x7f04029f;
        public static int step = 0x7f0404cf;
        public static int text = 0x7f040511;
        public static int tickMarkFixed = 0x7f040578;
        private attr() {}
    }

    /**
     * Boolean identifiers share the 0x7f05 prefix. The identifier never changes, but the boolean
     * it resolves to is read through Resources.getBoolean against the configuration in effect at
     * that moment. Read it again after a configuration change instead of caching it across one.
     */
    public static final class bool {
        /**
         * This is only the identifier of the flag. Whether the flag is true comes from the
         * resources at run time, not from this number.
         */
        public static int fixed_orientation = 0x7f050006;
        public static int is_720_tablet = 0x7f05000a;
        public static int is_landscape = 0x7f05000b;
        private bool() {}
    }

    /**
     * Color identifiers share the 0x7f06 prefix, and none of them is a color value. Resolve them
     * with Resources.getColor or ContextCompat.getColor before drawing. Passing the raw identifier
     * where an ARGB int is expected still compiles but paints the wrong color. Worked number:
     * black = 0x7f06002a read as ARGB gives alpha 0x7f (about 50% opacity), red 0x06, green 0x00
     * and blue 0x2a, which is a translucent dark blue rather than black.
     */
    public static final class color {
        /**
         * Each identifier is fixed for the name beside it. Code that compares colors must compare
         * resolved color ints, not these identifiers, because two different identifiers can
         * resolve to the same color.
         */
        public static int alert_inactive = 0x7f06001c;
        public static int black = 0x7f06002a;
        public static int blue = 0x7f06002b;
        public static int boschGrayColor = 0x7f06002d;
        public static int boschLightGrayColor = 0x7f06002e;
        public static int buttonColor = 0x7f06003f;
        public static int buttonColorDisabled = 0x7f060040;
        public static int buttonTextColorDisabled = 0x7f060041;
        public static int cell_item_selected_color = 0x7f060051;
        public static int colorAccent = 0x7f060052;
        public static int colorCordedPlugIn = 0x7f060053;
        public static int colorCordedPlugOut = 0x7f060054;
        public static int colorDarkBlue = 0x7f060055;
        public static int colorDisabledViewOverlay = 0x7f060056;
        public static int colorGrayReactionBorder = 0x7f060057;
        public static int colorGreenAuthorized = 0x7f060058;
        public static int colorGreenSelected = 0x7f060059;
        public static int colorGreySelected = 0x7f06005a;
        public static int colorGreyToolbar = 0x7f06005b;
        public static int colorLightInactive = 0x7f06005c;
        public static int colorLightOnActive = 0x7f06005d;
        public static int colorPrimary = 0x7f06005e;
        public static int colorPrimaryBright = 0x7f06005f;
        public static int colorPrimaryDark = 0x7f060060;
        public static int colorPrimaryDisabled = 0x7f060061;
        public static int colorPrimaryGray = 0x7f060062;
        public static int colorPrimaryGrayDark = 0x7f060063;
        public static int colorPrimaryGrayTransparent = 0x7f060064;
        public static int colorPrimaryInactive = 0x7f060065;
        public static int colorPrimaryLight = 0x7f060066;
        public static int colorPrimaryRed = 0x7f060067;
        public static int colorPrimaryRedDark = 0x7f060068;
        public static int colorPrimaryRedInactive = 0x7f060069;
        public static int colorPrimaryTransparent = 0x7f06006a;
        public static int colorRedNotAuthorized = 0x7f06006b;
        public static int colorTextDisabled = 0x7f06006c;
        public static int colorWindowBackground = 0x7f06006d;
        public static int color_bg_item = 0x7f06006f;
        public static int color_bg_reset_item = 0x7f060070;
        public static int disabled = 0x7f0600b5;
        public static int grayColor = 0x7f0600bc;
        public static int greyColor = 0x7f0600be;
        public static int grey_bar = 0x7f0600c0;
        public static int grey_disabled_view = 0x7f0600c2;
        public static int grey_divider_color = 0x7f0600c3;
        public static int icon_disabled_color = 0x7f0600c8;
        public static int inactive_item = 0x7f0600ca;
        public static int lightBlueColor = 0x7f0600cd;
        public static int lightGrayColor = 0x7f0600ce;
        public static int light_blue = 0x7f0600cf;
        /**
         * The numbering jumps here from 0x7f0600cf to 0x7f060414, which again shows that
         * neighbouring names do not have neighbouring identifiers.
         */
        public static int panes_separator = 0x7f060414;
        public static int progressBarIndicatorBlueDark = 0x7f060423;
        public static int progressBarIndicatorBlueLight = 0x7f060424;
        public static int progressBarIndicatorOrangeDark = 0x7f060425;
        public static int progressBarIndicatorOrangeLight = 0x7f060426;
        public static int progressBarIndicatorRedDark = 0x7f060427;
        public static int progressBarIndicatorRedLight = 0x7f060428;
        public static int progressBarTrack = 0x7f060429;
        public static int red = 0x7f06043e;
        /**
         * The selector_ entries are held in the same color type group (0x7f06) as plain colors.
         * How the platform resolves each entry depends on its resource definition, not on this
         * identifier.
         */
        public static int selector_blue_button_text_with_disabled_state = 0x7f060448;
        public static int selector_button_text_with_border = 0x7f060449;
        public static int selector_white_button_text_with_disabled_state = 0x7f06044b;
        public static int selector_white_text_with_disabled_state = 0x7f06044c;
        public static int speed_level_custom = 0x7f06044d;
        public static int speed_level_default = 0x7f06044e;
        public static int speed_level_grey = 0x7f06044f;
        public static int text_item = 0x7f060458;
        public static int text_unselected_color = 0x7f060459;
        public static int unknown_battery = 0x7f060465;
        public static int white = 0x7f060466;
        /**
         * A private constructor keeps this holder from being instantiated; only its static fields
         * are used.
         */
        private color() {}
    }
}
