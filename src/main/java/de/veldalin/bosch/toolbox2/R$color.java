/*
 * Gives every color resource an integer id under the shared 0x7f06 prefix, so views and code can
 * fetch colors by id through Android's Resources or ContextCompat calls. Each field is a public
 * static int that is not final, which keeps it out of compile-time constant folding: any class
 * reading it takes the value stored here at run time. The private constructor leaves the class as
 * a pure holder of these ids.
 */
package de.veldalin.bosch.toolbox2;

public final class R$color {
  /**
   * Ids rise in the same order as the field names, but not by one: this first field already has
   * entry index 0x1b, so the low half is a table index, not a position in this class.
   */
  public static int activity_bkg_gray = 0x7f06001b;
  public static int app_background = 0x7f06001f;
  public static int background_color_all_modules = 0x7f060020;
  public static int bg_browser_error = 0x7f060025;
  public static int bg_dimmer = 0x7f060026;
  public static int bg_home = 0x7f060027;
  public static int bg_home_field_pressed = 0x7f060028;
  public static int bg_intro = 0x7f060029;
  /**
   * An id identifies a resource, not a color value; passing black itself as an ARGB int to a
   * setter such as setBackgroundColor would paint the id's bits rather than the color, so resolve
   * it through Resources first.
   */
  public static int black = 0x7f06002a;
  public static int blue_pressed = 0x7f06002c;
  public static int bosch_gray_20 = 0x7f06002f;
  public static int bosch_light_blue = 0x7f060030;
  public static int bosch_primary_blue_color = 0x7f060031;
  public static int bosch_primary_dark_blue_color = 0x7f060032;
  public static int bosch_primary_light_blue_color = 0x7f060033;
  public static int bosch_yellow_80 = 0x7f060034;
  public static int bottom_sheet_icons_color = 0x7f060035;
  public static int bottom_sheet_icons_disabled_color = 0x7f060036;
  public static int btn_delete_color = 0x7f06003d;
  public static int btn_zoom_color = 0x7f06003e;
  public static int button_blue_pressed = 0x7f060042;
  public static int calendar_current_day = 0x7f060045;
  public static int calendar_selected_day = 0x7f060046;
  public static int camera_export_count_text = 0x7f060049;
  public static int camera_help_circle_color = 0x7f06004a;
  public static int camera_text_title_color = 0x7f06004b;
  public static int camera_white = 0x7f06004c;
  /**
   * Names are used as they stand, mixing camel case and underscores; renaming a field breaks every
   * Java reference to it, since code reaches the id through the field itself.
   */
  public static int colorAccent = 0x7f060052;
  public static int colorPrimary = 0x7f06005e;
  public static int colorPrimaryDark = 0x7f060060;
  public static int colorPrimaryDisabled = 0x7f060061;
  public static int colorPrimaryGray = 0x7f060062;
  public static int colorPrimaryGrayDark = 0x7f060063;
  public static int colorPrimaryGrayTransparent = 0x7f060064;
  public static int colorPrimaryLight = 0x7f060066;
  public static int colorPrimaryRed = 0x7f060067;
  public static int colorPrimaryTransparent = 0x7f06006a;
  public static int color_audio_bkg = 0x7f06006e;
  public static int color_dark_blue = 0x7f060071;
  public static int color_flat_blue_bright = 0x7f060072;
  public static int color_flat_blue_light = 0x7f060073;
  public static int color_flat_blue_pressed = 0x7f060074;
  public static int color_flat_gray = 0x7f060075;
  public static int color_flat_red = 0x7f060076;
  public static int color_pro_blue_100 = 0x7f060077;
  public static int color_separator = 0x7f060078;
  public static int construction_text_color = 0x7f060084;
  public static int construction_text_color_disabled = 0x7f060085;
  public static int craft_blue = 0x7f060086;
  public static int craft_grey = 0x7f060087;
  public static int darker_grey = 0x7f060088;
  public static int delete_tile_red = 0x7f060089;
  public static int delete_toolbar_red = 0x7f06008a;
  /**
   * Between neighbouring fields the entry index can jump, as from 0x8a to 0xb6 here; the gap
   * carries no meaning for this class, and code must not compute one id from another.
   */
  public static int disabled_grey_color = 0x7f0600b6;
  public static int general_tutorial_text_color = 0x7f0600bb;
  public static int grey = 0x7f0600bd;
  public static int grey_background = 0x7f0600bf;
  public static int grey_circle_indicator = 0x7f0600c1;
  public static int header_visual_logo_color = 0x7f0600c4;
  public static int home_screen_tile = 0x7f0600c7;
  public static int icons_grey_color = 0x7f0600c9;
  public static int indicator_inactive = 0x7f0600cb;
  public static int keyboard_background = 0x7f0600cc;
  public static int light_blue = 0x7f0600cf;
  public static int light_grey = 0x7f0600d0;
  /**
   * From here the low part grows past one byte, 0x3d3 and on, yet the id still fits in the 16-bit
   * entry field under the 0x7f06 prefix.
   */
  public static int measure_text_input = 0x7f0603d3;
  public static int measurement_camera_grey_background = 0x7f0603d4;
  public static int measurement_light_blue = 0x7f0603d5;
  public static int measureview_button_color = 0x7f0603d6;
  public static int menuIconsColorGrey = 0x7f0603d7;
  public static int note_record = 0x7f06040f;
  public static int note_yellow = 0x7f060410;
  public static int preference_elements_color = 0x7f060415;
  public static int profession_item_selected = 0x7f06041f;
  public static int professions_grid_color = 0x7f060420;
  public static int profile_disabled_option = 0x7f060421;
  public static int profile_startsite_note = 0x7f060422;
  public static int rapport_ab_bkg = 0x7f06042a;
  public static int rapport_activity_bkg = 0x7f06042b;
  public static int rapport_btn_bkg_normal = 0x7f06042c;
  public static int rapport_btn_bkg_pressed = 0x7f06042d;
  public static int rapport_btn_grey_bkg_normal = 0x7f06042e;
  public static int rapport_btn_grey_bkg_pressed = 0x7f06042f;
  public static int rapport_btn_red_color_normal = 0x7f060430;
  public static int rapport_btn_red_color_pressed = 0x7f060431;
  public static int rapport_list_item_bkg_normal = 0x7f060432;
  public static int rapport_list_item_bkg_normal_light = 0x7f060433;
  public static int rapport_list_item_bkg_pressed = 0x7f060434;
  public static int rapport_list_selected_item = 0x7f060435;
  public static int rapport_report_divider = 0x7f060436;
  public static int rapport_report_overview_block_header_background = 0x7f060437;
  public static int rapport_report_overview_block_title_color = 0x7f060438;
  public static int rapport_report_overview_title_color = 0x7f060439;
  public static int rapport_tv_blue = 0x7f06043a;
  public static int rapport_tv_image_preview_color = 0x7f06043b;
  public static int rapport_white_color = 0x7f06043c;
  public static int rapport_white_font_color = 0x7f06043d;
  public static int selected_home_menu_item = 0x7f060445;
  public static int selector_blue_arrow = 0x7f060446;
  public static int selector_blue_btn = 0x7f060447;
  public static int selector_transparent_btn = 0x7f06044a;
  /**
   * Like the selector fields above, this is still just an int id; whether it resolves to a plain
   * color or a color state list depends on the resource, and ContextCompat.getColorStateList
   * accepts both.
   */
  public static int tab_color_list = 0x7f060456;
  public static int text_color_inactive_tab_report_building_docs = 0x7f060457;
  public static int transparent = 0x7f06045c;
  public static int transparent_blue = 0x7f06045d;
  public static int transparent_blue_dark = 0x7f06045e;
  public static int tutorial_blue_color = 0x7f06045f;
  public static int txt_browser_error = 0x7f060460;
  public static int txt_converter_value = 0x7f060461;
  public static int txt_home_field_blue = 0x7f060462;
  public static int unit_button_color = 0x7f060463;
  public static int unit_selected_button_color = 0x7f060464;
  /**
   * Fields are read-only only by convention: a write to white would change the id seen by every
   * later caller in the process.
   */
  public static int white = 0x7f060466;
  public static int white_header_layout_bkg = 0x7f060467;

  /**
   * Private constructor leaves no way to create an instance; all access goes through the static
   * fields.
   */
  private R$color() {}
}
