package de.veldalin.bosch.toolbox2.boschdevice.model.tools.info;

/**
 * RestartProtection Log Info Item.
 */
public class RestartProtectionLogInfoItem extends TealiumBaseInfoItem<Integer> {
    /**
     * Constructor for RestartProtectionLogInfoItem.
     *
     * @param value Value to be set.
     */
    public RestartProtectionLogInfoItem(Integer value) {
        // The type is fixed, so every instance equals every other; its related alert is
        // RESTART_PROTECTION_ACTIVATED.
        super(InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS, value);
    }

    @Override
    public String getNameToTrack() {
        return "toolbox_RestartProtectionActivationsRead";
    }

    @Override
    public String getParameterToTrack() {
        return "restart_protection_activations";
    }
}
