/*
 * Slot-bound status code from 0 (NOT_USED) to 7 (ERROR), compared and hashed by slot number alone,
 * so two states for the same slot are equal whatever their codes.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>Class carries the state of a given charger Slot.</p>
 */
public class SlotStatusState extends ChargerBaseInfo<Integer> {
    @IntDef({

        NOT_USED,
        STAND_BY,
        COOL_DOWN,
        WARM_UP,
        CHARGING,
        CHARGING_MODE_COMPLETE,
        FULL,
        ERROR
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SlotState {
    }

    public static final int NOT_USED = 0;
    public static final int STAND_BY = 0x1;
    public static final int COOL_DOWN = 0x2;
    public static final int WARM_UP = 0x3;
    public static final int CHARGING = 0x4;
    public static final int CHARGING_MODE_COMPLETE = 0x5;
    public static final int FULL = 0x6;
    public static final int ERROR = 0x7;

    public SlotStatusState(int slotNumber, @SlotState int state) {
        super(slotNumber, state);
    }
}
