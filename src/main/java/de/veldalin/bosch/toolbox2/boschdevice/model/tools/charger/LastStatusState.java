/*
 * Snapshot pairing a last-read time value with the per-slot status states, created through its
 * Builder. build() passes the builder to the constructor, which copies both fields once; setFrom
 * seeds a builder from an existing snapshot so a single field can be replaced. Fields never set
 * stay 0 and null.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger;

import java.util.List;

public class LastStatusState {
    private final long mLastRead;
    private final List<SlotStatusState> mSlotsStates;

    public LastStatusState(Builder builder) {
        mLastRead = builder.lastRead;
        // The list reference is stored as given, so a caller that later mutates that list changes
        // this snapshot too; setFrom shares the same instance.
        mSlotsStates = builder.slotsStates;
    }

    /**
     * @hide
     */
    public static long lastReadOf(LastStatusState instance) {return instance.mLastRead;}

    /**
     * @hide
     */
    public static List<SlotStatusState> slotsStatesOf(LastStatusState instance) {
        return instance.mSlotsStates;
    }

    /**
     * @hide
     */
    public static Builder builder() {
        return new Builder();
    }

    public long getLastRead() {
        return mLastRead;
    }

    public List<SlotStatusState> getSlotsState() {
        return mSlotsStates;
    }

    /**
     * @hide
     */
    public static class Builder {
        long lastRead;
        List<SlotStatusState> slotsStates;

        /**
         * @hide
         */
        public LastStatusState build() {
            return new LastStatusState(this);
        }

        /**
         * @hide
         */
        public Builder setFrom(LastStatusState instance) {
            this.lastRead = lastReadOf(instance);
            this.slotsStates = slotsStatesOf(instance);
            return this;
        }

        /**
         * @hide
         */
        public Builder setLastRead(long lastRead) {
            this.lastRead = lastRead;
            return this;
        }

        /**
         * @hide
         */
        public Builder setSlotStates(List<SlotStatusState> slotsStates) {
            this.slotsStates = slotsStates;
            return this;
        }
    }
}
