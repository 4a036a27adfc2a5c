/*
 * Supplies integer ids for dimension resources under the 0x7f07 prefix; code passes one to
 * Resources.getDimension, getDimensionPixelSize or getDimensionPixelOffset, which turn the stored
 * value and unit into pixels for the current screen density. The fields are static but not final,
 * so each read takes the value stored here.
 */
package de.veldalin.bosch.toolbox2;

public final class R$dimen {
  /**
   * The id does not encode the size; for example action_bar_size is key 0x7f070051, and its pixel
   * value only comes from the Resources lookup at run time.
   */
  public static int action_bar_size = 0x7f070051;
  public static int activity_horizontal_margin = 0x7f070052;
  public static int activity_vertical_margin = 0x7f070053;
  public static int activity_vertical_margin_2 = 0x7f070054;
  public static int appbar_padding_top = 0x7f070055;
  public static int bottom_sheet_padding_24 = 0x7f070057;
  public static int calendar_day_marker_size = 0x7f070059;
  public static int camera_thumbnail_size = 0x7f07005a;
  public static int converter_btn_size = 0x7f07006a;
  public static int dialog_horizontal_padding = 0x7f07009e;
  public static int dimen_6dp = 0x7f0700a1;
  public static int dimen_bb_tutorial_icons = 0x7f0700a2;
  public static int divider_size = 0x7f0700ab;
  public static int fab_margin = 0x7f0700ac;
  public static int general_tutorial_fragment_padding_top = 0x7f0700b2;
  public static int general_tutorial_indicator_margin = 0x7f0700b3;
  public static int general_tutorial_margin = 0x7f0700b4;
  public static int general_tutorial_padding_bottom = 0x7f0700b5;
  public static int general_tutorial_smaller_margin = 0x7f0700b6;
  public static int home_field_double_width = 0x7f0700bf;
  public static int home_field_fill_label_margin = 0x7f0700c0;
  public static int home_field_height = 0x7f0700c1;
  public static int home_field_icon_padding = 0x7f0700c2;
  public static int home_field_label_padding = 0x7f0700c3;
  public static int home_field_width = 0x7f0700c4;
  public static int home_icon_size = 0x7f0700c5;
  public static int home_icon_size_bb = 0x7f0700c6;
  public static int home_screen_horizontal_margin = 0x7f0700c7;
  public static int home_screen_top_margin = 0x7f0700c8;
  public static int image_thumbnail_size = 0x7f0700ca;
  /**
   * Even where a name says weight, these are still dimension ids; getDimension returns a float,
   * which code can use where a fractional value is needed instead of a rounded pixel size.
   */
  public static int left_pane_weight = 0x7f0700cf;
  /**
   * Entry indices jump from 0xcf to 0x336 here while still rising with the names, so the ids sort
   * the same way the fields do.
   */
  public static int margin_tile_tablet = 0x7f070336;
  public static int margin_top_tutorial_tablet = 0x7f070337;
  public static int material_button_height = 0x7f070339;
  public static int measuring_camera_grid_padding = 0x7f07035f;
  public static int navigation_drawer_width = 0x7f070426;
  public static int padding_12dp = 0x7f070437;
  public static int padding_16dp = 0x7f070439;
  public static int padding_24dp = 0x7f07043a;
  public static int padding_content_areas = 0x7f07043c;
  public static int rapport_big_image_view_height = 0x7f070447;
  public static int rapport_dlg_help_min_weight = 0x7f070448;
  public static int rapport_dlg_item_height = 0x7f070449;
  public static int rapport_et_margin_top = 0x7f07044a;
  public static int rapport_et_small_width = 0x7f07044b;
  public static int rapport_help_panel_padding = 0x7f07044c;
  public static int rapport_help_panel_padding_big = 0x7f07044d;
  public static int rapport_index_list_font = 0x7f07044e;
  public static int rapport_iv_photo_height = 0x7f07044f;
  public static int rapport_layout_block_padding = 0x7f070450;
  public static int rapport_list_item_material_height = 0x7f070451;
  public static int rapport_list_view_text_padding = 0x7f070452;
  public static int rapport_listview_horizontal_padding = 0x7f070453;
  public static int rapport_settings_item_height = 0x7f070454;
  public static int right_pane_weight = 0x7f070455;
  /**
   * getDimensionPixelSize rounds to a whole pixel count and gives at least 1 for a non-zero size,
   * while getDimensionPixelOffset truncates; the choice of call changes results on fractional
   * densities.
   */
  public static int simple_tutorial_image_width = 0x7f070456;
  public static int tab_text_size = 0x7f070460;
  public static int tablet_label_size = 0x7f070463;
  public static int text_size_small = 0x7f070464;
  public static int third_action_bar_size = 0x7f070465;
  public static int toolbar_logo_text_size = 0x7f070468;
  public static int toolbar_title_padding = 0x7f070469;
  public static int tutorial_default_margin = 0x7f070472;
  public static int visual_layout_weight = 0x7f070476;

  /**
   * Private constructor keeps the class uninstantiable; only its static ids are used.
   */
  private R$dimen() {}
}
