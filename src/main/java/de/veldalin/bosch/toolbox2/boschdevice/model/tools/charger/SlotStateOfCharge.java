package de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger;

/**
 * <p>Class carries the current State-of-Charge of the attached battery in the given slot.</p>
 */
public class SlotStateOfCharge extends ChargerBaseInfo<Integer> {
    /**
     * The int is boxed here, so the value is never null.
     */
    public SlotStateOfCharge(int slotNumber, int stateOfCharge) {
        super(slotNumber, stateOfCharge);
    }
}
