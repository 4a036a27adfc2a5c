/*
 * Lists integer ids for array resources, each under the 0x7f03 prefix; an id is only a lookup key
 * for Android's Resources calls, and the array contents come from resource data at run time.
 */
package de.veldalin.bosch.toolbox2;

public final class R$array {
  /**
   * Fields are static but not final, so they are not compile-time constants: each read fetches the
   * current field value, and none can label a switch case.
   */
  public static int default_categories = 0x7f030007;
  public static int default_options = 0x7f030008;
  public static int default_options_types = 0x7f030009;
  public static int default_report_categories = 0x7f03000a;
  public static int default_report_options = 0x7f03000b;
  public static int default_report_options_types = 0x7f03000c;
  public static int export_items = 0x7f030011;
  public static int industry_codes = 0x7f030016;
  public static int industry_names = 0x7f030017;
  public static int line_color_entries = 0x7f030018;
  public static int line_color_values = 0x7f030019;
  public static int line_unit_entries = 0x7f03001a;
  public static int line_unit_values = 0x7f03001b;
  public static int settings_languages = 0x7f03002b;
  public static int settings_languages_values = 0x7f03002c;

  private R$array() {}
}
