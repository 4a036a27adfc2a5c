/*
 * Catalogues commands addressed by a service byte and a two-byte object id, each with a data size,
 * and maps raw responses back to them. Each constant takes its service and object bytes from the
 * nested ID holder, and the three address constants say where those fields sit in a response
 * array. qualifyCommand reads byte 0 as the service and bytes 2 and 3 as the object id. It scans
 * the constants in declaration order, returns the first whose bytes match, and throws when none
 * does. Object ids repeat across services, so a match needs both the service byte and the object
 * id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;

public enum CommandType {
    /**
     * Arguments are the service byte, the two object-id bytes and the data size. The same object
     * id may appear under different services, because qualifyCommand also compares the service
     * byte.
     */
    BARE_NUMBER(ID.SERVICE_MCU, ID.OBJECT_BARE_NUMBER, 10),
    SERIAL_NUMBER(ID.SERVICE_MCU, ID.OBJECT_SERIAL_NUMBER, 5),
    ELO_NUMBERS(ID.SERVICE_MCU, ID.OBJECT_ELO_NUMBERS, 13),
    PRODUCTION_DATE(ID.SERVICE_MCU, ID.OBJECT_PRODUCTION_DATE, 3),
    WARRANTY_DATE(ID.SERVICE_MCU, ID.OBJECT_WARRANTY_DATE, 4),
    BATTERY(ID.SERVICE_MCU, ID.OBJECT_BATTERY, 1),
    KICKBACK(ID.SERVICE_MCU, ID.OBJECT_KICKBACK, 1),
    ECLUTCH(ID.SERVICE_MCU, ID.OBJECT_ECLUTCH, 1),
    SOFTSTART(ID.SERVICE_MCU, ID.OBJECT_SOFTSTART, 1),
    LED_AFTERGLOW_DURATION(ID.SERVICE_LED, ID.OBJECT_LED_AFTERGLOW_DURATION, 1),
    RESTORE_FACTORY_SETTING(ID.SERVICE_MCU, ID.OBJECT_RESTORE_FACTORY, 1),
    MOTOR_LOCK(ID.SERVICE_MCU, ID.OBJECT_MOTOR_LOCK, 1),
    LOCKED(ID.SERVICE_MCU, ID.OBJECT_LOCKED, 1),
    TOOL_PASSWORD(ID.SERVICE_MCU, ID.OBJECT_TOOL_PASSWORD, 2),
    STATUS(ID.SERVICE_MCU, ID.OBJECT_STATUS, 1),
    /**
     * Shares service 0x12 and object 0x00 0x28 with STATUS and differs only in dataSize; because
     * STATUS is declared first, qualifyCommand returns STATUS for a response carrying that key.
     */
    LARGE_STATUS(ID.SERVICE_MCU, ID.OBJECT_STATUS, 2),
    /**
     * The only object id in the table whose high byte is 0x01 rather than 0x00.
     */
    IDENTIFY_MY_TOOL(ID.SERVICE_MCU, ID.OBJECT_IDENTIFY_MY_TOOL, 1),
    MOTOR_RUNTIME_LOG(ID.SERVICE_LOGGING, ID.OBJECT_MOTOR_RUNTIME_LOG, 4),
    ERC_ACTIVATIONS_LOG(ID.SERVICE_LOGGING, ID.OBJECT_ERC_ACTIVATIONS, 2),
    RESTART_PROTECTION_ACTIVATIONS_LOG(ID.SERVICE_LOGGING, ID.OBJECT_RESTART_PROTECTION_ACTIVATIONS, 2),
    DROP_CONTROL_ACTIVATIONS_LOG(ID.SERVICE_LOGGING, ID.OBJECT_DROP_CONTROL_ACTIVATIONS, 2),
    WORK_LIGHT_BRIGHTNESS(ID.SERVICE_MCU, ID.OBJECT_WORK_LIGHT_BRIGHTNESS, 1),
    WORK_LIGHT_AFTERGLOW_DURATION(ID.SERVICE_MCU, ID.OBJECT_WORK_LIGHT_AFTERGLOW_DURATION, 1),
    USER_INTERFACE_BRIGHTNESS(ID.SERVICE_MCU, ID.OBJECT_USER_INTERFACE_BRIGHTNESS, 1),
    USER_INTERFACE_AFTERGLOW_DURATION(ID.SERVICE_MCU, ID.OBJECT_USER_INTERFACE_AFTERGLOW_DURATION, 1),
    PRODUCTION_DATE_NEW(ID.SERVICE_MCU, ID.OBJECT_PRODUCTION_DATE_NEW, 3),
    USED_PROTOCOL_VERSION(ID.SERVICE_MCU, ID.OBJECT_USED_PROTOCOL_VERSION, 3),
    MAX_PROTOCOL_VERSION(ID.SERVICE_MCU, ID.OBJECT_MAX_PROTOCOL_VERSION, 3),

    /**
     * Charger entries use service 0x18, so their object ids may equal MCU or LED ids without
     * clashing in qualifyCommand, such as 0x00 0x23 here and for BATTERY.
     */
    CHARGER_SLOTS_STATUS(ID.SERVICE_CHARGER, ID.OBJECT_CHARGER_ALL_SLOTS_STATUS_STATE, 16),
    CHARGER_COMMUNICATION_SLOT(ID.SERVICE_CHARGER, ID.OBJECT_CHARGER_COMMUNICATION_SLOT, 1),
    CHARGER_SLOT_INSERTED_BATTERY(ID.SERVICE_CHARGER, ID.OBJECT_CHARGER_SLOT_INSERTED_BATTERY, 6),
    CHARGER_SLOT_CURRENT_MODE(ID.SERVICE_CHARGER, ID.OBJECT_CHARGER_SLOT_CURRENT_MODE, 2),
    CHARGER_SLOT_DEFAULT_MODE(ID.SERVICE_CHARGER, ID.OBJECT_CHARGER_SLOT_DEFAULT_MODE, 2),
    CHARGER_SLOT_DERATING(ID.SERVICE_CHARGER, ID.OBJECT_CHARGER_SLOT_DERATING, 2),
    CHARGER_SLOT_BUZZER(ID.SERVICE_CHARGER, ID.OBJECT_CHARGER_SLOT_BUZZER, 2),
    CHARGER_SLOT_ERROR(ID.SERVICE_CHARGER, ID.OBJECT_CHARGER_SLOT_ERROR, 3),
    CHARGER_EEPROM_COMMUNICATION(ID.SERVICE_CHARGER, ID.OBJECT_CHARGER_EEPROM_COMMUNICATION, 4),
    BATTERY_BUS_COMMUNICATION(ID.SERVICE_CHARGER, ID.OBJECT_BATTERY_BUS_COMMUNICATION, 12),
    BATTERY_SLOT_SOC(ID.SERVICE_CHARGER, ID.OBJECT_BATTERY_SLOT_SOC, 2),
    BATTERY_SLOT_TEMPERATURE(ID.SERVICE_CHARGER, ID.OBJECT_BATTERY_SLOT_TEMPERATURE, 2),
    BATTERY_SOH_STATUS(ID.SERVICE_CHARGER, ID.OBJECT_BATTERY_SOH_STATUS, 2),
    BATTERY_SOH_COULOMB_COUNTING(ID.SERVICE_CHARGER, ID.OBJECT_BATTERY_SOH_COULOMB_COUNTING, 5),
    BATTERY_SOH_START_OCV_CELL(ID.SERVICE_CHARGER, ID.OBJECT_BATTERY_SOH_START_OCV_CELL, 12),
    BATTERY_SOH_POWER_VOLTAGE_BEFORE_CELL(ID.SERVICE_CHARGER, ID.OBJECT_BATTERY_SOH_POWER_VOLTAGE_BEFORE_CELL, 12),
    BATTERY_SOH_POWER_VOLTAGE_AFTER_CELL(ID.SERVICE_CHARGER, ID.OBJECT_BATTERY_SOH_POWER_VOLTAGE_AFTER_CELL, 12),
    BATTERY_SOH_POWER_TEMPERATURE(ID.SERVICE_CHARGER, ID.OBJECT_BATTERY_SOH_POWER_TEMPERATURE, 2);

    /**
     * Offsets into a response array: the service byte at 0, the object id at 2 and 3, and the
     * payload from 4; byte 1 lies between them and qualifyCommand never reads it.
     */
    public static final int SERVICE_ID_ADDRESS = 0;
    public static final int OBJECT_ID_ADDRESS = SERVICE_ID_ADDRESS + 2;
    public static final int PAYLOAD_ID_ADDRESS = OBJECT_ID_ADDRESS + 2;

    /**
     * The three fields are final and set only by the constructor. The dataId arrays are not
     * copied, so entries built from one ID constant share it, as STATUS and LARGE_STATUS do.
     */
    public final byte serviceId;
    public final byte[] dataId;
    public final int dataSize;

    CommandType(byte serviceId, byte[] dataId, int dataSize) {
        this.serviceId = serviceId;
        this.dataId = dataId;
        this.dataSize = dataSize;
    }

    /**
     * Holds the raw bytes behind the enum constants. Its fields are package-private, and the
     * private constructor keeps the holder from being instantiated.
     */
    public static class ID {
        static final byte SERVICE_MCU = 0x12;
        static final byte SERVICE_LED = 0x13;
        static final byte SERVICE_CHARGER = 0x18;
        static final byte SERVICE_LOGGING = 0x14;

        /**
         * Each object id is two bytes, high byte first, as qualifyCommand compares them at indexes
         * 0 and 1; values above 0x7F need a (byte) cast because Java bytes are signed.
         */
        static final byte[] OBJECT_BARE_NUMBER = {0x00, (byte) 0x9A};
        static final byte[] OBJECT_SERIAL_NUMBER = {0x00, (byte) 0xA4};
        static final byte[] OBJECT_ELO_NUMBERS = {0x00, (byte) 0xAB};
        static final byte[] OBJECT_PRODUCTION_DATE = {0x00, (byte) 0xD2};
        static final byte[] OBJECT_PRODUCTION_DATE_NEW = {0x00, (byte) 0xD3};
        static final byte[] OBJECT_WARRANTY_DATE = {0x00, (byte) 0xD5};
        static final byte[] OBJECT_BATTERY = {0x00, 0x23};
        static final byte[] OBJECT_KICKBACK = {0x00, (byte) 0x89};
        static final byte[] OBJECT_ECLUTCH = {0x00, (byte) 0x8A};
        static final byte[] OBJECT_SOFTSTART = {0x00, (byte) 0x8B};
        static final byte[] OBJECT_RESTORE_FACTORY = {0x00, 0x67};
        /**
         * 0x00 0x12 also names OBJECT_CHARGER_ALL_SLOTS_STATUS_STATE, but under service 0x13 here
         * rather than 0x18.
         */
        static final byte[] OBJECT_LED_AFTERGLOW_DURATION = {0x00, 0x12};
        static final byte[] OBJECT_LOCKED = {0x00, 0x78};
        static final byte[] OBJECT_TOOL_PASSWORD = {0x00, 0x7B};
        static final byte[] OBJECT_MOTOR_LOCK = {0x00, 0x7D};
        static final byte[] OBJECT_STATUS = {0x00, 0x28};
        static final byte[] OBJECT_MOTOR_RUNTIME_LOG = {0x00, 0x1A};
        static final byte[] OBJECT_ERC_ACTIVATIONS = {0x00, 0x1E};
        static final byte[] OBJECT_RESTART_PROTECTION_ACTIVATIONS = {0x00, 0x42};
        static final byte[] OBJECT_DROP_CONTROL_ACTIVATIONS = {0x00, 0x20};
        static final byte[] OBJECT_WORK_LIGHT_BRIGHTNESS = {0x00, (byte) 0x8F};
        static final byte[] OBJECT_WORK_LIGHT_AFTERGLOW_DURATION = {0x00, (byte) 0x90};
        static final byte[] OBJECT_USER_INTERFACE_BRIGHTNESS = {0x00, (byte) 0x8D};
        static final byte[] OBJECT_USER_INTERFACE_AFTERGLOW_DURATION = {0x00, (byte) 0x8E};
        static final byte[] OBJECT_USED_PROTOCOL_VERSION = {0x00, 0x13};
        static final byte[] OBJECT_MAX_PROTOCOL_VERSION = {0x00, 0x07};

        // Special Commands
        static final byte[] OBJECT_IDENTIFY_MY_TOOL = {0x01, 0x00};

        //Charger Commands
        static final byte[] OBJECT_CHARGER_ALL_SLOTS_STATUS_STATE = {0x00, 0x12};
        static final byte[] OBJECT_CHARGER_SLOT_INSERTED_BATTERY = {0x00, 0x34};
        static final byte[] OBJECT_CHARGER_SLOT_CURRENT_MODE = {0x00, 0x3A};
        static final byte[] OBJECT_CHARGER_SLOT_DEFAULT_MODE = {0x00, 0x3C};
        static final byte[] OBJECT_CHARGER_SLOT_DERATING = {0x00, 0x3E};
        static final byte[] OBJECT_CHARGER_SLOT_BUZZER = {0x00, 0x40};
        static final byte[] OBJECT_CHARGER_SLOT_ERROR = {0x00, 0x45};
        static final byte[] OBJECT_CHARGER_EEPROM_COMMUNICATION = {0x00, 0x56};
        static final byte[] OBJECT_BATTERY_BUS_COMMUNICATION = {0x00, 0x5A};
        static final byte[] OBJECT_BATTERY_SLOT_SOC = {0x00, 0x67};
        static final byte[] OBJECT_BATTERY_SLOT_TEMPERATURE = {0x00, 0x69};
        static final byte[] OBJECT_BATTERY_SOH_STATUS = {0x00, 0x78};
        static final byte[] OBJECT_BATTERY_SOH_COULOMB_COUNTING = {0x00, 0x7C};
        static final byte[] OBJECT_BATTERY_SOH_START_OCV_CELL = {0x00, (byte) 0x89};
        static final byte[] OBJECT_BATTERY_SOH_POWER_VOLTAGE_BEFORE_CELL = {0x00, (byte) 0x9A};
        static final byte[] OBJECT_BATTERY_SOH_POWER_VOLTAGE_AFTER_CELL = {0x00, (byte) 0xAB};
        static final byte[] OBJECT_BATTERY_SOH_POWER_TEMPERATURE = {0x00, 0x7A};
        static final byte[] OBJECT_CHARGER_COMMUNICATION_SLOT = {0x00, 0x23};


        private ID() {
        }
    }

    /**
     * Needs at least four bytes, since it reads indexes 0, 2 and 3; a shorter array throws
     * ArrayIndexOutOfBoundsException. For example {0x12, any, 0x00, 0x28} returns STATUS, while
     * {0x18, any, 0x00, 0x28} matches no entry and throws.
     */
    public static CommandType qualifyCommand(byte[] responseByte) {
        byte serviceTempByte = responseByte[SERVICE_ID_ADDRESS];
        byte[] objectIdTemp = {responseByte[OBJECT_ID_ADDRESS], responseByte[OBJECT_ID_ADDRESS + 1]};
        // values() yields the constants in declaration order, so the first matching constant wins
        // when two share a key.
        for (CommandType type : values()) {
            if (type.serviceId == serviceTempByte && type.dataId[0] == objectIdTemp[0] && type.dataId[1] == objectIdTemp[1]) {
                return type;
            }
        }
        // Unknown service/object pairs are rejected rather than mapped to a default, and the
        // message shows both fields as formatted by GattTask.bytesToString.
        throw new IllegalArgumentException("There is an unknown data: serviceId = " + GattTask.bytesToString(serviceTempByte) + " dataId = " + GattTask.bytesToString(objectIdTemp));
    }
}
