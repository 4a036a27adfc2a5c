/*
 * Gathers ELO part-number strings as public static constants; the class holds no state or
 * behaviour beyond these values.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

public class ToolsEloNumberDefinition {

    /**
     * 16072335LG - Optimus
     */
    public static final String ELO_OPTIMUS = "16072335LG";

    /**
     * 16072335LG - Hulk
     */
    public static final String ELO_HULK = "16072335LG";

    /**
     * 16072335RS - Falcon
     */
    public static final String ELO_FALCON = "16072335RS";

    /**
     * 16072335RJ - Baracus 2
     */
    public static final String ELO_BARACUS_2 = "16072335RJ";

    /**
     * 1619PB6096 - Maverick
     */
    public static final String ELO_MAVERICK = "1619PB6096";

    /**
     * 16072335JS - Striker 4
     */
    public static final String ELO_STRIKER_4 = "16072335JS";
}
