/*
 * Slot-bound buzzer state whose value is ACTIVE (1) or INACTIVE (2); the annotation is
 * source-only, so other ints still pass at runtime.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>Class carries buzzer state for a charger Slot.</p>
 */
public class SlotBuzzer extends ChargerBaseInfo<Integer> {
    @IntDef({
        ACTIVE,
        INACTIVE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Buzzer {}

    public static final int ACTIVE = 0x1;
    public static final int INACTIVE = 0x2;

    /**
     * Equality ignores buzzerState; only the slot number counts.
     */
    public SlotBuzzer(int slotNumber, @Buzzer int buzzerState) {
        super(slotNumber, buzzerState);
    }
}
