/*
 * Converts between numeric light modes and brightness percentages per tool type. The four GLI_18V
 * 4000/10000 types get their own values, and every other type uses shared defaults. For those four
 * types the methods invert each other: mode 1 gives 100 and maps back to 1, and mode 2 gives 25 or
 * 10 and maps back to 2.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.utils;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;

public class LightBrightnessProvider {

    private LightBrightnessProvider() {}

    /**
     * Modes other than 0, 1, 2 and 4 yield 0. Only modes 1, 2 and 4 reach a switch, and a switch
     * on a null type throws NullPointerException.
     */
    public static int getBrightnessForLightType(ToolType type, int lightMode) {
        if(lightMode == 0) {
            return 0;
        } else if (lightMode == 1) {
            switch(type) {
                case GLI_18V_4000_C_RNA:
                case GLI_18V_4000_C:
                case GLI_18V_10000_C_RNA:
                case GLI_18V_10000_C:
                    return 100;
                default:
                    return 80;
            }
        } else if (lightMode == 2) {
            switch(type) {
                case GLI_18V_4000_C_RNA:
                case GLI_18V_4000_C:
                    return 25;
                case GLI_18V_10000_C_RNA:
                case GLI_18V_10000_C:
                    return 10;
                default:
                    return 20;
            }
        } else if (lightMode == 4) {
            switch(type) {
                case GLI_18V_4000_C_RNA:
                case GLI_18V_10000_C_RNA:
                case GLI_18V_4000_C:
                case GLI_18V_10000_C:
                    return 50;
                default:
                    return 20;
            }
        } else return 0;
    }

    public static int getLightModeForBrightness(ToolType type, int brightness) {
        boolean isLarge = type == ToolType.GLI_18V_4000_C_RNA || type == ToolType.GLI_18V_10000_C_RNA|| type == ToolType.GLI_18V_4000_C|| type == ToolType.GLI_18V_10000_C;
        if(brightness == 0) {
            return 0;
        } else if (brightness <= 25){
            return (isLarge) ? 2 : 4;
        } else if (brightness <= 50) {
            return 4;
        } else {
            return 1;
        }
    }
}
