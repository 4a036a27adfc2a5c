/*
 * Immutable record of one Bluetooth bond-state transition for a tool, pairing the current and
 * previous BluetoothDevice BOND_* values with the MAC address, name and tool id. A Builder
 * assembles it field by field or by copying an existing state through package-level static
 * accessors, and the is* methods classify the transition from the two states.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model;

import static android.bluetooth.BluetoothDevice.BOND_BONDING;
import static android.bluetooth.BluetoothDevice.BOND_NONE;

import android.bluetooth.BluetoothDevice;

public class DeviceBondingState {

    /**
     * the maximum number of attempts of bonding a tool.
     */
    public static final int MAX_BONDING_ATTEMPTS = 2;

    private final String macAddress;
    private final String name;
    private final int bondState;
    private final int previousBondState;
    private final String toolUniqueId;


    private DeviceBondingState(final Builder builder) {
        macAddress = builder.macAddress;
        name = builder.name;
        bondState = builder.bondState;
        previousBondState = builder.previousBondState;
        toolUniqueId = builder.toolUniqueId;
    }

    public int getBondState() {
        return bondState;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getName() {
        return name;
    }

    public int getPreviousBondState() {
        return previousBondState;
    }

    /**
     * the bond was terminated while bonding.
     */
    public boolean isBondCancelled() {
        // Covers only BOND_BONDING to BOND_NONE; a drop from BOND_BONDED is reported by isBondLost
        // instead.
        return previousBondState == BOND_BONDING && bondState == BOND_NONE;
    }

    /**
     * the bond was lost.
     */
    public boolean isBondLost() {
        return previousBondState == BluetoothDevice.BOND_BONDED && bondState == BOND_NONE;
    }
    /**
     * Checks only the current state, whatever the previous one was.
     */
    public boolean isBonded() {
        return bondState == BluetoothDevice.BOND_BONDED;
    }

    /**
     * True if the bond change needs to be propagated from the broadcast receiver
     */
    public boolean shouldPropagateChangeFromBroadcast() {
        // A lost bond (BONDED to NONE) is not propagated; only a cancelled attempt or a current
        // bonded state is.
        return isBondCancelled() || isBonded();
    }

    @Override
    public String toString() {
        // toolUniqueId is left out of the text.
        return "DeviceBondingState{" + "macAddress=" +
                macAddress + ", name=" +
                name + ", bondState=" + bondState + ", previousBondState=" + previousBondState +
                '}';
    }

    /**
     * These accessors feed Builder.setFrom; toolUniqueIdOf is the only way to read toolUniqueId,
     * which has no public getter.
     */
    static String nameOf(final DeviceBondingState deviceBondingState) {
        return deviceBondingState.name;
    }

    static int bondStateOf(final DeviceBondingState deviceBondingState) {
        return deviceBondingState.bondState;
    }

    static int previousBondStateOf(final DeviceBondingState deviceBondingState) {
        return deviceBondingState.previousBondState;
    }

    static String macAddressOf(final DeviceBondingState deviceBondingState) {
        return deviceBondingState.macAddress;
    }

    static String toolUniqueIdOf(final DeviceBondingState deviceBondingState) {
        return deviceBondingState.toolUniqueId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        String macAddress;
        String name;
        /**
         * Bond states left unset stay 0, which matches none of BOND_NONE, BOND_BONDING or
         * BOND_BONDED, so every is* check on such a state returns false.
         */
        int bondState;
        int previousBondState;
        String toolUniqueId;


        public DeviceBondingState build() {
            return new DeviceBondingState(this);
        }

        public Builder setBondState(final int bondState) {
            this.bondState = bondState;
            return this;
        }

        /**
         * Copies all five fields, so changing one value of an existing state means setFrom, then a
         * setter, then build.
         */
        public Builder setFrom(DeviceBondingState state) {
            this.macAddress = DeviceBondingState.macAddressOf(state);
            this.name = DeviceBondingState.nameOf(state);
            this.bondState = DeviceBondingState.bondStateOf(state);
            this.previousBondState = DeviceBondingState.previousBondStateOf(state);
            this.toolUniqueId = DeviceBondingState.toolUniqueIdOf(state);
            return this;
        }

        public Builder setMacAddress(final String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        public Builder setName(final String name) {
            this.name = name;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained and must be called as a
         * separate statement.
         */
        public void setPreviousBondState(final int previousBondState) {
            this.previousBondState = previousBondState;
        }

        public Builder setToolUniqueId(final String toolUniqueId) {
            this.toolUniqueId = toolUniqueId;
            return this;
        }
    }
}
