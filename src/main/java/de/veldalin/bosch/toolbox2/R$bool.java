/*
 * Holds ids of boolean resources under the 0x7f05 prefix; code reads the actual true or false
 * through Resources.getBoolean with one of these ids.
 */
package de.veldalin.bosch.toolbox2;

public final class R$bool {
  public static int fixed_orientation = 0x7f050006;
  public static int ga_autoActivityTracking = 0x7f050007;
  public static int ga_reportUncaughtExceptions = 0x7f050008;
  public static int isTablet = 0x7f050009;
  public static int is_720_tablet = 0x7f05000a;

  private R$bool() {}
}
