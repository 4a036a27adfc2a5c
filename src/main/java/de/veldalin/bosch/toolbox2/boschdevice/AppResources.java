/*
 * Maps resource names to int identifiers, with one static nested holder class for each kind of
 * resource, from arrays and attributes through strings, styles and xml files. Other code reads a
 * field such as AppResources.string.save and passes the int to an Android resource lookup, which
 * returns the actual text, color, size, layout or image. There are no methods, so the only
 * behavior is static initialization: it runs separately for each nested class on the first field
 * access and stores the literals. In listing order, each holder's identifier range starts above
 * the previous holder's range, so no two holders share a value; styleable is the exception, since
 * it holds indexes and arrays of attr values. The fields are not final and the styleable arrays
 * can be changed, so the numbers stay as written only while no code assigns to them.
 */
package de.veldalin.bosch.toolbox2.boschdevice;

// Resource identifiers for array, attr, bool and color entries.
public final class AppResources {

    /**
     * Private, so no code outside can create an AppResources object. Every nested holder is
     * static, so a reference such as AppResources.color.white never needs an outer instance. The
     * outer class has no fields of its own, so there is nothing it could hold.
     */
    private AppResources() {
    }

    /**
     * Identifiers of array resources, written as hexadecimal literals. Each int is only a key. The
     * elements come from the Resources array getter that matches what the resource holds, such as
     * getStringArray, getIntArray or obtainTypedArray. Nothing here states an element count or
     * element type. The values rise in step with the alphabetical order of the names, from
     * 0x7f030000 on this holder's first line to 0x7f030107 on its last.
     */
    public static final class array {
        /**
         * 0x7f030000 is 2130903040 in decimal. From the dimen holder on, the literals are decimal,
         * so convert to one base before comparing values across holders. In this example the array
         * value is below every decimal identifier in the file.
         */
        public static int alert_jaws_check_due_buttons_texts = 0x7f030000;
        /**
         * There are two description arrays, told apart by the c and sc suffixes, next to a single
         * angle_tool_alert_titles entry. Nothing in this holder ties a titles array to a
         * descriptions array, so any pairing, and any agreement in length between them, depends on
         * the code that reads them.
         */
        public static int angle_c_tool_alert_descriptions = 0x7f030001;
        public static int angle_sc_tool_alert_descriptions = 0x7f030002;
        public static int angle_tool_alert_titles = 0x7f030003;
        /**
         * The descriptions array comes before the titles array only because d sorts before t. The
         * pair is 0x7f030004 and 0x7f030005. Adjacent identifiers do not mean the two arrays have
         * the same number of elements.
         */
        public static int charger_alert_descriptions = 0x7f030004;
        public static int charger_alert_titles = 0x7f030005;
        public static int corded_tool_with_hmi_alerts_descriptions = 0x7f030006;
        /**
         * The numbers jump from 0x7f030006 on the line above to 0x7f03000d here, a step of seven.
         * The identifiers therefore do not form a dense sequence. Never compute one array id by
         * adding an offset to another, because the result can land on a value this holder does not
         * name.
         */
        public static int drill_tool_alert_descriptions = 0x7f03000d;
        public static int drill_tool_alert_titles = 0x7f03000e;
        public static int enhanced_visibility_help_texts_battery_tool = 0x7f03000f;
        public static int enhanced_visibility_help_texts_corded_tool = 0x7f030010;
        /**
         * The step from 0x7f030010 to 0x7f030012 is two, not one. This is a second gap in the same
         * holder, which shows again that positions in this list do not map to consecutive numbers.
         */
        public static int generic_tool_alert_descriptions = 0x7f030012;
        public static int hammer_drilling_options = 0x7f030013;
        public static int help_overlay_general_remarks_metal = 0x7f030014;
        public static int help_overlay_general_remarks_selftapping_and_wood = 0x7f030015;
        /**
         * This holder has three arrays for tab or section titles: main_tab_section_titles here,
         * timer_tab_section_titles at 0x7f03002f and tools_main_tab_section_titles at 0x7f030107.
         * The values are unrelated beyond the alphabetical order, so a screen that shows tabs has
         * to pick one by name.
         */
        public static int main_tab_section_titles = 0x7f03001c;
        /**
         * The three mytools_ state and mode arrays hold the consecutive values 0x7f03001d to
         * 0x7f03001f. Each is a separate resource, and whatever element order the lists use is
         * defined by the resource content, not by these ints.
         */
        public static int mytools_battery_health_states = 0x7f03001d;
        public static int mytools_charger_states = 0x7f03001e;
        public static int mytools_charging_modes = 0x7f03001f;
        /**
         * mytools_modes_percentages is a single array id. The string holder also has three
         * separate percentage_ string ids. One array lookup returns a list, while the string ids
         * return one text each, so the two cannot be swapped for each other.
         */
        public static int mytools_modes_percentages = 0x7f030020;
        /**
         * The three progress_bar_service_reminder arrays have color words in their names, as do
         * the six progressBarIndicator entries in the color holder. The values are in different
         * ranges, 0x7f030021 to 0x7f030023 here and 0x7f060423 to 0x7f060428 there. An id from one
         * holder therefore points to nothing useful when passed to the other holder's getter.
         */
        public static int progress_bar_service_reminder_blue = 0x7f030021;
        public static int progress_bar_service_reminder_orange = 0x7f030022;
        public static int progress_bar_service_reminder_red = 0x7f030023;
        /**
         * The maintenance failures and steps arrays on this line and the next are 0x7f030024 and
         * 0x7f030025. They are read independently, and nothing here links the element at one
         * position to the element at the same position in the other.
         */
        public static int proxima_maintenance_failures = 0x7f030024;
        public static int proxima_maintenance_steps = 0x7f030025;
        /**
         * Numeric and platform words in these quick_help names are part of the names only. The int
         * on this line is 0x7f030026 whatever the suffix says, and a different suffix means a
         * different resource.
         */
        public static int quick_help_electronic_precision_descriptions_gbh_34_36 = 0x7f030026;
        public static int quick_help_electronic_precision_titles_blue_fire_platform = 0x7f030027;
        public static int quick_help_electronic_precision_titles_dragon_platform = 0x7f030028;
        /**
         * Trailing numbers such as _28 and _40_45 belong to the field name. They are not the array
         * length, an index or any other value stored in the int, which here is 0x7f030029.
         */
        public static int quick_help_favorite_mode_descriptions_28 = 0x7f030029;
        public static int quick_help_favorite_mode_descriptions_40_45 = 0x7f03002a;
        /**
         * time_interval_sections is 0x7f03002d and time_sections is 0x7f03002e. The values before
         * them stop at 0x7f03002a, another gap of two numbers.
         */
        public static int time_interval_sections = 0x7f03002d;
        public static int time_sections = 0x7f03002e;
        public static int timer_tab_section_titles = 0x7f03002f;
        /**
         * The help dialog texts and titles arrays have the consecutive values 0x7f030030 and
         * 0x7f030031. The layout holder's dialog_help_info and the id holder's
         * dialog_help_info_text and dialog_help_info_title use related names but are ids of other
         * kinds, far above this range.
         */
        public static int tool_dialog_help_info_texts = 0x7f030030;
        public static int tool_dialog_help_info_titles = 0x7f030031;
        /**
         * The tool_help_ arrays here share stems with ids in the id holder, such as
         * layout_tool_help_asc_settings_description. An array value such as 0x7f030032 fetches
         * content, while those id holder values label views. The shared stem does not make them
         * interchangeable.
         */
        public static int tool_help_asc_settings_descriptions_pegasus = 0x7f030032;
        public static int tool_help_authorization_descriptions = 0x7f030033;
        public static int tool_help_chiseling_descriptions_34_36 = 0x7f030034;
        public static int tool_help_chiseling_descriptions_45 = 0x7f030035;
        /**
         * The same four suffixes, _20, _30, _lion and _miter_saw, appear in the string holder as
         * mytools_help_eco_mode_desc_*. An array and a string with the same suffix are separate
         * resources, for example 0x7f030036 here against 2132018495 there, and they are read with
         * different getters.
         */
        public static int tool_help_eco_mode_20 = 0x7f030036;
        public static int tool_help_eco_mode_30 = 0x7f030037;
        public static int tool_help_eco_mode_lion = 0x7f030038;
        public static int tool_help_eco_mode_miter_saw = 0x7f030039;
        /**
         * The plain descriptions array and its _without_confirmation variant are neighbours at
         * 0x7f03003a and 0x7f03003b. Choosing between them is a separate decision by the caller,
         * because nothing in the ids records which case each one is for.
         */
        public static int tool_help_edit_rpm_descriptions = 0x7f03003a;
        public static int tool_help_edit_rpm_descriptions_without_confirmation = 0x7f03003b;
        public static int tool_help_edit_spm_descriptions = 0x7f03003c;
        public static int tool_help_hammer_drilling_descriptions_34_36 = 0x7f03003d;
        public static int tool_help_hammer_drilling_descriptions_45 = 0x7f03003e;
        public static int tool_help_hammer_drilling_descriptions_avatar = 0x7f03003f;
        public static int tool_help_hammer_electronic_precision_virgo = 0x7f030040;
        /**
         * The descriptions array and the subtitles array for the lock help are adjacent, at
         * 0x7f030041 and 0x7f030042. As with the other title and description pairs, their lengths
         * are not tied together by these declarations.
         */
        public static int tool_help_hmi_lock_descriptions = 0x7f030041;
        public static int tool_help_hmi_lock_subtitles = 0x7f030042;
        public static int tool_help_speed_levels_descriptions = 0x7f030043;
        /**
         * The tool_info_*_titles arrays cover 0x7f030044 to 0x7f03004d without a gap. Each stem
         * has only a titles entry in this block, so the values shown next to these titles must
         * come from resources named elsewhere.
         */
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
        /**
         * The tool_spec_ arrays come as titles, units and values for many name stems. Not every
         * stem has all three, though: several stems appear with only a values array, and rna
         * variants often exist only for units and values. The holder therefore does not show which
         * titles and units arrays go with a given values array.
         */
        public static int tool_spec_baracus_plus_gdr_titles = 0x7f03004e;
        public static int tool_spec_baracus_plus_gds_titles = 0x7f03004f;
        public static int tool_spec_baracus_plus_gdx_titles = 0x7f030050;
        public static int tool_spec_baracus_two_gdr_titles = 0x7f030051;
        public static int tool_spec_beast_gws_rna_titles = 0x7f030052;
        public static int tool_spec_beast_gws_titles = 0x7f030053;
        public static int tool_spec_beast_gwx_titles = 0x7f030054;
        /**
         * A stem can have more than three entries. Titles, units, values and a second values
         * variant can all follow one another, each a separate identifier that is one higher than
         * the previous one.
         */
        public static int tool_spec_beast_paddle_gws_pcl_values = 0x7f030055;
        public static int tool_spec_beast_paddle_gws_units = 0x7f030056;
        public static int tool_spec_beast_paddle_gws_values = 0x7f030057;
        public static int tool_spec_beast_paddle_gwx_psc_titles = 0x7f030058;
        public static int tool_spec_beast_paddle_gwx_psc_units = 0x7f030059;
        public static int tool_spec_beast_paddle_gwx_psc_values = 0x7f03005a;
        public static int tool_spec_beast_units = 0x7f03005b;
        /**
         * The stems in this stretch contain digits and letters that look like model codes, but the
         * ints follow plain name order. For example, a stem containing 775_975 comes after its
         * titles entries only because of how the characters sort.
         */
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
        /**
         * Where a group has only one titles entry, as here at 0x7f030068, several units and values
         * arrays listed above it share the same stem prefix. Whether they all go with this one
         * titles array is decided by the code that reads them, not by this declaration.
         */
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
        /**
         * The foot notes array and the keys-with-foot-notes array are two lines apart, 0x7f0300c9
         * and 0x7f0300cb, with a values array between them. Any link between a key and its foot
         * note comes from the resource content and the code that reads it.
         */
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
        /**
         * Suffixes such as _bc, _sc and _rna split one stem into several values arrays, 0x7f0300d8
         * to 0x7f0300dc. Each suffix is a separate resource, and the one to use is selected by
         * name.
         */
        public static int tool_spec_pegasus_bc_rna_values = 0x7f0300d8;
        public static int tool_spec_pegasus_bc_values = 0x7f0300d9;
        public static int tool_spec_pegasus_rna_units = 0x7f0300da;
        public static int tool_spec_pegasus_sc_rna_values = 0x7f0300db;
        public static int tool_spec_pegasus_sc_values = 0x7f0300dc;
        public static int tool_spec_pegasus_titles = 0x7f0300dd;
        public static int tool_spec_pegasus_units = 0x7f0300de;
        /**
         * The low voltage values array sits right before the titles, units and values for the same
         * stem, 0x7f0300df to 0x7f0300e2. It is an extra variant of that stem, not an element
         * inside one of the other three arrays.
         */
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
        /**
         * The last three tool_spec entries cover 0x7f030101 to 0x7f030103. Their names combine
         * several suffix groups, but each is still one array id.
         */
        public static int tool_spec_xlock_c_pc_gwx_values = 0x7f030101;
        public static int tool_spec_xlock_c_pc_rna_gwx_values = 0x7f030102;
        public static int tool_spec_xlock_sc_psc_gwx_values = 0x7f030103;
        /**
         * tool_with_hmi_alerts_descriptions here and corded_tool_with_hmi_alerts_descriptions near
         * the top of the holder share most of their name, yet their values are far apart,
         * 0x7f030104 and 0x7f030006, because alphabetical order puts them at opposite ends.
         */
        public static int tool_with_hmi_alerts_descriptions = 0x7f030104;
        /**
         * tools_help_contents and tools_help_options are adjacent, at 0x7f030105 and 0x7f030106.
         * The content list and the options list are separate resources, so nothing here guarantees
         * they have the same length.
         */
        public static int tools_help_contents = 0x7f030105;
        public static int tools_help_options = 0x7f030106;
        public static int tools_main_tab_section_titles = 0x7f030107;
        /**
         * Same private constructor pattern as the outer class. Most holders below close with one
         * too, so the holders work as namespaces and are never objects.
         */
        private array() {}
    }


    /**
     * Identifiers of attribute resources. The four values reappear in decimal inside the styleable
     * arrays further down: 0x7f04029f for image is 2130969247, 0x7f040511 for text is 2130969873,
     * 0x7f0404cf for step is 2130969807, and 0x7f040578 for tickMarkFixed is 2130969976. The
     * arrays store those numbers as literals rather than referring to these fields, so a change
     * here must be copied there by hand or the two will no longer match.
     */
    public static final class attr {
        /**
         * Read through ReactionButton_image, which is index 0 of the ReactionButton array.
         */
        public static int image = 0x7f04029f;
        /**
         * The only element of CustomModeWizardStepIndicator, reached through
         * CustomModeWizardStepIndicator_step, which is 0.
         */
        public static int step = 0x7f0404cf;
        /**
         * Read through ReactionButton_text, which is index 1 of the ReactionButton array.
         */
        public static int text = 0x7f040511;
        /**
         * The only element of CustomSeekBar, reached through CustomSeekBar_tickMarkFixed, which is
         * 0.
         */
        public static int tickMarkFixed = 0x7f040578;
        private attr() {}
    }


    /**
     * Identifiers of boolean resources. Each int is a key, and the true or false value is fetched
     * at run time with Resources.getBoolean. Testing the field itself, for example is_landscape !=
     * 0, is true as long as the field keeps its initial value of 0x7f05000b, and says nothing
     * about orientation.
     */
    public static final class bool {
        /**
         * The three values are 0x7f050006, 0x7f05000a and 0x7f05000b. The first gap is four, so
         * these ids are not slots in a shared sequence that code could loop over.
         */
        public static int fixed_orientation = 0x7f050006;
        /**
         * The 720 in the name is part of the name. The int is 0x7f05000a, not a screen size, and
         * the flag itself only comes from the boolean lookup.
         */
        public static int is_720_tablet = 0x7f05000a;
        public static int is_landscape = 0x7f05000b;
        private bool() {}
    }


    /**
     * Identifiers of color resources, not colors. A method that takes an ARGB int, such as
     * TextView.setTextColor(int), would use a value like 0x7f06002b as a color instead of looking
     * it up. The real color comes from Resources.getColor or ContextCompat.getColor called with
     * this id.
     */
    public static final class color {
        public static int alert_inactive = 0x7f06001c;
        /**
         * black, blue and the other plain color names are keys with the values 0x7f06002a,
         * 0x7f06002b and so on. The word in the name is not a promise about what the lookup
         * returns, because only the resource content decides that.
         */
        public static int black = 0x7f06002a;
        public static int blue = 0x7f06002b;
        public static int boschGrayColor = 0x7f06002d;
        public static int boschLightGrayColor = 0x7f06002e;
        /**
         * The three button color entries are consecutive, 0x7f06003f to 0x7f060041. They remain
         * separate lookups: the disabled variants are not derived from buttonColor at run time by
         * anything in this holder.
         */
        public static int buttonColor = 0x7f06003f;
        public static int buttonColorDisabled = 0x7f060040;
        public static int buttonTextColorDisabled = 0x7f060041;
        public static int cell_item_selected_color = 0x7f060051;
        /**
         * Names in this holder mix camelCase, as in colorAccent, with snake_case, as in
         * cell_item_selected_color. The exact spelling, including case, is the key, so a lookup by
         * name string through Resources.getIdentifier must match it character for character.
         */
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
        /**
         * The colorPrimary family covers 0x7f06005e to 0x7f06006a without gaps, because its names
         * sort together. Adding the Dark or Light word makes a separate resource, not a shade that
         * is computed from colorPrimary.
         */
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
        /**
         * color_bg_item here and bg_item in the drawable holder have similar names but different
         * kinds and values: 0x7f06006f is a color id, while 2131230867 is a drawable id.
         */
        public static int color_bg_item = 0x7f06006f;
        public static int color_bg_reset_item = 0x7f060070;
        public static int disabled = 0x7f0600b5;
        /**
         * grayColor and greyColor are two different entries with the values 0x7f0600bc and
         * 0x7f0600be. Picking one spelling or the other picks a different resource.
         */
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
         * The values jump from 0x7f0600cf on the line above to 0x7f060414 here. That is the
         * largest step in this holder, and it shows again that the numbering has gaps.
         */
        public static int panes_separator = 0x7f060414;
        /**
         * The six progressBarIndicator colors are consecutive, 0x7f060423 to 0x7f060428, in Dark
         * and Light pairs for blue, orange and red. Within each pair, Dark is one below Light
         * because D sorts before L.
         */
        public static int progressBarIndicatorBlueDark = 0x7f060423;
        public static int progressBarIndicatorBlueLight = 0x7f060424;
        public static int progressBarIndicatorOrangeDark = 0x7f060425;
        public static int progressBarIndicatorOrangeLight = 0x7f060426;
        public static int progressBarIndicatorRedDark = 0x7f060427;
        public static int progressBarIndicatorRedLight = 0x7f060428;
        public static int progressBarTrack = 0x7f060429;
        public static int red = 0x7f06043e;
        /**
         * The selector_ color entries, 0x7f060448 to 0x7f06044c, skip 0x7f06044a. They share a
         * prefix, but each one is looked up on its own.
         */
        public static int selector_blue_button_text_with_disabled_state = 0x7f060448;
        public static int selector_button_text_with_border = 0x7f060449;
        public static int selector_white_button_text_with_disabled_state = 0x7f06044b;
        public static int selector_white_text_with_disabled_state = 0x7f06044c;
        /**
         * speed_level_custom and speed_level_default here match the custom and default speed level
         * vectors in the drawable holder by name. Colors and drawables are separate resources, so
         * code that shows a level may need one id from each holder.
         */
        public static int speed_level_custom = 0x7f06044d;
        public static int speed_level_default = 0x7f06044e;
        public static int speed_level_grey = 0x7f06044f;
        public static int text_item = 0x7f060458;
        public static int text_unselected_color = 0x7f060459;
        /**
         * unknown_battery, 0x7f060465, is a color id. The drawable holder has its own
         * battery-related entries, and nothing connects the two.
         */
        public static int unknown_battery = 0x7f060465;
        public static int white = 0x7f060466;
        /**
         * Closes the color holder against instantiation, like the holders before it.
         */
        private color() {}
    }


    /**
     * Identifiers of dimension resources, written as decimal literals from here on. The number is
     * a key: the pixel size comes from Resources.getDimension, getDimensionPixelSize or
     * getDimensionPixelOffset, which take screen density into account. Using a field directly as a
     * size would give views sizes in the billions of pixels.
     */
    public static final class dimen {

        /**
         * The horizontal and vertical activity margins are consecutive, 2131165266 and 2131165267.
         * They are separate sizes, and the resource content decides whether they are equal.
         */
        public static int activity_horizontal_margin = 2131165266;
        public static int activity_vertical_margin = 2131165267;

        /**
         * button_corner_radius, 2131165272, is a key. The radius only becomes a number after a
         * dimension lookup, which then goes into whatever shape or background uses it.
         */
        public static int button_corner_radius = 2131165272;

        /**
         * The carousel height and width ids are adjacent, 2131165278 and 2131165279. Height is
         * listed first only because h sorts before w.
         */
        public static int carousel_mode_height = 2131165278;
        public static int carousel_mode_width = 2131165279;

        /**
         * control_side_padding and control_side_small_padding are one apart, 2131165288 and
         * 2131165289. Their names suggest a size order, but only the resource content sets the
         * actual sizes.
         */
        public static int control_side_padding = 2131165288;

        public static int control_side_small_padding = 2131165289;

        /**
         * The timer dialog margins here and the tablet dialog margins further down are two
         * separate pairs of ids, 2131165343 and 2131165344 against 2131166305 and 2131166306.
         * Choosing a pair is the caller's job.
         */
        public static int dialog_timer_activity_margin_right_left = 2131165343;
        public static int dialog_timer_activity_margin_top_bottom = 2131165344;
        /**
         * A dimen_ prefix inside the dimen holder gives references like
         * AppResources.dimen.dimen_image. The entries dimen_image, 2131165347, and image_height,
         * 2131165385, are unrelated despite their similar names.
         */
        public static int dimen_bb_tutorial_icons = 2131165346;
        public static int dimen_image = 2131165347;
        public static int dimen_large_recycler_view_modes = 2131165348;
        public static int dimen_rpm_level_icon = 2131165349;
        public static int dimen_screw_max_height = 2131165350;
        public static int dimen_screw_max_width = 2131165351;
        public static int dimen_small_recycler_view_modes = 2131165352;


        /**
         * The two floodlight button max width ids are adjacent, 2131165360 and 2131165361, one for
         * the interval button and one for the timer button. Each is read on its own.
         */
        public static int floodlight_interval_button_max_width = 2131165360;
        public static int floodlight_timer_button_max_width = 2131165361;

        /**
         * height_reaction_button is one of several reaction-related dimensions. The
         * padding_reaction_ entries below it in the list are separate keys.
         */
        public static int height_reaction_button = 2131165367;

        public static int image_height = 2131165385;

        /**
         * large_margin, 2131165390, and small_padding, 2131166296, differ by 906 only because of
         * alphabetical order. The ids carry no sense of large or small.
         */
        public static int large_margin = 2131165390;

        /**
         * left_pane_weight, 2131165391, and right_pane_weight, 2131166293, are 902 apart because l
         * and r sort far apart. Each pane reads its own entry, and nothing here makes the two
         * weights add up to any total.
         */
        public static int left_pane_weight = 2131165391;

        /**
         * The step from 2131165391 to 2131166048 is 657, the largest in this holder. It shows that
         * the ids cannot be reached by counting lines.
         */
        public static int medium_text_size = 2131166048;

        /**
         * Each padding_Ndp name includes a size, but the int for padding_10dp is 2131166262. The
         * dp figure lives only in the resource this id points to. The ids for 10, 14, 16, 24 and
         * 32 are 2131166262, 2131166264, 2131166265, 2131166266 and 2131166267, with one gap after
         * the first.
         */
        public static int padding_10dp = 2131166262;

        public static int padding_14dp = 2131166264;

        public static int padding_16dp = 2131166265;

        public static int padding_24dp = 2131166266;

        public static int padding_32dp = 2131166267;

        /**
         * padding_content_areas comes right after the numbered padding entries, at 2131166268,
         * only because c sorts after digits. It is not the next size in that series.
         */
        public static int padding_content_areas = 2131166268;

        /**
         * The reaction button paddings for custom and predefined buttons, 2131166269 and
         * 2131166270, are separate keys. The caller decides which one a given button uses.
         */
        public static int padding_reaction_button_custom = 2131166269;

        public static int padding_reaction_button_predefined = 2131166270;

        public static int padding_reaction_text = 2131166271;

        public static int right_pane_weight = 2131166293;

        public static int small_padding = 2131166296;

        /**
         * spec_item_max_height and spec_item_min_height are adjacent ids. Nothing in these
         * declarations ensures that the min size is less than or equal to the max size; only the
         * resource content does.
         */
        public static int spec_item_max_height = 2131166297;

        public static int spec_item_min_height = 2131166298;

        public static int tab_gap = 2131166303;

        /**
         * The tablet dialog margins come as a left-right entry and a top-bottom entry, 2131166305
         * and 2131166306. Their word order differs from the timer dialog pair, whose names end in
         * right_left.
         */
        public static int tablet_dialog_activity_margin_left_right = 2131166305;

        public static int tablet_dialog_activity_margin_top_bottom = 2131166306;

        /**
         * The tool status text margin and thumbnail margin are neighbours at 2131166310 and
         * 2131166311, and each is read on its own.
         */
        public static int tool_status_text_margin = 2131166310;

        public static int tool_status_thumbnail_margin = 2131166311;

        /**
         * The three view_ sizes on this line and the following lines are 2131166323 to 2131166325,
         * the last values in the dimen holder.
         */
        public static int view_divider_height = 2131166323;

        public static int view_item_help_height = 2131166324;

        public static int view_item_min_height = 2131166325;

        /**
         * Private constructor, so the dimen holder also works only as a namespace.
         */
        private dimen() {
        }
    }


    /**
     * Identifiers of drawable resources, used with ContextCompat.getDrawable or passed to
     * setImageResource. The holder mixes header_ and thumb_ images with icon, selector, shape and
     * vector entries in one alphabetical sequence from 2131230850 to 2131231792.
     */
    public static final class drawable {

        /**
         * The plain selector and its _enable variant are consecutive, 2131230850 and 2131230851. A
         * further disabled variant, bg_disabled_action_button_selector, sits at 2131230865 because
         * of where its name sorts.
         */
        public static int bg_action_button_selector = 2131230850;

        public static int bg_action_button_selector_enable = 2131230851;

        /**
         * bg_badge is 2131230852 and the next entry is 2131230854, one of many gaps of one in this
         * holder.
         */
        public static int bg_badge = 2131230852;

        public static int bg_button_blue_selector = 2131230854;

        public static int bg_button_expand_selector = 2131230855;

        public static int bg_button_gray = 2131230856;

        public static int bg_button_reaction = 2131230857;

        /**
         * bg_button_reaction, _selected and _selector are three consecutive drawables, 2131230857
         * to 2131230859. The selected one is a separate image, not a state computed from the
         * first.
         */
        public static int bg_button_reaction_selected = 2131230858;

        public static int bg_button_reaction_selector = 2131230859;

        public static int bg_button_red_selector = 2131230860;

        public static int bg_button_white = 2131230861;

        public static int bg_button_white_pressed = 2131230862;

        public static int bg_button_white_selector = 2131230863;

        public static int bg_dialog_help_info = 2131230864;

        public static int bg_disabled_action_button_selector = 2131230865;

        public static int bg_header_new = 2131230866;

        /**
         * bg_item here, 2131230867, and color_bg_item in the color holder are different kinds. A
         * drawable setter needs this value, while a color getter needs the other.
         */
        public static int bg_item = 2131230867;

        public static int bg_mode_custom = 2131230868;

        public static int bg_round_white_background = 2131230870;

        public static int bg_selected_item = 2131230873;

        public static int bg_shadow_gradient_right = 2131230875;

        public static int bg_shadow_gradient_top = 2131230876;

        public static int bosch_forward_right = 2131230880;

        public static int core_18v_12ah = 2131230920;

        public static int core_18v_4ah = 2131230921;

        public static int core_18v_8ah = 2131230922;

        /**
         * The name divider also appears in the id holder, as 2131362309, and in the layout holder,
         * as 2131558530. The holder qualifier, not the bare name, decides which resource a
         * reference reaches.
         */
        public static int divider = 2131230931;

        public static int divider_light = 2131230934;

        /**
         * The three rectangle drawables, 2131230935 to 2131230937, differ by color and stroke
         * according to their names. They are separate resources, and no code here changes one into
         * another.
         */
        public static int drawable_black_rectangle = 2131230935;

        public static int drawable_black_rectangle_with_stroke = 2131230936;

        public static int drawable_transparent_rectangle_with_stroke = 2131230937;

        public static int eneracer_18v_6_3ah = 2131230938;

        public static int gba_18v_5ah = 2131230947;

        /**
         * Many stems come in both a header_ and a thumb_ form. Entries with the same stem are
         * still different identifiers: the first header_ entry is 2131230955, while its thumb_
         * counterpart is 2131231345.
         */
        public static int header_gal_18v_160_c = 2131230955;

        public static int header_gal_18v_160_c_core = 2131230956;

        public static int header_gas_18v_12_mc = 2131230957;

        public static int header_gbh_187_li = 2131230958;

        public static int header_gbh_187_li_one_chuck = 2131230959;

        public static int header_gbh_18v_28_c = 2131230960;

        /**
         * Each suffix after a shared stem makes a new image id, and these follow one another by
         * one, 2131230960 to 2131230964 for the first group of suffixes.
         */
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

        /**
         * The header_ block contains no gaps from 2131230955 to 2131231037. That is the longest
         * run of consecutive values in this holder, but it is a result of the current names, not
         * something code may rely on when looking up images.
         */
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
         * A density word at the end of a field name makes a separate entry, one higher than the
         * entry without it: 2131231037 against 2131231036. A suffix in a name does not make the
         * platform choose between these two entries.
         */
        public static int header_proxima = 2131231035;

        public static int header_virgo = 2131231036;

        public static int header_virgo_hdpi = 2131231037;

        /**
         * hmi_mode_a and hmi_mode_b are adjacent, 2131231038 and 2131231039. The id holder has
         * layout_mode_a and layout_mode_b, and the string holder has mytools_mode_a and
         * mytools_mode_b. Each holder has its own pair with unrelated values.
         */
        public static int hmi_mode_a = 2131231038;

        public static int hmi_mode_b = 2131231039;

        public static int ic_add_circle = 2131231051;

        public static int ic_app_levelling_remote = 2131231053;

        public static int ic_app_measure_on = 2131231054;

        public static int ic_app_thermal = 2131231055;

        public static int ic_arrow_down = 2131231057;

        /**
         * The four ic_big_light entries are consecutive, 2131231063 to 2131231066. The off-state
         * counterpart, ic_selector_big_light_off_state, is at 2131231126, so the family does not
         * occupy one block of ids.
         */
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
         * Each small light icon comes as an _18 and _24 pair with consecutive ids, 2131231090 and
         * 2131231091 for the first pair. The number is part of the name, and the caller picks the
         * member of the pair explicitly.
         */
        public static int ic_light_dim_high_small_18 = 2131231090;

        public static int ic_light_dim_high_small_24 = 2131231091;

        public static int ic_light_dim_low_small_18 = 2131231092;

        public static int ic_light_dim_low_small_24 = 2131231093;

        public static int ic_light_off_state_small_18 = 2131231094;

        public static int ic_light_off_state_small_24 = 2131231095;

        public static int ic_light_on_small_18 = 2131231096;

        public static int ic_light_on_small_24 = 2131231097;

        /**
         * ic_locked, ic_locked_active and ic_locked_inactive are three separate images, 2131231098
         * to 2131231100. Showing a locked state means picking one of them, because the id does not
         * change with view state.
         */
        public static int ic_locked = 2131231098;

        public static int ic_locked_active = 2131231099;

        public static int ic_locked_inactive = 2131231100;

        public static int ic_material_aluminium = 2131231104;

        public static int ic_material_pvc = 2131231105;

        public static int ic_material_wood = 2131231106;

        /**
         * The ic_menu_ icons are consecutive, 2131231107 to 2131231112. They are image ids and are
         * separate from the item ids in the id holder.
         */
        public static int ic_menu_add_tool = 2131231107;

        public static int ic_menu_authorize = 2131231108;

        public static int ic_menu_cancel = 2131231109;

        public static int ic_menu_empty = 2131231110;

        public static int ic_menu_ok = 2131231111;

        public static int ic_menu_tool_locked = 2131231112;

        public static int ic_power = 2131231122;

        public static int ic_protection_data = 2131231123;

        /**
         * ic_rssi is one icon, 2131231124. The six graded icons vector_new_rssi_0 to
         * vector_new_rssi_5 are further down and form their own series.
         */
        public static int ic_rssi = 2131231124;

        public static int ic_selector_big_light_off_state = 2131231126;

        public static int ic_small_timer = 2131231127;

        public static int ic_stat_floodlight = 2131231128;

        /**
         * Alert and warning icons exist for the same four conditions, but no fixed offset maps one
         * to the other. Battery low goes from 2131231130 to 2131231139, which is plus nine, while
         * motor overheated goes from 2131231134 to 2131231142, which is plus eight, because the
         * alert set has two extra names.
         */
        public static int ic_tool_alert = 2131231129;

        public static int ic_tool_alert_battery_low = 2131231130;

        public static int ic_tool_alert_battery_overheated = 2131231131;

        public static int ic_tool_alert_electronic_overheated = 2131231132;

        public static int ic_tool_alert_impact_control = 2131231133;

        public static int ic_tool_alert_motor_overheated = 2131231134;

        public static int ic_tool_alert_old = 2131231135;

        public static int ic_tool_lock_edit = 2131231136;

        /**
         * The two notification icons, 2131231137 and 2131231138, sit between the alert and warning
         * icons only because of their names.
         */
        public static int ic_tool_notification_kickback_control_activated = 2131231137;

        public static int ic_tool_notification_restart_protection_activated = 2131231138;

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

        /**
         * The seek bar background, selector, thumb and tick drawables are consecutive, 2131231267
         * to 2131231271. The id holder's seek_bar_ entries are view ids with the same prefix,
         * 2131363533 and higher, and refer to other things.
         */
        public static int seek_bar_bg = 2131231267;

        public static int seek_bar_selector_text_color = 2131231268;

        public static int seek_bar_thumb = 2131231269;

        public static int seek_bar_tick = 2131231270;

        public static int seek_bar_tick_grey = 2131231271;

        public static int selectable_background = 2131231282;

        /**
         * The six numbered speed level selectors are consecutive. For n from 1 to 6 the id is
         * 2131231282 + n, so level 1 is 2131231283 and level 6 is 2131231288. With n = 0 the
         * formula gives 2131231282, which is selectable_background, and with n = 7 it gives
         * 2131231289, which is selector_action_authorize. Any such arithmetic must stay within 1
         * to 6.
         */
        public static int selector_1_speed_level = 2131231283;

        public static int selector_2_speed_level = 2131231284;

        public static int selector_3_speed_level = 2131231285;

        public static int selector_4_speed_level = 2131231286;

        public static int selector_5_speed_level = 2131231287;

        public static int selector_6_speed_level = 2131231288;

        /**
         * The four selector_action_ entries are consecutive, 2131231289 to 2131231292. The values
         * from 2131231293 up to 2131231301 have no field, so the plain selector_speed_level sits
         * apart from the numbered ones.
         */
        public static int selector_action_authorize = 2131231289;

        public static int selector_action_change_pin = 2131231290;

        public static int selector_action_lock = 2131231291;

        public static int selector_action_unlock = 2131231292;

        public static int selector_speed_level = 2131231302;

        public static int selector_tool_lock_locked = 2131231304;

        public static int selector_tool_lock_unlocked = 2131231305;

        /**
         * The authorized and not-authorized selectors are 2131231311 and 2131231328, which are not
         * neighbours. Code that switches between the two states must refer to both fields.
         */
        public static int selector_vector_authorized = 2131231311;

        /**
         * The three charging selectors cover 2131231315 to 2131231317. The vector drawables with
         * matching names are at 2131231534 to 2131231538, so each state has a selector entry and a
         * vector entry.
         */
        public static int selector_vector_charging_complete_tone = 2131231315;

        public static int selector_vector_charging_modes = 2131231316;

        public static int selector_vector_charging_status = 2131231317;

        public static int selector_vector_ic_clear_text = 2131231321;

        /**
         * selector_vector_ic_next_day uses an underscore between next and day, while the vector
         * entries further down are spelled nextday. Name searches have to try both spellings.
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
         * The thumb_ block runs from 2131231345 to 2131231475. Most stems also have a header_
         * entry, but the two blocks do not line up position by position, because some stems appear
         * in only one of them.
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

        /**
         * A single field whose name lists several numbers is still one image id, 2131231384. It
         * does not give separate entries for the numbers in its name.
         */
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

        /**
         * Adding a digit to a name, as in the c2 variant, gives the next id, 2131231410 after
         * 2131231409. The two are separate images.
         */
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

        public static int thumb_proxima = 2131231472;

        /**
         * thumb_ entries with an _elo suffix are separate drawables from their stems without it.
         * Here the value is 2131231473, and the line below continues the block by one.
         */
        public static int thumb_striker4_gsr_gsb_elo = 2131231473;
        public static int thumb_virgo = 2131231474;
        public static int thumb_virgo_hdpi = 2131231475;
        /**
         * Stub images come in two families, tool_…_stub and tool_select_stub_…, many of them with
         * a _60 twin. Each _60 twin here is the next id, for example 2131231476 and 2131231477,
         * but a stub and its select counterpart are nine apart, 2131231476 against 2131231485.
         */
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
        /**
         * The select stubs that end in _125_c and _125_sc are 2131231491 and 2131231492. The
         * similar tool_gws_ stubs above them are 2131231480 to 2131231484, and names do not match
         * up one to one between the two lists.
         */
        public static int tool_select_stub_gws_125_c = 2131231491;
        public static int tool_select_stub_gws_125_sc = 2131231492;
        public static int tool_select_stub_gws_pc = 2131231493;
        public static int tool_select_stub_gws_psc = 2131231494;
        /**
         * Custom and default vectors alternate, level by level. For n from 1 to 6, custom is
         * 2131231501 + 2n and default is 2131231502 + 2n, so level 3 gives 2131231507 and
         * 2131231508. With n = 7 the formula would give 2131231515, which is vector_alert_airflow.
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
        /**
         * The vector_alert_ drawables are consecutive, 2131231515 to 2131231521, and are separate
         * from the ic_tool_alert_ icons above them.
         */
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
        /**
         * The authorize and authorized vectors each have several state variants, 2131231525 to
         * 2131231529. Nothing in the ids marks which variant is active or inactive.
         */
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
        /**
         * vector_eco_mode and vector_eco_mode_24dp are separate images. The 24dp in the name does
         * not change the value, which is 2131231542.
         */
        public static int vector_eco_mode = 2131231541;
        public static int vector_eco_mode_24dp = 2131231542;
        public static int vector_ic_nextday = 2131231576;
        public static int vector_ic_nextday_blue = 2131231577;
        public static int vector_ic_nextday_disabled = 2131231578;
        /**
         * The three number vectors are consecutive, 2131231579 to 2131231581. For n from 1 to 3
         * the id is 2131231578 + n, and n = 0 gives 2131231578, which is
         * vector_ic_nextday_disabled.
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
         * The pin status vectors form a three-by-three grid, not_set, set and unknown by active,
         * active_blue and inactive, on nine consecutive ids from 2131231616. For example, set with
         * active is 2131231619.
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
         * The light vectors mix big and small sizes with active and inactive states. Inactive
         * entries sort right after their dim_high or dim_low stem, for example 2131231640 for the
         * active big one and 2131231641 for the inactive one.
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
         * The six signal vectors are consecutive. For k from 0 to 5 the id is 2131231705 + k, so k
         * = 3 gives 2131231708. k = 6 would give 2131231711, which is vector_new_save, so the step
         * count must be kept within 0 to 5 before adding.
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
        /**
         * The position_a and position_b vectors are adjacent, 2131231724 and 2131231725. They
         * match the string holder's mytools_impact_reaction_position_a and _b by name only.
         */
        public static int vector_position_a = 2131231724;
        public static int vector_position_b = 2131231725;
        public static int vector_power_mode_warning = 2131231726;
        /**
         * The four reaction vectors have names that match reaction names in the raw holder and the
         * string holder. Each holder keeps its own numbers, so a reaction must be mapped to each
         * id separately.
         */
        public static int vector_reaction_auto_bolt_release = 2131231737;
        public static int vector_reaction_auto_slow_down = 2131231738;
        public static int vector_reaction_auto_stop = 2131231739;
        public static int vector_reaction_shut_off_after_time = 2131231740;
        /**
         * The screw vectors for metal_bolt, selftapping and wood use the same three words that
         * begin the raw holder names. The vector ids are 2131231742 to 2131231744, which are
         * unrelated to the raw ids.
         */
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
        /**
         * The three vis_ drawables, 2131231790 to 2131231792, are the highest values in this
         * holder.
         */
        public static int vis_baretoolnumber = 2131231790;
        public static int vis_manufacturing_date = 2131231791;
        public static int vis_serialnumber = 2131231792;
    }


    /**
     * Identifiers of font resources. ResourcesCompat.getFont, or Resources.getFont on newer API
     * levels, turns them into a Typeface. The values 2131296256, 2131296260 and 2131296266 have
     * gaps of four and six, so they are not three consecutive slots.
     */
    public static final class font {
        public static int bosch_font = 2131296256;
        public static int boschsans_bold = 2131296260;
        public static int boschsans_regular = 2131296266;
        /**
         * Private constructor, the same as the other holders.
         */
        private font() {}
    }


    /**
     * Identifiers used as labels rather than stored values. The platform lets one id label a view,
     * a menu item, a navigation destination or an action. A view is found with findViewById(id),
     * and the same int comes back from MenuItem.getItemId for a menu item carrying that id.
     */
    public static final class id {
        /**
         * Because these fields are not final, they are not constant expressions, so a switch over
         * an item id cannot use them as case labels. Comparisons against them have to be if-else
         * chains that use ==.
         */
        public static int action_data_protection = 2131361858;
        public static int action_go_to_info = 2131361862;
        public static int action_go_to_name_and_photo = 2131361863;
        public static int action_go_to_skip = 2131361864;
        public static int action_go_to_tightening = 2131361865;
        public static int action_go_to_untightening = 2131361866;
        /**
         * The action_group_ and action_group_sub_item_ ids are four consecutive values, 2131361867
         * to 2131361870. The sub-item ones are separate labels, not offsets from the group ones.
         */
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
         * alert_dalog_title is the key exactly as spelled. The layout holder's alert_dialog_title,
         * 2131558447, is a different, layout identifier.
         */
        public static int alert_dalog_title = 2131361919;
        public static int appbar = 2131361936;
        public static int asc_settings_expandable_content = 2131361945;
        public static int banner_open_guide = 2131361963;
        public static int banner_open_skip = 2131361964;
        public static int barrier = 2131361967;
        public static int blue_divider = 2131361977;
        /**
         * bottom_bar and bottombar are two ids, 2131361982 and 2131361984. A view found with one
         * of them is not found with the other.
         */
        public static int bottom_bar = 2131361982;
        public static int bottombar = 2131361984;
        public static int brightness_seek_bar = 2131361991;
        /**
         * The four bullet_ ids are consecutive, 2131362003 to 2131362006. The string holder's
         * mytools_ bullet and phrase strings are separate resources in another range.
         */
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
        /**
         * The left and right direction buttons are adjacent, 2131362054 and 2131362055, and each
         * is labeled on its own.
         */
        public static int button_direction_left = 2131362054;
        public static int button_direction_right = 2131362055;
        public static int button_dont_save_changes = 2131362056;
        public static int button_export_session_logcat = 2131362058;
        public static int button_factory_reset = 2131362059;
        public static int button_go_to_skip = 2131362060;
        public static int button_import_ota_files = 2131362061;
        public static int button_jaws_check_reminder_expanding = 2131362062;
        public static int button_open_guide = 2131362068;
        /**
         * Reaction buttons come with _in and _out suffixes. Not every reaction has both here:
         * torque and auto_shut_off appear only with _in, and abr only with _out. Code that walks
         * both directions must check each field by name.
         */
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
        /**
         * Every _expanding button id here is a separate label. The values from 2131362096 to
         * 2131362109 are consecutive for the button_tool_feature_ group, so 14 buttons share one
         * block.
         */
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
        /**
         * The four wizard navigation buttons are consecutive, 2131362115 to 2131362118, back,
         * next, save and start in alphabetical order.
         */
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
        /**
         * container and container_overlay are 2131362200 and 2131362221, which are not adjacent.
         */
        public static int container = 2131362200;
        public static int container_overlay = 2131362221;
        public static int content_divider = 2131362226;
        /**
         * The camelCase customModeWizard ids, 2131362252 to 2131362257, sort before the snake_case
         * custom_mode_wizard_navigation entry because uppercase letters come before underscore in
         * character order.
         */
        public static int customModeWizardGuideFragment = 2131362252;
        public static int customModeWizardInfoFragment = 2131362253;
        public static int customModeWizardPhotoFragment = 2131362254;
        public static int customModeWizardSkipFragment = 2131362255;
        public static int customModeWizardStepIn = 2131362256;
        public static int customModeWizardStepOut = 2131362257;
        /**
         * The same name exists in the navigation holder with the value 2131820544. This one,
         * 2131362259, lies in the id range, so the two cannot be swapped where the kind of
         * resource matters.
         */
        public static int custom_mode_wizard_navigation = 2131362259;
        /**
         * The layout holder also has custom_wizard_container, with the value 2131558499. A lookup
         * for a view needs this value, 2131362260, and inflation needs the layout one.
         */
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
        /**
         * divider here, 2131362309, is a view label. The drawable and layout holders use the same
         * name for other values.
         */
        public static int divider = 2131362309;
        public static int divider_banner = 2131362313;
        public static int divider_charging_modes = 2131362314;
        public static int divider_jaws_check_reminder = 2131362317;
        public static int divider_reaction = 2131362319;
        public static int divider_rest_reminder = 2131362320;
        public static int drop_control_switch = 2131362331;
        public static int edit_mode_name = 2131362383;
        public static int error_notification_bar = 2131362403;
        /**
         * fab and fab_add_photo are 2131362418 and 2131362429. The gap between them has no fields
         * here, so the two are not consecutive.
         */
        public static int fab = 2131362418;
        public static int fab_add_photo = 2131362429;
        public static int favorite_mode_adaptive_speed_layout = 2131362431;
        public static int favorite_mode_adjustment_expandable_content = 2131362432;
        public static int favorite_mode_drilling_layout = 2131362433;
        public static int favorite_mode_kick_back_layout = 2131362434;
        public static int feature_mode_of_operation_switch = 2131362437;
        public static int feature_switch = 2131362438;
        /**
         * The floodlight_ ids run in one long alphabetical block from 2131362456 to 2131362554.
         * Every distinct suffix is a separate view label, even where names differ only in their
         * last word.
         */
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
        /**
         * The timer screen has button_start, button_start_stop and button_stop, three ids from
         * 2131362493 to 2131362495. A combined control and two single ones can exist side by side,
         * each with its own label.
         */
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

        /**
         * The blank line above this field does not break the sequence. The value 2131362513
         * follows 2131362512 on the line before.
         */
        public static int floodlight_row_item_content_header_overflow = 2131362513;
        public static int floodlight_row_item_content_header_title = 2131362514;
        public static int floodlight_row_item_content_header_unlock = 2131362515;
        public static int floodlight_row_item_content_panel_action_add_to_group = 2131362516;
        public static int floodlight_row_item_content_panel_action_switch = 2131362517;
        public static int floodlight_row_item_content_panel_action_timer = 2131362518;
        public static int floodlight_row_item_content_panel_root = 2131362519;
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
        public static int floodlight_row_item_group_expand_root = 2131362536;
        public static int floodlight_row_item_group_sub_content_card_root = 2131362537;
        public static int floodlight_row_item_group_sub_content_header_overflow = 2131362538;
        public static int floodlight_row_item_group_sub_content_header_title = 2131362539;
        public static int floodlight_row_item_group_sub_content_panel_root = 2131362540;
        public static int floodlight_row_item_group_sub_content_root = 2131362541;
        public static int floodlight_row_item_group_sub_content_root_battery_indicator = 2131362542;
        public static int floodlight_row_item_group_sub_panel_action_switch = 2131362543;
        public static int floodlight_row_item_group_sub_panel_action_timer = 2131362544;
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
         * The floolight_ entries are spelled that way in the key, so a search for floodlight_ does
         * not find them. Their values, 2131362555 to 2131362558, come right after the floodlight_
         * block.
         */
        public static int floolight_feature_interval_option = 2131362555;
        public static int floolight_feature_interval_option_layout = 2131362556;
        public static int floolight_feature_timer_option = 2131362557;
        public static int floolight_feature_timer_option_layout = 2131362558;
        public static int fragment_appbar = 2131362587;
        public static int fragment_group_settings_edit_group_icon = 2131362589;
        public static int fragment_group_settings_group_name = 2131362590;
        public static int frame_icon = 2131362595;
        public static int frame_layout_progress_bar_jaws_check_reminder = 2131362596;
        /**
         * The guideline_ ids are consecutive, 2131362621 to 2131362634, and share stems with the
         * constraint_layout_ entries above them. Each guideline and each layout still has its own
         * label.
         */
        public static int guideline_asc_delay = 2131362621;
        public static int guideline_asc_sensitivity = 2131362622;
        public static int guideline_chiseling_performance = 2131362623;
        public static int guideline_chiseling_soft_start = 2131362624;
        public static int guideline_floodlight_brightness = 2131362625;
        public static int guideline_kick_back = 2131362626;
        public static int guideline_performance_precision_all = 2131362627;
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
        public static int image_arrow_next_a = 2131362707;
        public static int image_arrow_next_b = 2131362708;
        public static int image_battery_health_help = 2131362710;
        public static int image_battery_type = 2131362711;
        /**
         * The image_button_tool_help_*_arrow ids are consecutive, 2131362712 to 2131362718, one
         * for each help topic. The switch_tool_help_ ids below use some of the same topic words
         * but are labels for other views.
         */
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
        /**
         * The light status images dim_high, dim_low, forward and on are adjacent ids. The layout
         * ids layout_light_status_four_states and _three_states further on mark two different
         * state layouts.
         */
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
        public static int item_selection_support = 2131362851;
        public static int kick_back_title = 2131362875;
        /**
         * The label_ ids here are view labels. The string holder has label_long and label_short
         * too, but id.label_long is 2131362889, while string.label_long is 2132018060.
         */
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
         * Names starting with layout_ in this holder are view ids, not layout resources. For
         * example, id.layout_photo is 2131362984, within the id range, and is not one of the
         * layout holder's values.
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
        /**
         * The reaction layout ids follow their names: layout_reaction_in, layout_reaction_none and
         * layout_reaction_out are 2131362992, 2131362993 and 2131362994. The none label sits
         * between in and out only because of sorting.
         */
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
        public static int layout_snackbar = 2131363014;
        public static int layout_swipe_to_refresh = 2131363017;
        public static int layout_time_remaining = 2131363018;
        public static int layout_tool_asc_settings = 2131363019;
        public static int layout_tool_favorite_mode_adjustment = 2131363020;
        /**
         * The advanced slider ids come as a plain id, a header and an out variant, 2131363021 to
         * 2131363023. Each names a separate part of the screen.
         */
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
         * The main_action_ ids, 2131363137 to 2131363150, include two badge ids that sit next to
         * the actions they are named after. Each badge is its own label, not a child id derived
         * from its action.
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
        /**
         * master_pane_ and details_pane_ entries describe two panes with parallel parts, such as
         * the inside separator, navigation bar and title. Their values are in separate blocks,
         * 2131363155 and higher against 2131362285 and higher.
         */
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
         * The progress counters for jaws check and service reminder each have dark and light ids,
         * four in a row from 2131363366.
         */
        public static int progress_jaws_check_counter_dark = 2131363366;
        public static int progress_jaws_check_counter_light = 2131363367;
        public static int progress_service_reminder_counter_dark = 2131363368;
        public static int progress_service_reminder_counter_light = 2131363369;
        /**
         * The quickstart ids mix arrows and steps: first arrow, first step, second arrow, second
         * step and third step on 2131363379 to 2131363383. There is no third arrow.
         */
        public static int quickstart_first_arrow = 2131363379;
        public static int quickstart_first_step = 2131363380;
        public static int quickstart_second_arrow = 2131363381;
        public static int quickstart_second_step = 2131363382;
        public static int quickstart_third_step = 2131363383;
        /**
         * The radio group and its two options are consecutive, 2131363385 to 2131363387. The
         * wizard's radio_step_1 and _2 follow as 2131363388 and 2131363389.
         */
        public static int radio_group_rest_reminder = 2131363385;
        public static int radio_rest_reminder_option_1 = 2131363386;
        public static int radio_rest_reminder_option_2 = 2131363387;
        public static int radio_step_1 = 2131363388;
        public static int radio_step_2 = 2131363389;
        /**
         * The five recycler_view_ ids are consecutive, 2131363445 to 2131363449. Each one labels a
         * separate list view.
         */
        public static int recycler_view_fota_files = 2131363445;
        public static int recycler_view_modes = 2131363446;
        public static int recycler_view_presets = 2131363447;
        public static int recycler_view_rpm_per_speed_levels = 2131363448;
        public static int recycler_view_specs = 2131363449;
        public static int rpm_adjustment_expandable_content = 2131363497;
        public static int scrollView_photo = 2131363512;
        public static int scrollview_info = 2131363516;
        public static int scrollview_overlay = 2131363517;
        public static int scrollview_reaction_in = 2131363518;
        /**
         * The seek_bar_ view ids include _out twins for the advanced and simple parameters, each
         * one higher than its plain entry: 2131363533 to 2131363534 and 2131363547 to 2131363548.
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
        /**
         * The switch_ ids are consecutive from 2131363642 to 2131363654. The next one jumps to
         * 2131363656, one of several small gaps.
         */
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
         * textView is the single camelCase entry among the text_ ids. It sorts before
         * text_adaptive_speed_control, 2131363740, because uppercase V comes before underscore.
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
        public static int text_battery_health_label = 2131363754;


    /**
     * The view_shadow_ ids have right and top groups, one for each reaction kind. The values shown
     * here, 2131364310 to 2131364317, are consecutive.
     */
    public static int view_shadow_right_shut_off=2131364310;
    public static int view_shadow_right_slow_down=2131364311;
    public static int view_shadow_right_torque=2131364312;
    public static int view_shadow_top=2131364313;
    public static int view_shadow_top_none=2131364314;
    public static int view_shadow_top_shut_off=2131364315;
    public static int view_shadow_top_slow_down=2131364316;
    public static int view_shadow_top_torque=2131364317;
    /**
     * The four work_light_ ids, 2131364352 to 2131364355, are the highest values in the id holder.
     */
    public static int work_light_afterglow_option=2131364352;
    public static int work_light_brightness_title=2131364353;
    public static int work_light_expandable_content=2131364354;
    public static int work_light_user_interface_title=2131364355;
    }


  /**
   * Identifier of an integer resource. Resources.getInteger turns it into the configured number.
   * Passing 2131427409 directly to a line-count setter would use that id as the count instead of
   * the configured value.
   */
  public static final class integer{
    private integer(){}

    public static int tool_feature_title_max_lines=2131427409;
  }


  /**
   * Identifiers of layout resources, the ints passed to Activity.setContentView and
   * LayoutInflater.inflate. The values rise alphabetically from 2131558443 to 2131559020.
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
     * custom_wizard_step_0, _1, _in, _indicator and _out are five layouts, 2131558502 to
     * 2131558506. The indicator sits between in and out only because of sorting.
     */
    public static int custom_wizard_step_0=2131558502;
    public static int custom_wizard_step_1=2131558503;
    public static int custom_wizard_step_in=2131558504;
    public static int custom_wizard_step_indicator=2131558505;
    public static int custom_wizard_step_out=2131558506;
    public static int dialog_help_info=2131558523;
    public static int dialog_unsaved_changes=2131558529;
    public static int divider=2131558530;
    /**
     * The six floodlight activity layouts are consecutive, 2131558534 to 2131558539, one for each
     * screen name in the series.
     */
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
    /**
     * Each _migrated name is its own layout. The group layout and its migrated twin, for example,
     * are 2131558558 and 2131558561, with the two content layouts between them.
     */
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
    /**
     * Reaction selection layouts come in custom_in, custom_out and predefined forms, 2131558636 to
     * 2131558638. The partial_ layout with a similar name further down is another resource.
     */
    public static int layout_impact_control_select_reaction_custom_in=2131558636;
    public static int layout_impact_control_select_reaction_custom_out=2131558637;
    public static int layout_impact_control_select_reaction_predefined=2131558638;
    public static int layout_progress_bar=2131558648;
    /**
     * The partial_ layouts, 2131558749 to 2131558788, share stems with tool_feature_ and
     * tool_help_ layouts, but each partial is inflated on its own by its id.
     */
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
    /**
     * reaction_button is a layout id, 2131558895. The styleable holder's ReactionButton array and
     * its indexes are attribute data with another role.
     */
    public static int reaction_button=2131558895;
    /**
     * The tool_activity_ layouts are consecutive, 2131558907 to 2131558920, and each names its
     * screen.
     */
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
    /**
     * The tool_feature_ layouts fill 2131558923 to 2131558954 without a gap. Related variants such
     * as the brightness and brightness_extended work light layouts are adjacent but separate.
     */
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
    /**
     * The tool_fragment_ layouts, 2131558955 to 2131558969, continue right after the feature
     * layouts.
     */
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
    /**
     * The tool_help_ layouts, 2131558970 to 2131558996, include _with_switch and _with_auto
     * variants that are separate layouts from their plain stems.
     */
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
    /**
     * The impact control slider layouts have advanced and out variants, five consecutive ids from
     * 2131558997.
     */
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
    /**
     * The last layout value, 2131559020.
     */
    public static int tools_fragment_help_item=2131559020;
  }


  /**
   * Identifiers of menu resources, inflated into a Menu with MenuInflater.inflate. A menu resource
   * id differs from the item ids in the id holder: tool_main is 2131689512, while an item id such
   * as id.main_action_info is 2131363146.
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
    /**
     * The legal menu has three variants on consecutive ids, 2131689492 to 2131689494. The caller
     * decides which one to inflate.
     */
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
   * Three mipmap images, read like drawables with getDrawable. Their values are consecutive,
   * 2131755008 to 2131755010.
   */
  public static final class mipmap{
    private mipmap(){}

    public static int ic_launcher=2131755008;
    public static int ic_launcher_floodlights=2131755009;
    public static int ic_launcher_tools=2131755010;
  }


  /**
   * Identifier of a navigation graph resource, 2131820544. The id holder's entry with the same
   * name is 2131362259, a label in the id range, so the holder qualifier decides which of the two
   * a reference means.
   */
  public static final class navigation{
    private navigation(){}

    public static int custom_mode_wizard_navigation=2131820544;
  }


  /**
   * Identifiers of raw resources, opened as streams with Resources.openRawResource. Each name
   * joins a first word, metal_bolt, selftapping or wood, with a reaction word, giving seven
   * combinations from 2131951616 to 2131951622.
   */
  public static final class raw{
    private raw(){}

    /**
     * The three metal_bolt entries come first and are consecutive. The selftapping and wood
     * entries have two each, auto_shut_off and auto_slow_down, on the four ids that follow.
     */
    public static int metal_bolt_abr=2131951616;
    public static int metal_bolt_auto_slow_down=2131951617;
    public static int metal_bolt_shut_off_after_time=2131951618;
    public static int selftapping_auto_shut_off=2131951619;
    public static int selftapping_auto_slow_down=2131951620;
    public static int wood_auto_shut_off=2131951621;
    public static int wood_auto_slow_down=2131951622;
  }


  /**
   * Identifiers of string resources, resolved with Context.getString or Resources.getString.
   * Joining the field into text directly would print the digits, for example 2132019242 for save,
   * instead of the word.
   */
  public static final class string{
    /**
     * The first string id, 2132017152. The values rise alphabetically up to 2132019729 at the end
     * of this holder.
     */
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
    /**
     * The additional_specs_*_link strings are keys. Whatever address or text they resolve to
     * exists only in the string resource, and the ids themselves are consecutive from 2132017243.
     */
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
    /**
     * Low battery and battery temperature strings come as alert and warning pairs on four
     * consecutive ids, 2132017326 to 2132017329. Choosing alert or warning wording is up to the
     * caller.
     */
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
    /**
     * Electronic temperature has the same alert and warning pair, 2132017758 and 2132017759,
     * separate from the battery pairs above it.
     */
    public static int electronic_temperature_alert=2132017758;
    public static int electronic_temperature_warning=2132017759;
    public static int empty_group_name_warning_message=2132017764;
    public static int equivalent_corded=2132017816;
    public static int faster=2132017864;
    public static int first_second=2132017869;
    /**
     * The floodlight_ strings run from 2132017871 to 2132017917 in name order. Messages for
     * activities, dialogs, errors and timers are all separate keys.
     */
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
    /**
     * The interval and timer time patterns are separate strings, 2132017888 and 2132017908. Any
     * placeholders they contain are defined in the resources, so a format call must use the
     * matching key.
     */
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
    /**
     * format_time_in_seconds, format_time_in_seconds_as_string and, much further down,
     * time_in_seconds_as_string are three separate strings. The first two are adjacent and the
     * third is 2132019361.
     */
    public static int format_time_in_seconds=2132017921;
    public static int format_time_in_seconds_as_string=2132017922;
    public static int gli_groups=2132017929;
    public static int go=2132017930;
    /**
     * The group warning strings, 2132017932 to 2132017936, are separate messages. A screen that
     * checks several group conditions has to pick each key itself.
     */
    public static int group_name_duplicate_message=2132017932;
    public static int group_notifications_warning_message=2132017933;
    public static int group_settings=2132017934;
    public static int group_timer_locked_floodlights_warning=2132017935;
    public static int group_timer_warning_message=2132017936;
    public static int groups_tab=2132017937;
    public static int gws_c_battery_low_alert_desc=2132017938;
    public static int gws_c_battery_temperature_alert_desc=2132017939;
    public static int gws_c_electronic_temperature_alert_desc=2132017940;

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
         * help_desc_afterglow_user_interface, 2132017956, and help_desc_user_interface_afterglow,
         * 2132017957, differ only in word order. They are two strings one id apart.
         */
        public static int help_desc_afterglow_user_interface = 2132017956;
        public static int help_desc_user_interface_afterglow = 2132017957;
        public static int help_desc_user_interface_brightness = 2132017958;
        public static int help_desc_work_light_brightness = 2132017959;
        public static int help_desc_work_light_led = 2132017960;
        public static int help_title_user_interface_afterglow = 2132017962;
        public static int help_title_user_interface_brightness = 2132017963;
        public static int help_title_work_light_afterglow = 2132017964;
        public static int help_title_work_light_brightness = 2132017965;
        public static int help_title_work_light_led = 2132017966;
        /**
         * high and higher are 2132017969 and 2132017970. low and lower further down are 2132018091
         * and 2132018092. faster and slower are far apart because of the alphabet.
         */
        public static int high = 2132017969;
        public static int higher = 2132017970;

        /**
         * The two image chooser error strings are adjacent, one for a failed choice and one for a
         * failed crop.
         */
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
         * The label_ strings hold words. The id holder's label_ entries with the same names label
         * views and have values about 655 million lower. Take label_long: 2132018060 here against
         * 2131362889 there.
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

        /**
         * loading_title and its connecting, disconnecting and setting_transferring variants are
         * four consecutive strings from 2132018073.
         */
        public static int loading_title = 2132018073;
        public static int loading_title_connecting = 2132018074;
        public static int loading_title_disconnecting = 2132018075;
        public static int loading_title_setting_transferring = 2132018076;
        public static int local_privacy = 2132018077;
        public static int location_services_message = 2132018079;
        public static int location_services_title = 2132018080;
        /**
         * The two lock input errors, pin length and pin verification, are adjacent at 2132018081
         * and 2132018082.
         */
        public static int lock_input_error_pin_length = 2132018081;
        public static int lock_input_error_pin_verification = 2132018082;
        public static int lost_connection_with_tool = 2132018090;
        public static int low = 2132018091;
        public static int lower = 2132018092;

        public static int max_drilling_diameter = 2132018140;
        public static int max_screw_diameter = 2132018141;
        public static int max_torque = 2132018142;
        /**
         * maximum_short and minimum_short are 2132018143 and 2132018181, far apart because m-a and
         * m-i sort apart.
         */
        public static int maximum_short = 2132018143;
        public static int med = 2132018176;
        public static int minimum_short = 2132018181;
        public static int mins_picker = 2132018182;
        public static int motor = 2132018187;
        public static int motor_temperature_alert = 2132018188;
        public static int motor_temperature_warning = 2132018189;
        public static int ms_square = 2132018191;
        /**
         * my_tools_quick_start_title_0 to _2 are 2132018259 to 2132018261. A separate
         * mytools_quick_start_title_2, without the underscore between my and tools, is 2132018796.
         * The two spellings reach different strings.
         */
        public static int my_tools_quick_start_main_tile = 2132018258;
        public static int my_tools_quick_start_title_0 = 2132018259;
        public static int my_tools_quick_start_title_1 = 2132018260;
        public static int my_tools_quick_start_title_2 = 2132018261;
        /**
         * The mytools_ block is the largest group in this holder. It rises alphabetically from
         * 2132018268 to 2132018931, and adding words to a name always makes a new key.
         */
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
        /**
         * mytools_asc_settings_help_desc_1 and _desc_2 are consecutive. Text split across two keys
         * has to be fetched with two lookups.
         */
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
        public static int mytools_ble_variant_como2 = 2132018333;
        public static int mytools_ble_variant_hedwig = 2132018334;
        public static int mytools_ble_variant_hedwig15 = 2132018335;
        public static int mytools_ble_variant_stp_fota = 2132018336;
        public static int mytools_bluetooth_low_energy_module = 2132018337;
        public static int mytools_bond_lost = 2132018338;
        public static int mytools_cancel_process_desc = 2132018339;
        /**
         * mytools_celsius, 2132018340, and mytools_fahrenheit, 2132018422, are far apart. A unit
         * switch must refer to both fields.
         */
        public static int mytools_celsius = 2132018340;
        public static int mytools_charge_complete = 2132018341;
        public static int mytools_charger_battery_temp = 2132018342;
        public static int mytools_charger_defect_warning_title = 2132018343;
        public static int mytools_charger_overheated_warning_title = 2132018344;
        public static int mytools_charger_warning_desc = 2132018345;
        public static int mytools_charging_cycles = 2132018346;
        public static int mytools_charging_mode_complete_notification_desc = 2132018347;
        public static int mytools_charging_mode_complete_notification_title = 2132018348;
        /**
         * The default and one_time charging mode strings are adjacent, 2132018349 and 2132018350.
         */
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
        public static int mytools_favorite_mode_help_chiseling_performance_desc = 2132018426;
        public static int mytools_favorite_mode_help_chiseling_soft_start_desc = 2132018427;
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
        /**
         * The soft start labels central, left and right, 2132018458 to 2132018460, match the id
         * holder's label_soft_start_ views by word. The strings and the views have separate
         * numbers.
         */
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
        /**
         * The authorization help strings are desc_0, desc_1 and desc_generic_1 on three
         * consecutive ids. The generic one is not numbered after desc_1 in any way the code can
         * use.
         */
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
        public static int mytools_help_reset_stp_tool_10 = 2132018516;
        public static int mytools_help_reset_with_impact_desc_generic = 2132018517;
        public static int mytools_help_rest_reminder = 2132018518;
        /**
         * The rpm help strings desc_0, desc_1 and desc_without_confirm are consecutive, 2132018519
         * to 2132018521.
         */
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
        /**
         * The impact mode strings, 2132018536 to 2132018542, include custom-mode messages among
         * the mode names because of sorting.
         */
        public static int mytools_impact_mode_concrete = 2132018536;
        public static int mytools_impact_mode_custom = 2132018537;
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
         * Direction in and out strings are adjacent, 2132018548 and 2132018549, followed by the
         * direction settings string.
         */
        public static int mytools_impact_reaction_direction_in = 2132018548;
        public static int mytools_impact_reaction_direction_out = 2132018549;
        public static int mytools_impact_reaction_direction_settings = 2132018550;
        public static int mytools_impact_reaction_edit_name_and_icon = 2132018551;
        public static int mytools_impact_reaction_empty_mode_name = 2132018552;

        public static int mytools_impact_reaction_empty_preset_name = 2132018553;
        public static int mytools_impact_reaction_icon = 2132018554;
        public static int mytools_impact_reaction_known_mode_current_mode_message = 2132018555;
        public static int mytools_impact_reaction_known_mode_last_mode_message = 2132018556;
        public static int mytools_impact_reaction_known_mode_title = 2132018557;
        public static int mytools_impact_reaction_known_mode_top_message = 2132018558;
        public static int mytools_impact_reaction_mode_name_not_unique = 2132018559;
        public static int mytools_impact_reaction_no_reaction = 2132018560;
        /**
         * The position_a and position_b strings are 2132018561 and 2132018562, which pair by name
         * with the position vectors in the drawable holder.
         */
        public static int mytools_impact_reaction_position_a = 2132018561;
        public static int mytools_impact_reaction_position_b = 2132018562;
        public static int mytools_impact_reaction_rpm_help_overlay_desc = 2132018563;
        public static int mytools_impact_reaction_save_mode = 2132018564;
        public static int mytools_impact_reaction_save_preset = 2132018565;
        public static int mytools_impact_reaction_shut_off_after_time = 2132018566;
        /**
         * Several wizard messages have a _no_reaction twin that is one id higher, for example
         * 2132018567 and 2132018568. The caller picks the twin.
         */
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
        /**
         * The battery info strings, 2132018578 to 2132018596, are many small variants. Each
         * capacity wording is a separate key.
         */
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
        /**
         * The three level strings are consecutive. For n from 1 to 3 the id is 2132018624 + n, and
         * n = 0 gives 2132018624, which is mytools_info_impact_rate_no_load.
         */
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
        public static int mytools_led_afterglow_default_value = 2132018695;
        public static int mytools_led_bottom = 2132018696;
        public static int mytools_led_top = 2132018697;
        public static int mytools_legal_data_protection = 2132018698;
        public static int mytools_legal_imprint = 2132018699;
        public static int mytools_levelling_remote_app_id = 2132018700;
        /**
         * The limited warranty text is split into bullets and phrases. phrase1 to phrase5 are
         * consecutive, 2132018708 to 2132018712, so the text must be built from five lookups in
         * the order the caller chooses.
         */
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
        public static int mytools_limited_warranty_url = 2132018714;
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
        public static int mytools_measure_on_app_id = 2132018734;
        public static int mytools_measure_on_rna_app_id = 2132018735;
        /**
         * mytools_minute_remaining and mytools_minutes_remaining are two separate strings,
         * 2132018736 and 2132018737. Picking singular or plural wording for a count is left to the
         * caller.
         */
        public static int mytools_minute_remaining = 2132018736;
        public static int mytools_minutes_remaining = 2132018737;
        public static int mytools_mode_a = 2132018738;
        public static int mytools_mode_b = 2132018739;
        public static int mytools_mode_saved_successfully = 2132018740;
        public static int mytools_motor_runtime_initial_value = 2132018741;
        public static int mytools_motor_temp_alert_log_event = 2132018742;
        public static int mytools_motor_temperature_alert_desc = 2132018743;
        public static int mytools_motor_temperature_with_hmi_alert = 2132018744;
        public static int mytools_motor_total_runtime_alert = 2132018745;
        public static int mytools_motor_total_runtime_alert_desc = 2132018746;
        public static int mytools_motor_total_runtime_pre_alert = 2132018747;
        public static int mytools_motor_total_runtime_pre_alert_desc = 2132018748;
        public static int mytools_mt_app_redirect_subtitle = 2132018749;
        public static int mytools_mtu_value = 2132018750;
        public static int mytools_multiple_transfer_failed = 2132018751;
        public static int mytools_name = 2132018752;
        public static int mytools_need_help_setting_custom_mode = 2132018753;
        /**
         * mytools_no, 2132018754, and mytools_yes, 2132018931, are far apart. A yes-no dialog
         * needs both fields.
         */
        public static int mytools_no = 2132018754;
        public static int mytools_no_battery_detected = 2132018755;
        public static int mytools_no_connection = 2132018756;
        public static int mytools_not_available = 2132018757;
        public static int mytools_notification_jaws_check_dialogue_text = 2132018758;
        public static int mytools_number_of_speed_levels = 2132018759;
        public static int mytools_open = 2132018760;
        public static int mytools_optimal_batteries = 2132018761;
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
        /**
         * The permission explanation strings are 2132018777, 2132018778 and 2132018780, with one
         * missing value between the second and third.
         */
        public static int mytools_permission_exact_alarm_desc = 2132018777;
        public static int mytools_permission_post_notifications_desc = 2132018778;
        public static int mytools_permissions_needed_desc = 2132018780;
        public static int mytools_position = 2132018781;
        /**
         * The power boost strings, 2132018782 to 2132018787, include charging, times and mode
         * complete wording as separate keys.
         */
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
        /**
         * The half hour and one hour rest options are adjacent, 2132018826 and 2132018827, and the
         * caller maps each choice to its own key.
         */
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
        /**
         * The standard strings run from 2132018888 to 2132018896 and sort before the storage
         * strings, which follow on 2132018900 to 2132018904.
         */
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
        /**
         * percentage_100, percentage_50 and percentage_80 are ordered as text, so 100 comes first.
         * Their ids are 2132019026, 2132019027 and 2132019028, which is not the numeric order of
         * the percentages.
         */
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
        /**
         * time_am and time_pm are 2132019360 and 2132019362, with time_in_seconds_as_string
         * between them.
         */
        public static int time_am = 2132019360;
        public static int time_in_seconds_as_string = 2132019361;
        public static int time_pm = 2132019362;
        public static int timer_interval = 2132019365;
        public static int timer_tab = 2132019366;
        /**
         * The tool_action_ strings for changing the serial and bare numbers include error texts.
         * The five ids are consecutive from 2132019391.
         */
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
        /**
         * The key here is spelled namber, and any lookup must use that spelling. The other info
         * labels follow on 2132019474 to 2132019476.
         */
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
        /**
         * tool_spec_titles_ and tool_spec_values_ here are single strings, unlike the tool_spec_
         * arrays in the array holder. A screen that shows specs may combine both kinds.
         */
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
        /**
         * The tool status strings come as failure, running and standby, each with a _desc twin one
         * id higher, from 2132019549 to 2132019554.
         */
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
         * unit_In, 2132019574, and unit_in, 2132019580, differ only in case. Java treats them as
         * two fields, and each reaches its own string.
         */
        public static int unit_In = 2132019574;
        public static int unit_bpm = 2132019575;
        public static int unit_db = 2132019576;
        public static int unit_db_a = 2132019577;
        /**
         * unit_ft_lb and unit_ft_lbs are adjacent, and so are unit_lb and unit_lbs at 2132019585
         * and 2132019586. Singular and plural spellings are separate keys.
         */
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
        /**
         * The user_manual_*_link strings are consecutive, 2132019602 to 2132019614. The address
         * each one holds lives only in the resource.
         */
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
        /**
         * work_light_brightness and work_light_section are the last two strings, 2132019728 and
         * 2132019729.
         */
        public static int work_light_brightness = 2132019728;
        public static int work_light_section = 2132019729;
    }


    /**
     * Identifiers of style and theme resources, passed to Context.setTheme, to a
     * ContextThemeWrapper or as a defStyleRes argument. Names such as
     * DevicesAppTheme_AlertDialog_ChooseDevice are single fields, and the shared prefix does not
     * link them in Java.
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
        /**
         * The DevicesAppTheme_ entries are 2132083012 to 2132083019 with 2132083015 skipped. Each
         * theme variant is a separate id.
         */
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
        /**
         * The step from 2132083028 to 2132083052 is 24, a gap with no fields between
         * GreyToolBarStyle and MaterialDialogTheme.
         */
        public static int MaterialDialogTheme = 2132083052;
        public static int MySnackBarStyle = 2132083061;
        /**
         * MySnackbar_TextView, 2132083062, and Snackbar_TextView, 2132083235, are separate styles.
         * Dropping the prefix selects the other one.
         */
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
        /**
         * The ShapeAppearance entries for bottom, middle and top buttons are 2132083212,
         * 2132083213 and 2132083233. The top one is 20 higher than the middle one.
         */
        public static int ShapeAppearanceBottomButton = 2132083212;
        public static int ShapeAppearanceMiddleButton = 2132083213;
        public static int ShapeAppearanceTopButton = 2132083233;
        public static int Snackbar = 2132083234;
        public static int Snackbar_TextView = 2132083235;
        public static int TabletDialogTheme = 2132083236;
        public static int TakeOverModeTheme = 2132083237;
        /**
         * The thirteen TextAppearance_MyTools_ styles are consecutive, 2132083403 to 2132083415,
         * in name order from Body1 to Subtitle2. They are applied with
         * TextViewCompat.setTextAppearance or a textAppearance attribute.
         */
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
        /**
         * Names starting with a lowercase letter come after every name starting with an uppercase
         * letter, so switch_default_style, 2132084102, follows TextButtonWithDisabledState,
         * 2132083419. Ordering follows character codes, not case-blind alphabetical order.
         */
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

        /**
         * Private constructor, like the earlier holders.
         */
        private style() {
        }
    }


    /**
     * Attribute sets for custom views: each int[] lists attribute ids, and each int field gives a
     * position inside one of those arrays. With Context.obtainStyledAttributes(AttributeSet,
     * int[]), the returned TypedArray has one slot for each array element, in array order. The
     * positions and the array order must therefore change together.
     */
    public static final class styleable {
        /**
         * Index 0 of the one-element array below. That array holds 2130969807, the same number as
         * attr.step.
         */
        public static int CustomModeWizardStepIndicator_step = 0;
        /**
         * The array is public and not final, and its elements can be assigned by any caller. Every
         * reader shares this one array, so a write would change the lookup for all of them.
         */
        public static int[] CustomModeWizardStepIndicator = {
                2130969807
        };
        /**
         * Index 0 of CustomSeekBar, whose single element 2130969976 equals attr.tickMarkFixed.
         */
        public static int CustomSeekBar_tickMarkFixed = 0;
        public static int[] CustomSeekBar = {
                2130969976
        };
        /**
         * image is index 0 and text is index 1. The array below lists 2130969247 and then
         * 2130969873, which are attr.image and attr.text in that order. Swapping the two literals
         * without swapping these indexes would make a read at ReactionButton_text return the image
         * attribute.
         */
        public static int ReactionButton_image = 0;
        public static int ReactionButton_text = 1;
        /**
         * The elements are in rising numeric order, image before text, matching the indexes above.
         * A third attribute would need a new index field equal to its position.
         */
        public static int[] ReactionButton = {
                2130969247, 2130969873
        };

        /**
         * Private constructor, so the styleable holder is only a namespace.
         */
        private styleable() {
        }
    }


    /**
     * Identifier of an XML resource, read with Resources.getXml, which returns an
     * XmlResourceParser over the file's content.
     */
    public static final class xml {
        /**
         * 2132213761 is the highest identifier in this file. It is 15269886 below
         * Integer.MAX_VALUE, 2147483647. A decimal int literal above that limit does not compile,
         * while a hexadecimal literal up to 0xffffffff compiles but becomes negative.
         */
        public static int file_paths = 2132213761;

        /**
         * Private constructor closing the last holder.
         */
        private xml() {
        }
    }
}
