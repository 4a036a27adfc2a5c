/*
 * Maps each animation resource name to its integer id under the shared 0x7f01 prefix, so callers
 * pass these ids to Android animation loaders instead of naming files.
 */
package de.veldalin.bosch.toolbox2;

public final class R$anim {
  public static int alpha = 0x7f01000c;
  public static int enter_anim = 0x7f01001d;
  public static int exit_anim = 0x7f01001e;
  public static int go_down = 0x7f010020;
  public static int go_up = 0x7f010021;
  public static int in_animation = 0x7f010022;
  public static int load = 0x7f010027;
  public static int out_animation = 0x7f010037;
  public static int shake = 0x7f010038;
  public static int shake_cycles = 0x7f010039;
  public static int slide_in_down = 0x7f01003a;
  public static int slide_in_up = 0x7f01003b;
  public static int slide_out_down = 0x7f01003c;
  public static int slide_out_up = 0x7f01003d;

  /**
   * Private constructor stops instantiation, since the class only serves its static ids.
   */
  private R$anim() {}
}
