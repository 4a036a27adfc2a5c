package de.veldalin.bosch.toolbox2.boschdevice.model.tools.info;

/**
 * SwitchCycles Log Info Item.
 */
public class SwitchCyclesLogInfoItem extends TealiumBaseInfoItem<Integer> {
    /**
     * Constructor for SwitchCyclesLogInfoItem.
     *
     * @param value Value to be set.
     */
    public SwitchCyclesLogInfoItem(Integer value) {
        // The type is fixed; getInfoTypesForTracking lists it for the tools named there.
        super(InfoType.SWITCH_CYCLES, value);
    }

    @Override
    public String getNameToTrack() {
        return "toolbox_SwitchCyclesRead";
    }

    @Override
    public String getParameterToTrack() {
        return "switch_cycles";
    }
}
