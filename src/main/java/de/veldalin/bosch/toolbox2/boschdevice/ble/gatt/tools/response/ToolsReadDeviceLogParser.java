/*
 * Builds a ToolInfo from Gen1 log replies. createResult supplies an empty builder, and
 * updateResult classifies each raw reply by its command type, decodes it with the matching coder
 * and adds one info item. Motor runtime has its own coder, while the three activation counters
 * share ActivationsCoder, which is told which counter it has by the type.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ActivationsCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.MotorRuntimeLogCoder;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.DropControlLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.KickBackLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.MotorRuntimeLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.RestartProtectionLogInfoItem;

/**
 * Folds the Gen1 log replies (motor runtime and the activation counters) into one ToolInfo
 * builder, one info item per reply.
 */
public class ToolsReadDeviceLogParser extends GattRequestParser<ToolInfo.Builder> {

    @Override
    public ToolInfo.Builder createResult() {
        return ToolInfo.builder();
    }

    @Override
    public ToolInfo.Builder updateResult(ToolInfo.Builder builder, byte[] rawData) {
        // The command type is read from the reply bytes themselves, so each reply is handled on
        // its own whatever came before it.
        CommandType type = CommandType.qualifyCommand(rawData);
        switch (type) {
            case MOTOR_RUNTIME_LOG:
                builder.addToolInfo(new MotorRuntimeLogInfoItem(new MotorRuntimeLogCoder().decode(rawData)));
                break;
            case ERC_ACTIVATIONS_LOG:
                // The type is passed on because one coder serves all three activation logs.
                builder.addToolInfo(new KickBackLogInfoItem(new ActivationsCoder(type).decode(rawData)));
                break;
            case RESTART_PROTECTION_ACTIVATIONS_LOG:
                builder.addToolInfo(new RestartProtectionLogInfoItem(new ActivationsCoder(type).decode(rawData)));
                break;
            case DROP_CONTROL_ACTIVATIONS_LOG:
                builder.addToolInfo(new DropControlLogInfoItem(new ActivationsCoder(type).decode(rawData)));
                break;
            // Any other reply adds nothing, and the same builder goes back so earlier items are
            // kept.
            default:
                break;
        }
        return builder;
    }
}
