/*
 * Maps each font resource name to an int ID of type 0x09 (0x7f09xxxx), for loading typefaces
 * through the Android Resources API. The twelve fields occupy consecutive indices 1 through 0x0c.
 */
package de.veldalin.bosch.toolbox2;

public final class R$font {
    public static int boschsan = 0x7f090001;
    public static int boschsans_black = 0x7f090002;
    public static int boschsans_blackitalic = 0x7f090003;
    public static int boschsans_bold = 0x7f090004;
    public static int boschsans_bolditalic = 0x7f090005;
    public static int boschsans_light = 0x7f090006;
    public static int boschsans_lightitalic = 0x7f090007;
    public static int boschsans_medium = 0x7f090008;
    public static int boschsans_mediumitalic = 0x7f090009;
    public static int boschsans_regular = 0x7f09000a;
    public static int boschsans_regularitalic = 0x7f09000b;
    public static int droid_sans = 0x7f09000c;

    private R$font() {}
}
