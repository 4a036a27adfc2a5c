package de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;

import java.util.List;

/**
 * <p>Class holds the error state for a given charger Slot.
 * For further infos on the state, see {@link SlotStatusState}.</p>
 */
public class SlotError extends ChargerBaseInfo<List<ToolAlertType>> {
    /**
     * The alerts list is held as given. Equality ignores it and compares the slot only.
     */
    public SlotError(int slotNumber, List<ToolAlertType> alerts) {
        super(slotNumber, alerts);
    }
}
