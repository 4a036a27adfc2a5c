package de.veldalin.bosch.toolbox2.boschdevice.model.tools.info;

/**
 * ServiceCycleDone Log Info Item.
 */
public class ServiceCycleDoneLogInfoItem extends TealiumBaseInfoItem<Integer> {
    /**
     * Constructor for ServiceCycleDoneLogInfoItem.
     *
     * @param value Value to be set.
     */
    public ServiceCycleDoneLogInfoItem(Integer value) {
        // The type is fixed, so every instance equals every other; it is read from address 0x101.
        super(InfoType.NUMBER_OF_SERVICE_CYCLE_DONE, value);
    }

    @Override
    public String getNameToTrack() {
        return "toolbox_ServiceDoneRead";
    }

    @Override
    public String getParameterToTrack() {
        return "service_done";
    }
}
