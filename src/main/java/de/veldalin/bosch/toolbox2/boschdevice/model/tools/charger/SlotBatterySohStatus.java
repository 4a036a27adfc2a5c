package de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger;

/**
 * <p>Class carries state of battery health status info for a given battery, connected in a slot.
 * </p>
 */
public class SlotBatterySohStatus extends ChargerBaseInfo<Integer> {
    private static final int MASK_SOH_AVAILABLE = 0x07;
    /**
     * Contains the 0x07 bits plus 0x40, so ready implies available. 0x47 is both; 0x07 is
     * available only.
     */
    private static final int MASK_SOH_READY = 0x47;

    public SlotBatterySohStatus(int slotNumber, Integer state) {
        super(slotNumber, state);
    }

    public boolean isSohAvailable() {
        // All three low bits must be set. The value must be non-null, because it is unboxed here.
        return (byte) (getValue() & MASK_SOH_AVAILABLE) == MASK_SOH_AVAILABLE;
    }

    public boolean isSohReady() {
        return (byte) (getValue() & MASK_SOH_READY) == MASK_SOH_READY;
    }
}
