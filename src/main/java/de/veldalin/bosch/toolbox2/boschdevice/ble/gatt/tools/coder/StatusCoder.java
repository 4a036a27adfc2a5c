package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

import java.util.LinkedList;
import java.util.List;

/**
 * Decodes a status bitmap into alert types. Several bits can be set at once, and the list follows
 * bit order, byte 0 first and then byte 1.
 */
public class StatusCoder extends ToolDataCoder<List<ToolAlertType>> {
    /**
     * These masks apply to payload byte 0. The masks after MASK_BATTERY_LOW_WARNING apply to byte
     * 1 and reuse the same bit values.
     */
    private static final byte MASK_STANDBY = 0x01;
    private static final byte MASK_RUNNING = 0x02;
    private static final byte MASK_FAILURE = 0x04;
    private static final byte MASK_MOTOR_OVERHEATED_ALERT = 0x08;
    private static final byte MASK_BATTERY_OVERHEATED_WARNING = 0x10;
    private static final byte MASK_ELECTRONIC_OVERHEATED_WARNING = 0x20;
    private static final byte MASK_KICK_BACK_CONTROL_ACTIVATED = 0x40;
    // MASK_BATTERY_LOW_WARNING = 0x80
    private static final byte MASK_BATTERY_LOW_WARNING = (byte) ~0x7F;

    // MASK_MOTOR_OVERHEATED_WARNING = 0x01
    private static final byte MASK_MOTOR_OVERHEATED_WARNING = 0x01;
    private static final byte MASK_BATTERY_OVERHEATED_ALERT = 0x02;
    private static final byte MASK_ELECTRONIC_OVERHEATED_ALERT = 0x04;
    private static final byte MASK_DROP_CONTROL_ACTIVATED = 0x08;
    private static final byte MASK_RESTART_PROTECTION_ACTIVATED = 0x10;
    private static final byte MASK_BATTERY_LOW_ALERT = 0x20;

    public StatusCoder() {
        super(CommandType.STATUS);
    }

    /**
     * Lets another command type reuse this same two-byte bit layout.
     */
    public StatusCoder(CommandType statusErc) {
        super(statusErc);
    }

    @Override
    public List<ToolAlertType> decode(byte[] data) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(data, -1));
        // An empty list means no status bit was set. An empty payload throws when byte 0 is read.
        List<ToolAlertType> warnings = new LinkedList<>();
        byte[] rawData = readPayloadData(data);

        if ((rawData[0] & MASK_STANDBY) == MASK_STANDBY) {
            // The device is either in standby, offline or "do not
            // disturb" mode.
            warnings.add(ToolAlertType.STANDBY);
        }

        if ((rawData[0] & MASK_RUNNING) == MASK_RUNNING) {
            // The tool is running.
            warnings.add(ToolAlertType.RUNNING);
        }

        if ((rawData[0] & MASK_FAILURE) == MASK_FAILURE) {
            // There seems to be a failure with the tool.
            warnings.add(ToolAlertType.FAILURE);
        }

        // Alert and warning for the same part sit in different bytes. For example, the motor alert
        // is byte 0 bit 3, while the motor warning is byte 1 bit 0.
        if ((rawData[0] & MASK_MOTOR_OVERHEATED_ALERT) == MASK_MOTOR_OVERHEATED_ALERT) {
            // The motor has overheated.
            warnings.add(ToolAlertType.MOTOR_OVERHEATED_ALERT);
        }

        if ((rawData[0] & MASK_BATTERY_OVERHEATED_WARNING) == MASK_BATTERY_OVERHEATED_WARNING) {
            warnings.add(ToolAlertType.BATTERY_OVERHEATED_WARNING);
        }

        if ((rawData[0] & MASK_ELECTRONIC_OVERHEATED_WARNING) == MASK_ELECTRONIC_OVERHEATED_WARNING) {
            // The electronic has overheated.
            warnings.add(ToolAlertType.ELECTRONIC_OVERHEATED_WARNING);
        }

        if ((rawData[0] & MASK_KICK_BACK_CONTROL_ACTIVATED) == MASK_KICK_BACK_CONTROL_ACTIVATED) {
            // The Kick-Back	Control has been activated.
            warnings.add(ToolAlertType.KICK_BACK_CONTROL_ACTIVATED);
        }

        // The byte mask is -128 and sign-extends exactly like rawData[0]. So the comparison
        // matches whenever bit 7 is set, for example with raw 0x85.
        if ((rawData[0] & MASK_BATTERY_LOW_WARNING) == MASK_BATTERY_LOW_WARNING) {
            // The battery is running low.
            warnings.add(ToolAlertType.BATTERY_LOW_WARNING);
        }

        // Byte 1 is optional. With a one-byte payload, only the byte-0 states are reported.
        if (rawData.length > 1) {
            if ((rawData[1] & MASK_MOTOR_OVERHEATED_WARNING) == MASK_MOTOR_OVERHEATED_WARNING) {
                // The motor is about to overheat.
                warnings.add(ToolAlertType.MOTOR_OVERHEATED_WARNING);
            }

            if ((rawData[1] & MASK_BATTERY_OVERHEATED_ALERT) == MASK_BATTERY_OVERHEATED_ALERT) {
                // The battery has overheated.
                warnings.add(ToolAlertType.BATTERY_OVERHEATED_ALERT);
            }

            if ((rawData[1] & MASK_ELECTRONIC_OVERHEATED_ALERT) == MASK_ELECTRONIC_OVERHEATED_ALERT) {
                // The electronic is about to	overheat.
                warnings.add(ToolAlertType.ELECTRONIC_OVERHEATED_ALERT);
            }

            if ((rawData[1] & MASK_DROP_CONTROL_ACTIVATED) == MASK_DROP_CONTROL_ACTIVATED) {
                // The Drop Control has been activated.
                warnings.add(ToolAlertType.DROP_CONTROL_ACTIVATED);
            }

            if ((rawData[1] & MASK_RESTART_PROTECTION_ACTIVATED) == MASK_RESTART_PROTECTION_ACTIVATED) {
                // The Restart Protection has been activated.
                warnings.add(ToolAlertType.RESTART_PROTECTION_ACTIVATED);
            }

            if ((rawData[1] & MASK_BATTERY_LOW_ALERT) == MASK_BATTERY_LOW_ALERT) {
                // The battery has run so low, that some of the functions
                // have been disabled (e.g. drop protection, kickback
                // protection, reverse)
                warnings.add(ToolAlertType.BATTERY_LOW_ALERT);
            }
        }

        return warnings;
    }

    @Override
    public byte[] encode(List<ToolAlertType> warnings) {
        // This coder is read-only. Only null is accepted, and it builds a get-data request.
        if (warnings != null) {
            throw new IllegalStateException("StatusCoder is not writable");
        }

        return createGetDataFrame(-1);
    }
}
