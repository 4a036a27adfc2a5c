package de.veldalin.bosch.toolbox2.boschdevice.model.floodlight;

/**
 * Light states of a floodlight as its status characteristic carries them.
 */
public final class LightMode {

    public static final int OFF = 0;
    public static final int ON = 1;
    public static final int DIMMED = 2;
    public static final int IDENTIFY = 3;
    public static final int MEDIUM = 4;

    private LightMode() {
    }

    /** The state's name sent with the tracking events. */
    public static String getValueForTracking(int lightMode) {
        switch (lightMode) {
            case OFF:
                return "off";
            case ON:
                return "on";
            case DIMMED:
                return "dimmed";
            case IDENTIFY:
                return "identify";
            case MEDIUM:
                return "medium";
            default:
                return String.valueOf(lightMode);
        }
    }
}
