/*
 * Turns the tool status frame into a list of ToolAlertType values and is read-only. decode parses
 * the payload into PacketLists, which carries three repeated code fields. Each field is checked
 * for specific event enums: secondCodes holds battery events, thirdCodes holds Mcu events and
 * firstCodes holds powertrain events. Every match appends one alert, so the list order follows the
 * checks. encode only produces get-data requests and rejects any value to write.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.BatteryEvent;
import app.proto.McuEvent;
import app.proto.PacketLists;
import app.proto.PowertrainEvent;

import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

import java.util.AbstractCollection;
import java.util.LinkedList;
import java.util.List;

public class McuStatusCoder extends ToolStpDataCoder<List<ToolAlertType>> {
    /**
     * Unlike the other coders here, options and mode are fixed at 0 and 3, so callers cannot
     * choose them.
     */
    public McuStatusCoder() {
        super(StpCommandType.MESSAGE_TOOL_STATUS, 0, 3);
    }

    @Override
    public List<ToolAlertType> decode(byte[] value) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(value, -1));

        // A LinkedList keeps insertion order, so alerts appear in check order: battery first, then
        // Mcu, then powertrain. An empty list means no known event was found, or that decoding
        // failed.
        List<ToolAlertType> stpAlerts = new LinkedList<>();

        byte[] raw = readPayloadData(value);
        // A null payload skips parsing entirely and the empty list is returned.
        if (raw != null) {
            try {
                // If parsing throws, no alert has been added yet, so the catch below leaves the
                // list empty.
                PacketLists message = (PacketLists) MessageParser.parseFrom(PacketLists.DEFAULT_INSTANCE, raw);
                // Each size check skips a field that has no entries, so no adapter is built for
                // it.
                if (message.secondCodes.size() > 0) {
                    // Internal.ListAdapter converts the stored raw values through the converter on
                    // access, so contains compares enum constants rather than integers.
                    AbstractCollection rawList = new Internal.ListAdapter<>(message.secondCodes, PacketLists.secondCodesConverter);

                    // Battery warning events map to *_ALERT types and error events to *_WARNING
                    // types; a temperature warning and a temperature error in one frame add both
                    // entries.
                    if (rawList.contains(BatteryEvent.BATTERY_EVENT_TEMP_WARNING)) {
                        stpAlerts.add(ToolAlertType.BATTERY_OVERHEATED_ALERT);
                    }
                    if (rawList.contains(BatteryEvent.BATTERY_EVENT_TEMP_ERROR)) {
                        stpAlerts.add(ToolAlertType.BATTERY_OVERHEATED_WARNING);
                    }
                    if (rawList.contains(BatteryEvent.BATTERY_EVENT_SOC_WARNING)) {
                        stpAlerts.add(ToolAlertType.BATTERY_LOW_ALERT);
                    }
                    if (rawList.contains(BatteryEvent.BATTERY_EVENT_SOC_ERROR)) {
                        stpAlerts.add(ToolAlertType.BATTERY_LOW_WARNING);
                    }
                }

                if (message.thirdCodes.size() > 0) {
                    AbstractCollection rawList = new Internal.ListAdapter<>(message.thirdCodes, PacketLists.thirdCodesConverter);

                    if (rawList.contains(McuEvent.MCU_EVENT_KICKBACK_ERROR)) {
                        stpAlerts.add(ToolAlertType.KICK_BACK_CONTROL_ACTIVATED);
                    }
                    if (rawList.contains(McuEvent.MCU_EVENT_RESTART_PROTECTION_ERROR)) {
                        stpAlerts.add(ToolAlertType.RESTART_PROTECTION_ACTIVATED);
                    }
                    // Drop detection and free fall detection report the same alert; the else-if
                    // means at most one DROP_CONTROL_ACTIVATED is added even when both events are
                    // present.
                    if (rawList.contains(McuEvent.MCU_EVENT_DROP_DETECTION_ERROR)) {
                        stpAlerts.add(ToolAlertType.DROP_CONTROL_ACTIVATED);
                    } else if (rawList.contains(McuEvent.MCU_EVENT_FREE_FALL_DETECTION_ERROR)) {
                        stpAlerts.add(ToolAlertType.DROP_CONTROL_ACTIVATED);
                    }
                    if (rawList.contains(McuEvent.MCU_EVENT_AIRFLOW_WARNING)) {
                        stpAlerts.add(ToolAlertType.AIRFLOW_ALERT);
                    }
                }

                if (message.firstCodes.size() > 0) {
                    AbstractCollection rawList = new Internal.ListAdapter<>(message.firstCodes, PacketLists.firstCodesConverter);

                    // As with the battery codes, powertrain warnings become *_ALERT types and
                    // errors become *_WARNING types.
                    if (rawList.contains(PowertrainEvent.POWERTRAIN_EVENT_POWER_PCBA_TEMP_WARNING)) {
                        stpAlerts.add(ToolAlertType.ELECTRONIC_OVERHEATED_ALERT);
                    }

                    // set when a more specific error was already reported, so the overall error is not added twice
                    boolean duplicate = false;

                    if (rawList.contains(PowertrainEvent.POWERTRAIN_EVENT_POWER_PCBA_TEMP_ERROR)) {
                        stpAlerts.add(ToolAlertType.ELECTRONIC_OVERHEATED_WARNING);
                        duplicate = true;
                    }
                    if (rawList.contains(PowertrainEvent.POWERTRAIN_EVENT_MOTOR_TEMP_WARNING)) {
                        stpAlerts.add(ToolAlertType.MOTOR_OVERHEATED_ALERT);
                    }
                    if (rawList.contains(PowertrainEvent.POWERTRAIN_EVENT_MOTOR_TEMP_ERROR)) {
                        stpAlerts.add(ToolAlertType.MOTOR_OVERHEATED_WARNING);
                        duplicate = true;
                    }
                    if (rawList.contains(PowertrainEvent.POWERTRAIN_EVENT_SPINDLE_STATE_WARNING)) {
                        stpAlerts.add(ToolAlertType.SPINDLE_STATE_ALERT);
                    }
                    if (rawList.contains(PowertrainEvent.POWERTRAIN_EVENT_SPINDLE_STATE_ERROR)) {
                        stpAlerts.add(ToolAlertType.SPINDLE_STATE_WARNING);
                        duplicate = true;
                    }
                    if (rawList.contains(PowertrainEvent.POWERTRAIN_EVENT_SPINDLE_CLEANING_DUE_WARNING)) {
                        stpAlerts.add(ToolAlertType.SPINDLE_CLEANING_DUE_ALERT);
                    }
                    if (rawList.contains(PowertrainEvent.POWERTRAIN_EVENT_SPINDLE_REPLACEMENT_DUE_WARNING)) {
                        stpAlerts.add(ToolAlertType.SPINDLE_REPLACEMENT_DUE_ALERT);
                    }
                    if (rawList.contains(PowertrainEvent.POWERTRAIN_EVENT_MOTOR_TOTAL_RUNTIME_PRE_WARNING)) {
                        stpAlerts.add(ToolAlertType.POWERTRAIN_MOTOR_TOTAL_RUNTIME_PRE_ALERT);
                    }
                    if (rawList.contains(PowertrainEvent.POWERTRAIN_EVENT_MOTOR_TOTAL_RUNTIME_WARNING)) {
                        stpAlerts.add(ToolAlertType.POWERTRAIN_MOTOR_TOTAL_RUNTIME_ALERT);
                    }

                    if (rawList.contains(PowertrainEvent.POWERTRAIN_EVENT_CYCLE_DURATION_ERROR)) {
                        stpAlerts.add(ToolAlertType.POWERTRAIN_CYCLE_DURATION_WARNING);
                        duplicate = true;
                    }

                    // Undervoltage adds no alert of its own; its only effect is to suppress the
                    // overall warning below.
                    if (!duplicate && rawList.contains(PowertrainEvent.POWERTRAIN_EVENT_UNDERVOLTAGE_ERROR)) {
                        duplicate = true;
                    }


                    // The overall warning is reported only when none of the PCBA temperature,
                    // motor temperature, spindle state, cycle duration or undervoltage errors was
                    // seen. For example, firstCodes holding MOTOR_TEMP_ERROR and OVERALL_ERROR
                    // yields only MOTOR_OVERHEATED_WARNING.
                    if (!duplicate && rawList.contains(PowertrainEvent.POWERTRAIN_EVENT_OVERALL_ERROR)) {
                        stpAlerts.add(ToolAlertType.POWERTRAIN_OVERALL_WARNING);
                    }
                }


            } catch (InvalidProtocolBufferException e) {
                // A malformed frame is only logged; the method still returns the list, which is
                // empty at this point.
                Timber.e("NodeMcuStatus Decoding message failed due to : %s", e.getCause());
            }
        }
        return stpAlerts;
    }

    @Override
    public byte[] encode(List<ToolAlertType> valueToWrite) {
        // The status cannot be written: any non-null value throws IllegalStateException, and null
        // gives a get-data request.
        if (valueToWrite != null) {
            throw new IllegalStateException("McuStatusCoder is not writable");
        } else {
            return createStpGetDataFrame();
        }
    }
}
