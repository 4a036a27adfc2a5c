/*
 * Holds the per-cell voltage readings for the battery in one charger slot, together with its
 * series cell count, as public final fields set once from a Builder. setFrom copies an existing
 * instance into a builder so one field can be replaced before build().
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger;

import java.util.List;

public class SlotBatterySohOcvCellsInfo {
    public final int cellsSeries;
    public final List<Integer> cellsVoltages;
    public final int slotNumber;

    public SlotBatterySohOcvCellsInfo(Builder builder) {
        this.slotNumber = builder.slotNumber;
        this.cellsSeries = builder.cellsSeries;
        // The voltages list is stored by reference, so it is shared with the builder and any
        // instance made by setFrom; nothing checks that its size matches cellsSeries.
        this.cellsVoltages = builder.cellsVoltages;
    }

    /**
     * @hide
     */
    public static SlotBatterySohOcvCellsInfo.Builder builder() {
        return new SlotBatterySohOcvCellsInfo.Builder();
    }

    /**
     * @hide
     */
    public static class Builder {
        int cellsSeries;
        List<Integer> cellsVoltages;
        int slotNumber;

        /**
         * @hide
         */
        public SlotBatterySohOcvCellsInfo build() {
            return new SlotBatterySohOcvCellsInfo(this);
        }

        /**
         * @hide
         */
        public Builder setCellsSeries(int cellsSeries) {
            this.cellsSeries = cellsSeries;
            return this;
        }

        /**
         * @hide
         */
        public Builder setCellsVoltages(List<Integer> cellsVoltages) {
            this.cellsVoltages = cellsVoltages;
            return this;
        }

        /**
         * @hide
         */
        public Builder setFrom(SlotBatterySohOcvCellsInfo instance) {
            this.slotNumber = instance.slotNumber;
            this.cellsSeries = instance.cellsSeries;
            this.cellsVoltages = instance.cellsVoltages;
            return this;
        }

        /**
         * @hide
         */
        public Builder setSlotNumber(int slotNumber) {
            this.slotNumber = slotNumber;
            return this;
        }
    }
}
