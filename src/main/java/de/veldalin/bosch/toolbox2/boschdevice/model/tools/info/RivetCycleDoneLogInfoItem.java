package de.veldalin.bosch.toolbox2.boschdevice.model.tools.info;

/**
 * RivetCycleDone Log Info Item.
 */
public class RivetCycleDoneLogInfoItem extends TealiumBaseInfoItem<Integer> {
    /**
     * Constructor for RivetCycleDoneLogInfoItem.
     *
     * @param value Value to be set.
     */
    public RivetCycleDoneLogInfoItem(Integer value) {
        // The type is fixed, so every instance equals every other; it is read from address 0x100.
        super(InfoType.NUMBER_OF_RIVET_CYCLE_DONE, value);
    }

    @Override
    public String getNameToTrack() {
        return "toolbox_RivetCyclesRead";
    }

    @Override
    public String getParameterToTrack() {
        return "rivet_cycles";
    }
}
