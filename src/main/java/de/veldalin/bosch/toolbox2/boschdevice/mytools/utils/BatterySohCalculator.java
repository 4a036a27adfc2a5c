package de.veldalin.bosch.toolbox2.boschdevice.mytools.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This utility class helps in calculating/estimating battery SOH parameters.
 *
 */
public class BatterySohCalculator {

    //Known battery cell IDs
    public static final List<Integer> cellIds =
            Collections.unmodifiableList(
                    Arrays.asList(
                            170,
                            171,
                            145,
                            172,
                            173,
                            174,
                            175,
                            176,
                            177,
                            180,
                            181,
                            182,
                            183,
                            184,
                            185
                    )
            );

    /**
     * Ordered lookup table of cell voltage thresholds to start SOC values
     */
    private Map<Double, Double> mapStartSoc;

    /**
     * Self-defined util method to check and clear the HashMap.
     */
    private void clearMap() {
        // The null check lets this run again after the map has already been released.
        if (mapStartSoc != null) {
            mapStartSoc.clear();
            mapStartSoc = null;
        }
    }

    /**
     * Self-defined util method to get Battery State of Health level:
     * <blockquote><pre>
     * Level: 2 - need further check, but battery is useable.
     *        3 - Need special consideration, battery is expected to replace soon.
     *        4 - battery should be replaced
     * </pre></blockquote>
     * return current battery level
     *
     * @param currentFullChargeCapacity : the current full charged capacity value
     * @param designedCapacity : the designed capacity value
     * @return battery SOH level
     */
    public static int estimateBatteryStateOfHealth(double currentFullChargeCapacity, double designedCapacity) {
        // 1.5 of 2.0 gives 75, still level 3; 59.9 gives level 4. A zero designedCapacity gives no
        // exception: a positive capacity becomes infinity and 0 becomes NaN, both reported as
        // level 2.
        double soh = (currentFullChargeCapacity / designedCapacity) * 100;
        if (soh < 60) {
            return 4;
        } else if (soh <= 75) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * Self-defined util method to calculate current battery usable capacity.
     *
     * @param currentFullChargeCapacity : the current full charged capacity value
     * @param currentStateOfCharge : battery's current SOC, in percent
     * @return current battery usable capacity
     */
    public static double getBatteryRemainingCapacity(double currentFullChargeCapacity, double currentStateOfCharge) {

        // The capacity is divided by the fraction not yet charged, e.g. 2.0 at 40 percent gives
        // 2.0 / 0.6 ≈ 3.33. At 100 percent the divisor is 0 and a positive capacity yields
        // infinity.
        return currentFullChargeCapacity / ((100 - currentStateOfCharge) * 0.01);

    }

    /**
     * Creates the lookup map, or empties it if it already exists.
     */
    private void initializeMap() {

        if (mapStartSoc == null) {
            // A LinkedHashMap is required because iteration must follow insertion order; a plain
            // HashMap would visit keys in arbitrary order and break the threshold search.
            mapStartSoc = new LinkedHashMap<>();
        } else {
            mapStartSoc.clear();
        }

    }

    /**
     * initialize HashMap for battery cell ID 145
     */
    private void initializeMapFor145CellId() {
        initializeMap();
        // Keys must stay in ascending order. A point added out of order changes results, and
        // re-putting an existing key replaces its value but keeps its first position.
        mapStartSoc.put(2.890, 0.0);
        mapStartSoc.put(2.949, 1.0);
        mapStartSoc.put(3.000, 2.0);
        mapStartSoc.put(3.042, 3.0);
        mapStartSoc.put(3.077, 4.0);
        mapStartSoc.put(3.107, 5.0);
        mapStartSoc.put(3.134, 6.0);
        mapStartSoc.put(3.160, 7.0);
        mapStartSoc.put(3.185, 8.0);
        mapStartSoc.put(3.210, 9.0);
        mapStartSoc.put(3.262, 10.0);
        mapStartSoc.put(3.312, 12.0);
        mapStartSoc.put(3.355, 14.0);
        mapStartSoc.put(3.393, 16.0);
        mapStartSoc.put(3.426, 18.0);
        mapStartSoc.put(3.455, 20.0);
        mapStartSoc.put(3.487, 22.0);
        mapStartSoc.put(3.502, 24.0);
        mapStartSoc.put(3.515, 26.0);
        mapStartSoc.put(3.531, 28.0);
        mapStartSoc.put(3.557, 30.0);
    }

    /**
     * initialize HashMap for battery cell IDs 170 and 171
     */
    private void initializeMapFor170And171CellIds() {
        initializeMap();
        mapStartSoc.put(2.825, 0.0);
        mapStartSoc.put(2.880, 1.0);
        mapStartSoc.put(2.945, 2.0);
        mapStartSoc.put(3.000, 3.0);
        mapStartSoc.put(3.031, 4.0);
        mapStartSoc.put(3.070, 5.0);
        mapStartSoc.put(3.098, 6.0);
        mapStartSoc.put(3.149, 7.0);
        mapStartSoc.put(3.186, 8.0);
        mapStartSoc.put(3.214, 10.0);
        mapStartSoc.put(3.239, 12.0);
        mapStartSoc.put(3.266, 13.0);
        mapStartSoc.put(3.297, 15.0);
        mapStartSoc.put(3.331, 16.0);
        mapStartSoc.put(3.364, 18.0);
        mapStartSoc.put(3.396, 19.0);
        mapStartSoc.put(3.427, 21.0);
        mapStartSoc.put(3.454, 23.0);
        mapStartSoc.put(3.480, 24.0);
        mapStartSoc.put(3.491, 25.0);
        mapStartSoc.put(3.502, 27.0);
        mapStartSoc.put(3.512, 28.0);
        mapStartSoc.put(3.530, 30.0);
    }

    /**
     * initialize HashMap for battery cell IDs 176 and 177
     */
    private void initializeMapFor176And177CellIds() {
        initializeMap();
        mapStartSoc.put(3.020, 0.0);
        mapStartSoc.put(3.065, 1.0);
        mapStartSoc.put(3.115, 2.0);
        mapStartSoc.put(3.145, 3.0);
        mapStartSoc.put(3.181, 4.0);
        mapStartSoc.put(3.220, 5.0);
        mapStartSoc.put(3.244, 6.0);
        mapStartSoc.put(3.298, 7.0);
        mapStartSoc.put(3.320, 8.0);
        mapStartSoc.put(3.341, 9.0);
        mapStartSoc.put(3.377, 10.0);
        mapStartSoc.put(3.427, 12.0);
        mapStartSoc.put(3.439, 14.0);
        mapStartSoc.put(3.449, 16.0);
        mapStartSoc.put(3.460, 18.0);
        mapStartSoc.put(3.493, 20.0);
        mapStartSoc.put(3.510, 22.0);
        mapStartSoc.put(3.527, 24.0);
        mapStartSoc.put(3.558, 26.0);
        mapStartSoc.put(3.572, 28.0);
        mapStartSoc.put(3.598, 30.0);
    }

    /**
     * initialize HashMap for all other battery cell IDs
     */
    private void initializeMapFor180AndGreaterCellIds() {
        initializeMap();
        mapStartSoc.put(2.983, 0.0);
        mapStartSoc.put(3.034, 1.0);
        mapStartSoc.put(3.078, 2.0);
        mapStartSoc.put(3.118, 3.0);
        mapStartSoc.put(3.159, 4.0);
        mapStartSoc.put(3.202, 5.0);
        mapStartSoc.put(3.244, 6.0);
        mapStartSoc.put(3.279, 7.0);
        mapStartSoc.put(3.311, 8.0);
        mapStartSoc.put(3.340, 9.0);
        mapStartSoc.put(3.394, 10.0);
        mapStartSoc.put(3.417, 12.0);
        mapStartSoc.put(3.431, 14.0);
        mapStartSoc.put(3.442, 16.0);
        mapStartSoc.put(3.459, 18.0);
        mapStartSoc.put(3.487, 20.0);
        mapStartSoc.put(3.515, 22.0);
        mapStartSoc.put(3.536, 24.0);
        mapStartSoc.put(3.556, 26.0);
        mapStartSoc.put(3.574, 28.0);
        mapStartSoc.put(3.590, 30.0);
    }

    /**
     * initialize HashMap for battery cell IDs 172, 173, 184 and 185
     */
    private void initializeMapForBattery5Ah() {
        initializeMap();
        mapStartSoc.put(3.302, 0.0);
        mapStartSoc.put(3.322, 1.0);
        mapStartSoc.put(3.336, 2.0);
        mapStartSoc.put(3.349, 3.0);
        mapStartSoc.put(3.357, 4.0);
        mapStartSoc.put(3.368, 5.0);
        mapStartSoc.put(3.378, 6.0);
        mapStartSoc.put(3.388, 7.0);
        mapStartSoc.put(3.393, 8.0);
        mapStartSoc.put(3.403, 9.0);
        mapStartSoc.put(3.425, 10.0);
        mapStartSoc.put(3.448, 12.0);
        mapStartSoc.put(3.469, 14.0);
        mapStartSoc.put(3.489, 16.0);
        mapStartSoc.put(3.507, 18.0);
        mapStartSoc.put(3.520, 20.0);
        mapStartSoc.put(3.537, 22.0);
        mapStartSoc.put(3.552, 24.0);
        mapStartSoc.put(3.563, 26.0);
        mapStartSoc.put(3.575, 28.0);
        mapStartSoc.put(3.588, 30.0);
    }

    /**
     * calculate estimated start SOC for calculating remaining usable capacity
     * @param cellVoltageMinStart minimum start cell voltage, in volts
     * @param cellId battery cell ID selecting the lookup table
     * @return estimated start SOC
     */
    public double getEstimatedStartSoc(double cellVoltageMinStart, int cellId) {

        // Any ID not listed here uses the 180 table, including 174, 175, 180 to 183 and IDs
        // outside cellIds.
        if (cellId == 145) {
            initializeMapFor145CellId();
        } else if (cellId == 170 || cellId == 171) {
            initializeMapFor170And171CellIds();
        } else if (cellId == 172 || cellId == 173 || cellId == 184 || cellId == 185) {
            initializeMapForBattery5Ah();
        } else if (cellId == 176 || cellId == 177) {
            initializeMapFor176And177CellIds();
        } else {
            initializeMapFor180AndGreaterCellIds();
        }

        // Used only when the voltage is above every key in the table; every table tops out at
        // 30.0, so 32 sits just beyond the last step.
        double rtnEstimatedSoc = 32; //hard-code this value for last fall back SOC

        // Lookup relies on the ascending insertion order kept by the LinkedHashMap, returning the
        // first step whose voltage is at or above the input. For cell 145, 3.05 V stops at 3.077
        // and gives 4.0, and any voltage up to 2.890 gives 0.0.
        for (Map.Entry<Double, Double> entry : mapStartSoc.entrySet()) {
            if(cellVoltageMinStart <= entry.getKey()) {
                rtnEstimatedSoc = entry.getValue();
                break;
            }
        }

        // The table is rebuilt and dropped on every call. Because it lives in an instance field,
        // concurrent calls on one instance would overwrite each other's table.
        clearMap(); // Release current initialized HashMap data
        return rtnEstimatedSoc;
    }

    /**
     * Minimum Battery CellID Voltage Value is retrieved from start voltage value group
     * @param startBatteryVoltageList : starting cell voltage list
     * @return : battery min cell voltage
     */
    public double getStartCellOCVMinVoltage(List<Integer> startBatteryVoltageList) {

        // Null, empty or all-zero input yields 0, which getEstimatedStartSoc maps to the first
        // entry of any table, 0.0.
        if (startBatteryVoltageList == null || startBatteryVoltageList.isEmpty()) { //return 0 volt
            return 0;
        } else {
            // This removes every zero reading from the caller's list itself, so the list must be
            // modifiable. Zeros must not be taken as the minimum.
            startBatteryVoltageList.removeAll(Collections.singleton(0));
            if (startBatteryVoltageList.isEmpty()) {
                return 0;
            }
            double minCellOcv = startBatteryVoltageList.get(0);

            for (Integer cellVoltage : startBatteryVoltageList) {
                minCellOcv = Math.min(minCellOcv, cellVoltage);
            }

            // Dividing by 1000 turns the integer readings into the volt scale of the lookup keys,
            // e.g. 3050 becomes 3.05.
            return (minCellOcv / 1000);
        }

    }

}
