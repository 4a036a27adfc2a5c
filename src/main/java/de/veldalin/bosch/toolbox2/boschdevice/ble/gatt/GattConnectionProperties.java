package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt;

public class GattConnectionProperties {
    /**
     * 258 minus the 3-byte ATT header leaves the 255-byte message limit.
     */
    public static final int MAX_MTU_SIZE = 258; // messages limited to 255 bytes
    public static final int MAX_MTU_WITHOUT_ATT_SIZE = MAX_MTU_SIZE - 3; // MTU without ATT header (which size is 3 bytes)
    public static final int PAYLOAD_WITH_ATT_DEFAULT_SIZE = 23; //with ATT header (which size is 3 bytes); without setMtu
    public static final int PAYLOAD_WITHOUT_ATT_DEFAULT_SIZE = PAYLOAD_WITH_ATT_DEFAULT_SIZE - 3; //20, without ATT header

    private GattConnectionProperties() {
    }
}
