package de.veldalin.bosch.toolbox2.boschdevice.model.tools.info;

/**
 * Virtual addressing to obtain info values of a device.
 */
public class InfoVirtualAddress {
    /**
     * Field for the current virtual address of motor runtime parameter.
     */
    public static final int VIRTUAL_ADDRESS_TOTAL_MOTOR_RUNTIME = 0x50;
    /**
     * Field for the current virtual address of kickback activation.
     */
    public static final int VIRTUAL_ADDRESS_KICKBACK_ACTIVATION = 0x8B;
    /**
     * Field for the current virtual address of Restart Protection.
     */
    public static final int VIRTUAL_ADDRESS_RESTART_PROTECTION = 0x8C;
    /**
     * Field for the current virtual address of Drop Detection.
     */
    public static final int VIRTUAL_ADDRESS_DROP_DETECTION = 0x8B;
    /**
     * Field for the current virtual address of Rivet Cycle Done.
     */
    public static final int VIRTUAL_ADDRESS_RIVET_CYCLE_DONE = 0x100;
    /**
     * Field for the current virtual address of Service Cycle Done.
     */
    public static final int VIRTUAL_ADDRESS_SERVICE_CYCLE_DONE = 0x101;

    /**
     * Field for the current virtual address of Switch Cycles.
     */
    public static final int VIRTUAL_ADDRESS_SWITCH_CYCLES = 0x57;

    /**
     * Field for the current virtual address of Input Power 1.
     */
    public static final int VIRTUAL_ADDRESS_INPUT_POWER_125 = 0x7D;
    /**
     * Field for the current virtual address of Input Power 2.
     */
    public static final int VIRTUAL_ADDRESS_INPUT_POWER_126 = 0x7E;
    /**
     * Field for the current virtual address of Input Power 3.
     */
    public static final int VIRTUAL_ADDRESS_INPUT_POWER_127 = 0x7F;
    /**
     * Field for the current virtual address of Input Power 4.
     */
    public static final int VIRTUAL_ADDRESS_INPUT_POWER_128 = 0x80;
    /**
     * Field for the current virtual address of Input Power 5.
     */
    public static final int VIRTUAL_ADDRESS_INPUT_POWER_129 = 0x81;
    /**
     * Field for the current virtual address of Input Power 6.
     */
    public static final int VIRTUAL_ADDRESS_INPUT_POWER_130 = 0x82;
    /**
     * Field for the current virtual address of Input Power 7.
     */
    public static final int VIRTUAL_ADDRESS_INPUT_POWER_131 = 0x83;
    /**
     * Field for the current virtual address of Input Power 8.
     */
    public static final int VIRTUAL_ADDRESS_INPUT_POWER_132 = 0x84;

    /**
     * Field for the current virtual address of Cut-off Counter 1.
     */
    public static final int VIRTUAL_ADDRESS_COUNTER_CUT_OFF_133 = 0x85;
    /**
     * Field for the current virtual address of Cut-off Counter 2.
     */
    public static final int VIRTUAL_ADDRESS_COUNTER_CUT_OFF_134 = 0x86;
    /**
     * Field for the current virtual address of Cut-off Counter 3.
     */
    public static final int VIRTUAL_ADDRESS_COUNTER_CUT_OFF_135 = 0x87;
    /**
     * Field for the current virtual address of Derating 1.
     */
    public static final int VIRTUAL_ADDRESS_DERATING_137 = 0x89;
    /**
     * Field for the current virtual address of Derating 2.
     */
    public static final int VIRTUAL_ADDRESS_DERATING_138 = 0x8A;

    /**
     * Private to prevent instantiation.
     */
    private InfoVirtualAddress() {

    }

    /**
     * Obtain Virtual Address according to InfoType setting.
     *
     * @param infoType Info Type to consider.
     * @return Corresponding virtual address, or -1 if there is none.
     */
    public static int getVirtualAddressForInfoType(InfoType infoType) {
        // Every branch assigns address, including the default, so nothing is left unset.
        int address;

        // infoType must not be null; the switch would throw NullPointerException.
        switch (infoType) {
            // Motor runtime is the only value held as a Long, in MotorRuntimeLogInfoItem; the
            // other counters are Integer or LogInfoPair.
            case TOTAL_MOTOR_RUNTIME:
                address = VIRTUAL_ADDRESS_TOTAL_MOTOR_RUNTIME;
                break;
            case NUMBER_OF_ERC_ACTIVATIONS:
                address = VIRTUAL_ADDRESS_KICKBACK_ACTIVATION;
                break;
            case NUMBER_OF_DROP_CONTROL_ACTIVATIONS:
                address = VIRTUAL_ADDRESS_DROP_DETECTION;
                break;
            case NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS:
                address = VIRTUAL_ADDRESS_RESTART_PROTECTION;
                break;
            // The rivet and service cycle addresses, 0x100 and 0x101, are the only ones above one
            // byte.
            case NUMBER_OF_RIVET_CYCLE_DONE:
                address = InfoVirtualAddress.VIRTUAL_ADDRESS_RIVET_CYCLE_DONE;
                break;
            case NUMBER_OF_SERVICE_CYCLE_DONE:
                address = InfoVirtualAddress.VIRTUAL_ADDRESS_SERVICE_CYCLE_DONE;
                break;
            // Cut-off counters occupy 0x85 to 0x87 and derating 0x89 to 0x8A; 0x88 is not among
            // these constants.
            case NUMBER_OF_CUT_OFF_133:
                address = InfoVirtualAddress.VIRTUAL_ADDRESS_COUNTER_CUT_OFF_133;
                break;
            case NUMBER_OF_CUT_OFF_134:
                address = InfoVirtualAddress.VIRTUAL_ADDRESS_COUNTER_CUT_OFF_134;
                break;
            case NUMBER_OF_CUT_OFF_135:
                address = InfoVirtualAddress.VIRTUAL_ADDRESS_COUNTER_CUT_OFF_135;
                break;
            case NUMBER_OF_DERATING_137:
                address = InfoVirtualAddress.VIRTUAL_ADDRESS_DERATING_137;
                break;
            case NUMBER_OF_DERATING_138:
                address = InfoVirtualAddress.VIRTUAL_ADDRESS_DERATING_138;
                break;
            // Switch cycles sit at 0x57, apart from the input power block.
            case SWITCH_CYCLES:
                address = InfoVirtualAddress.VIRTUAL_ADDRESS_SWITCH_CYCLES;
                break;
            // Input power 1 to 8 occupy the contiguous range 0x7D to 0x84, directly below the
            // cut-off counters.
            case INPUT_POWER_125:
                address = InfoVirtualAddress.VIRTUAL_ADDRESS_INPUT_POWER_125;
                break;
            case INPUT_POWER_126:
                address = InfoVirtualAddress.VIRTUAL_ADDRESS_INPUT_POWER_126;
                break;
            case INPUT_POWER_127:
                address = InfoVirtualAddress.VIRTUAL_ADDRESS_INPUT_POWER_127;
                break;
            case INPUT_POWER_128:
                address = InfoVirtualAddress.VIRTUAL_ADDRESS_INPUT_POWER_128;
                break;
            case INPUT_POWER_129:
                address = InfoVirtualAddress.VIRTUAL_ADDRESS_INPUT_POWER_129;
                break;
            case INPUT_POWER_130:
                address = InfoVirtualAddress.VIRTUAL_ADDRESS_INPUT_POWER_130;
                break;
            case INPUT_POWER_131:
                address = InfoVirtualAddress.VIRTUAL_ADDRESS_INPUT_POWER_131;
                break;
            case INPUT_POWER_132:
                address = InfoVirtualAddress.VIRTUAL_ADDRESS_INPUT_POWER_132;
                break;
            // The combined cut-off type has no address of its own and returns -1 like any unmapped
            // type; callers must check for -1 before reading.
            case NUMBER_OF_CUT_OFF_COUNTER:
            default:
                address = -1;
                break;
        }
        return address;
    }
}
