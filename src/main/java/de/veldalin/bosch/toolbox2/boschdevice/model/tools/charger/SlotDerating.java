/*
 * Per-slot derating flag: 1 for none, 2 for active.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SlotDerating  extends ChargerBaseInfo<Integer> {
    @IntDef({
        NO_DERATING,
        DERATING_ACTIVE,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Derating {}

    /**
     * NO_DERATING is package-private, so code outside this package can pass only DERATING_ACTIVE
     * by name; zero is not a listed code here.
     */
    static final int NO_DERATING = 0x1;
    public static final int DERATING_ACTIVE = 0x2;

    public SlotDerating(int slotNumber, @Derating  int derating) {
        super(slotNumber, derating);
    }
}
