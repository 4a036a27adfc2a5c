package de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger;

/**
 * <p>Class carries state of battery health coulomb counting info for a given battery,
 * connected in a slot.</p>
 */
public class SlotBatterySohCoulombCounting extends ChargerBaseInfo<Double> {
    /**
     * The value is boxed and may be null. Equality still uses only the slot.
     */
    public SlotBatterySohCoulombCounting(int slotNumber, Double value) {
        super(slotNumber, value);
    }
}
