/*
 * Describes the battery found in one charger slot: type, voltage, capacity, cell layout and cell
 * id, assembled once through its Builder. getName turns type, voltage and capacity into a display
 * label, while isNotDetected, supportsTimeRemaining and hasValidCellId answer yes/no questions
 * about the battery. Private fields are reachable only through the static xxxOf accessors, which
 * setFrom uses to copy every field into a new builder before one value is changed. Any field not
 * set on the builder keeps its Java default of 0 or null.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.BatterySohCalculator;

import java.text.DecimalFormat;
import java.util.Locale;

public class SlotBatteryInfo {
    private final int batteryCellsSeries;
    private final int batteryConfig;
    private final double batteryVoltage;
    public final BatteryType batteryType;
    public final int slotNumber;
    public final int batteryCellsParallel;
    public final double batteryCapacity;
    public final int cellId;

    public SlotBatteryInfo(SlotBatteryInfo.Builder builder) {
        this.slotNumber = builder.slotNumber;
        this.batteryConfig = builder.batteryConfig;
        this.batteryVoltage = builder.batteryVoltage;
        this.batteryCellsParallel = builder.batteryCellsParallel;
        this.batteryCellsSeries = builder.batteryCellsSeries;
        this.batteryType = builder.batteryType;
        this.batteryCapacity = builder.batteryCapacity;
        this.cellId = builder.cellId;
    }

    /**
     * @hide
     */
    public static int batteryCellsSeriesOf(SlotBatteryInfo instance) {
        return instance.batteryCellsSeries;
    }

    /**
     * @hide
     */
    public static int batteryConfigOf(SlotBatteryInfo instance) {
        return instance.batteryConfig;
    }

    /**
     * @hide
     */
    public static SlotBatteryInfo.Builder builder() {
        return new SlotBatteryInfo.Builder();
    }

    /**
     * @hide
     */
    public static double batteryVoltageOf(SlotBatteryInfo instance) {
        return instance.batteryVoltage;
    }

    /**
     * Returns an empty string when no type is known or the type is NO_BATTERY_DETECTED. Otherwise
     * the label is the name, then the voltage with no space in between, formatted by "#.#" in the
     * default locale, then "V", and, when capacity is non-zero, a space, the capacity with one
     * decimal in the given locale and " Ah". Example: ProCORE, 18.0 V, 8.0 Ah, non-RNA tool,
     * English locale gives "ProCORE18V 8.0 Ah"; with capacity 0 it gives "ProCORE18V".
     */
    public String getName(Locale locale, final ToolType type){
        final DecimalFormat decimalFormat = new DecimalFormat("#.#");
        final BatteryType battery = batteryType;
        if(battery!=null && !BatteryType.NO_BATTERY_DETECTED.equals(battery.getValue())){
            StringBuilder stringBuilder = new StringBuilder();
            String batteryName = battery.getValue();
            if(BatteryType.PROCORE.equals(batteryName)){
                // A null tool type counts as non-RNA, so the name stays ProCORE.
                batteryName = type != null && type.isRnaTool ? BatteryType.PROCORE_RNA : batteryName;
            }else{
                // Every name other than ProCORE goes through FloodlightUtils.joinStrings with a
                // space separator.
                batteryName = FloodlightUtils.joinStrings(batteryName, " ");
            }
            stringBuilder.append(batteryName);
            stringBuilder.append(decimalFormat.format(batteryVoltage));
            stringBuilder.append("V");
            // Exact comparison with 0 means an unset capacity, the builder default, drops the
            // capacity part entirely.
            if(batteryCapacity!=0){
                stringBuilder.append(" ");
                stringBuilder.append(String.format(locale,"%.1f",batteryCapacity));
                stringBuilder.append(" Ah");
            }
            return stringBuilder.toString();
        }
        return "";
    }

    /**
     * True only when cellId is a member of BatterySohCalculator.cellIds; an id never set on the
     * builder is 0 and is checked like any other.
     */
    public boolean hasValidCellId(){
        return BatterySohCalculator.cellIds.contains(cellId);
    }

    public boolean isNotDetected(){
        // A null type yields false here, so a missing type is not reported as an undetected
        // battery.
        return batteryType != null && batteryType.getValue().equals(BatteryType.NO_BATTERY_DETECTED);
    }

    /**
     * True for any non-null type except GBA, NO_BATTERY_DETECTED and EneRacer, so ProCORE and any
     * other unlisted string qualify; a null type gives false.
     */
    public boolean supportsTimeRemaining(){
        return batteryType != null &&
            !batteryType.getValue().equals(BatteryType.GBA)
            && !batteryType.getValue().equals(BatteryType.NO_BATTERY_DETECTED)
            && !batteryType.getValue().equals(BatteryType.ENERACER)
        ;
    }

    @Override
    public String toString() {
        return "SlotBatteryInfo{" +
            "slotNumber='" + slotNumber + '\'' +
            ", batteryConfig='" + batteryConfig + '\'' +
            ", batteryVoltage=" + batteryVoltage +
            ", batteryCellsParallel=" + batteryCellsParallel +
            ", batteryCellsSeries=" + batteryCellsSeries +
            ", batteryType=" + batteryType +
            ", batteryCapacity=" + batteryCapacity +
            '}';
    }

    /**
     * @hide
     */
    public static class Builder {
        /**
         * Package-private fields read directly by the SlotBatteryInfo constructor; defaults are 0,
         * 0.0 and null.
         */
        double batteryCapacity;
        int batteryCellsParallel;
        int batteryCellsSeries;
        int batteryConfig;
        BatteryType batteryType;
        double batteryVoltage;
        int cellId;
        int slotNumber;

        /**
         * @hide
         */
        public SlotBatteryInfo build() {
            return new SlotBatteryInfo(this);
        }

        /**
         * @hide
         */
        public Builder setBatteryCapacity(double batteryCapacity) {
            this.batteryCapacity = batteryCapacity;
            return this;
        }

        /**
         * @hide
         */
        public Builder setBatteryCellId(int cellId) {
            this.cellId = cellId;
            return this;
        }

        /**
         * @hide
         */
        public Builder setBatteryCellsParallel(int batteryCellsParallel) {
            this.batteryCellsParallel = batteryCellsParallel;
            return this;
        }

        /**
         * @hide
         */
        public Builder setBatteryCellsSeries(int batteryCellsSeries) {
            this.batteryCellsSeries = batteryCellsSeries;
            return this;
        }

        /**
         * @hide
         */
        public Builder setBatteryConfig(int batteryConfig) {
            this.batteryConfig = batteryConfig;
            return this;
        }

        /**
         * @hide
         */
        public Builder setBatteryType(BatteryType batteryType) {
            this.batteryType = batteryType;
            return this;
        }

        /**
         * @hide
         */
        public Builder setBatteryVoltage(double batteryVoltage) {
            this.batteryVoltage = batteryVoltage;
            return this;
        }

        /**
         * @hide
         */
        public Builder setFrom(SlotBatteryInfo instance) {
            // Copies all eight fields, using the static accessors for the three private ones, so a
            // rebuilt object differs only in what is set afterward.
            this.slotNumber = instance.slotNumber;
            this.batteryConfig = batteryConfigOf(instance);
            this.batteryVoltage = batteryVoltageOf(instance);
            this.batteryCellsParallel = instance.batteryCellsParallel;
            this.batteryCellsSeries = batteryCellsSeriesOf(instance);
            this.batteryType = instance.batteryType;
            this.batteryCapacity = instance.batteryCapacity;
            this.cellId= instance.cellId;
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
