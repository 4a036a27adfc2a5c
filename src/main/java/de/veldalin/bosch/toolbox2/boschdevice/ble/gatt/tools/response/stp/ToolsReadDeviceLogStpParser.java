/*
 * Builds a ToolInfo from STP data log replies. createResult makes a builder and keeps it in a
 * field. updateResult ignores anything but a tool data log message; otherwise it decodes the reply
 * into two parallel int lists and, for each address and value pair, asks createInfoItem for the
 * matching info item, skipping addresses it does not know. Counters that pack two values are split
 * by toPair. getConstructedBuilder gives the builder from the latest createResult call, with
 * whatever items were added before the stream stopped.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp;

import app.proto.IntListSettings;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.MotorRuntimeLogCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.ToolDataLogCoder;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.CutOffProtectionLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.DeratingLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoVirtualAddress;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InputPowerLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.KickBackLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.LogInfoPair;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.MotorRuntimeLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.RestartProtectionLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.RivetCycleDoneLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.ServiceCycleDoneLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.SwitchCyclesLogInfoItem;

/**
 * Folds data log replies into one ToolInfo builder. Each reply lists the virtual addresses read
 * (first list) and their values at the same index (second list). The builder is kept, so that
 * what was parsed before an error can still be handed on.
 */
public class ToolsReadDeviceLogStpParser extends GattRequestParser<ToolInfo.Builder> {

    /**
     * Null until createResult runs, and each later call replaces it, so it only tracks the newest
     * result.
     */
    private ToolInfo.Builder constructedBuilder;

    public ToolInfo.Builder getConstructedBuilder() {
        return constructedBuilder;
    }

    @Override
    public ToolInfo.Builder createResult() {
        // Storing the builder before returning it is what lets getConstructedBuilder reach partial
        // results.
        constructedBuilder = ToolInfo.builder();
        return constructedBuilder;
    }

    @Override
    public ToolInfo.Builder updateResult(ToolInfo.Builder builder, byte[] response) {
        // Other message types pass through without changing the builder.
        if (StpCommandType.qualifyCommand(response) != StpCommandType.MESSAGE_TOOL_DATA_LOG) {
            return builder;
        }
        IntListSettings settings = new ToolDataLogCoder(1, 0).decode(response);
        // A reply with fewer values than addresses only fills the addresses that have a value.
        int count = Math.min(settings.firstList_.size(), settings.secondList_.size());
        // For addresses [0x10, 0x20] and values [7] the count is 1, so only the first address is
        // looked up.
        for (int i = 0; i < count; i++) {
            InfoItem<?> item = createInfoItem(settings.firstList_.getInt(i), settings.secondList_.getInt(i));
            // createInfoItem returns null for addresses it does not map, and those are dropped.
            if (item != null) {
                builder.addToolInfo(item);
            }
        }
        return builder;
    }

    /**
     * Kickback and drop detection share the address 0x8B; it is read as kickback. Pair counters
     * carry the low counter in the lower 16 bits and the high counter in the upper 16 bits.
     */
    private InfoItem<?> createInfoItem(int address, int value) {
        switch (address) {
            case InfoVirtualAddress.VIRTUAL_ADDRESS_TOTAL_MOTOR_RUNTIME:
                // Masking with 0xFFFFFFFFL reads the value as unsigned 32 bits and makes the
                // product a long, so a raw -1 becomes 4294967295 before it is scaled by TIME_UNIT
                // instead of giving a negative runtime.
                return new MotorRuntimeLogInfoItem((value & 0xFFFFFFFFL) * MotorRuntimeLogCoder.TIME_UNIT);
            case InfoVirtualAddress.VIRTUAL_ADDRESS_KICKBACK_ACTIVATION:
                return new KickBackLogInfoItem(value);
            case InfoVirtualAddress.VIRTUAL_ADDRESS_RESTART_PROTECTION:
                // Restart protection and the three cycle counters keep the raw int as it is.
                return new RestartProtectionLogInfoItem(value);
            case InfoVirtualAddress.VIRTUAL_ADDRESS_RIVET_CYCLE_DONE:
                return new RivetCycleDoneLogInfoItem(value);
            case InfoVirtualAddress.VIRTUAL_ADDRESS_SERVICE_CYCLE_DONE:
                return new ServiceCycleDoneLogInfoItem(value);
            case InfoVirtualAddress.VIRTUAL_ADDRESS_SWITCH_CYCLES:
                return new SwitchCyclesLogInfoItem(value);
            case InfoVirtualAddress.VIRTUAL_ADDRESS_COUNTER_CUT_OFF_133:
                // Cut-off and derating counters pack two 16-bit counts into one int. toPair splits
                // them, and the InfoType names which counter it is.
                return new CutOffProtectionLogInfoItem(InfoType.NUMBER_OF_CUT_OFF_133, toPair(value));
            case InfoVirtualAddress.VIRTUAL_ADDRESS_COUNTER_CUT_OFF_134:
                return new CutOffProtectionLogInfoItem(InfoType.NUMBER_OF_CUT_OFF_134, toPair(value));
            case InfoVirtualAddress.VIRTUAL_ADDRESS_COUNTER_CUT_OFF_135:
                return new CutOffProtectionLogInfoItem(InfoType.NUMBER_OF_CUT_OFF_135, toPair(value));
            case InfoVirtualAddress.VIRTUAL_ADDRESS_DERATING_137:
                return new DeratingLogInfoItem(InfoType.NUMBER_OF_DERATING_137, toPair(value));
            case InfoVirtualAddress.VIRTUAL_ADDRESS_DERATING_138:
                return new DeratingLogInfoItem(InfoType.NUMBER_OF_DERATING_138, toPair(value));
            case InfoVirtualAddress.VIRTUAL_ADDRESS_INPUT_POWER_125:
                // Each input power address has its own InfoType, while the value is passed on raw.
                return new InputPowerLogInfoItem(InfoType.INPUT_POWER_125, value);
            case InfoVirtualAddress.VIRTUAL_ADDRESS_INPUT_POWER_126:
                return new InputPowerLogInfoItem(InfoType.INPUT_POWER_126, value);
            case InfoVirtualAddress.VIRTUAL_ADDRESS_INPUT_POWER_127:
                return new InputPowerLogInfoItem(InfoType.INPUT_POWER_127, value);
            case InfoVirtualAddress.VIRTUAL_ADDRESS_INPUT_POWER_128:
                return new InputPowerLogInfoItem(InfoType.INPUT_POWER_128, value);
            case InfoVirtualAddress.VIRTUAL_ADDRESS_INPUT_POWER_129:
                return new InputPowerLogInfoItem(InfoType.INPUT_POWER_129, value);
            case InfoVirtualAddress.VIRTUAL_ADDRESS_INPUT_POWER_130:
                return new InputPowerLogInfoItem(InfoType.INPUT_POWER_130, value);
            case InfoVirtualAddress.VIRTUAL_ADDRESS_INPUT_POWER_131:
                return new InputPowerLogInfoItem(InfoType.INPUT_POWER_131, value);
            case InfoVirtualAddress.VIRTUAL_ADDRESS_INPUT_POWER_132:
                return new InputPowerLogInfoItem(InfoType.INPUT_POWER_132, value);
            default:
                // Returning null instead of throwing keeps one unknown address from stopping the
                // rest of the reply.
                return null;
        }
    }

    private static LogInfoPair toPair(int value) {
        // For 0x00030005 this gives low 5 and high 3. For 0xFFFF0001 the unsigned shift and the
        // mask give low 1 and high 65535, not a negative high count.
        return new LogInfoPair(value & 0xFFFF, (value >>> 16) & 0xFFFF);
    }
}
