/*
 * Builds tool alerts from status replies. transformDataObservable maps every reply through
 * updateResult on a new empty list. updateResult first checks for an STP tool status message and
 * otherwise for a Gen1 STATUS or LARGE_STATUS command, then decodes the alert types with the
 * matching coder. Each type becomes an alert for the device given to the constructor, stamped with
 * the current time.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response;

import android.content.Context;
import android.text.TextUtils;

import app.adapters.FragmentTransactions;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.StatusCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.McuStatusCoder;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsRepository;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Turns status replies, Gen1 (STATUS, LARGE_STATUS) and STP (MESSAGE_TOOL_STATUS), into active,
 * new alerts for the device.
 */
public class ToolsReadStatusParserNew extends GattRequestParser<List<ToolAlert>> {

    /**
     * Supplies the device id, unique id, tool type and name copied into every alert.
     */
    private final ToolDevice device;
    private final ToolsRepository deviceRepository;
    private final Context context;

    public ToolsReadStatusParserNew(ToolDevice device, ToolsRepository deviceRepository, Context context) {
        this.device = device;
        this.deviceRepository = deviceRepository;
        this.context = context;
    }

    @Override
    public List<ToolAlert> createResult() {
        // A new list per call, which the mapping in transformDataObservable relies on so alerts
        // from one reply never appear in the next.
        return new ArrayList<>();
    }

    /**
     * The tool keeps sending its status while connected, so each reply is emitted as the alerts it
     * reports, not folded until the stream ends.
     */
    @Override
    public Observable<List<ToolAlert>> transformDataObservable(Observable<byte[]> dataObservable) {
        return dataObservable.map(value -> updateResult(createResult(), value));
    }

    @Override
    public List<ToolAlert> updateResult(List<ToolAlert> alerts, byte[] value) {
        // Stays null when the reply is not a status reply, which leaves the list empty.
        List<ToolAlertType> alertTypes = null;
        // The STP check runs first, and only replies that are not an STP tool status are tried as
        // Gen1 commands.
        if (StpCommandType.qualifyCommand(value) == StpCommandType.MESSAGE_TOOL_STATUS) {
            alertTypes = new McuStatusCoder().decode(value);
        } else {
            CommandType commandType = CommandType.qualifyCommand(value);
            if (commandType == CommandType.STATUS || commandType == CommandType.LARGE_STATUS) {
                alertTypes = new StatusCoder(commandType).decode(value);
            }
        }
        if (alertTypes != null) {
            for (ToolAlertType alertType : alertTypes) {
                alerts.add(buildAlert(alertType));
            }
        }
        return alerts;
    }

    /**
     * The id is the type's ordinal followed by the timestamp, as for the charger alerts.
     */
    private ToolAlert buildAlert(ToolAlertType alertType) {
        // One timestamp read serves the id, the time stamp and the last modified time, so the
        // three always match.
        long timestamp = FragmentTransactions.currentTimeMillis();
        // For ordinal 3 at time 1234 the id is the string "31234". The name falls back to the tool
        // type's factory name when the device name is null or empty.
        return ToolAlert.builder()
                .setId(String.valueOf(alertType.ordinal()) + timestamp)
                .setIsActive(true)
                .setIsNew(true)
                .setAlertType(alertType)
                .setTimeStamp(timestamp)
                .setLastModifiedTime(timestamp)
                .setDeviceId(device.id)
                .setToolUniqueId(device.toolUniqueId)
                .setToolType(device.toolType)
                .setDeviceName(!TextUtils.isEmpty(device.name) ? device.name : device.toolType.factoryName)
                .build();
    }
}
