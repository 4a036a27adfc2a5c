package de.veldalin.bosch.toolbox2.boschdevice.model.tools.info;

/**
 * KickBack Log Info Item.
 */
public class KickBackLogInfoItem extends TealiumBaseInfoItem<Integer> {
    /**
     * Constructor for KickBackLogInfoItem.
     *
     * @param value Value to be set.
     */
    public KickBackLogInfoItem(Integer value) {
        // Fixed to the ERC type, whose related alert is KICK_BACK_CONTROL_ACTIVATED.
        super(InfoType.NUMBER_OF_ERC_ACTIVATIONS, value);
    }

    @Override
    public String getNameToTrack() {
        return "toolbox_KickbackActivationsRead";
    }

    @Override
    public String getParameterToTrack() {
        return "kickback_activations";
    }
}
