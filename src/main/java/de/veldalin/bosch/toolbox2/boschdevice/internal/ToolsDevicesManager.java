/*
 * Extends the generic device contract for power tools. It adds streams of connection changes, data
 * updates and firmware-update packets, plus a controller per tool. It also covers reading and
 * clearing alerts, bonding states, firmware eligibility checks and storage of custom mode
 * configurations. Every operation returns an rx Observable, so callers subscribe to receive
 * results.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.ConnectionState;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacketMetaData;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceBondingState;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolModesLibrary;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;

import java.util.List;

import rx.Observable;

public interface ToolsDevicesManager extends DevicesManager<ToolDevice> {

    Observable<Pair<ToolDevice, ConnectionState>> requestToolConnections();

    Observable<ToolDevice> requestToolDataUpdates();

    Observable<Pair<FotaPacketMetaData, ToolDevice>> requestFotaUpdates();

    Observable<ToolController> getDeviceController(String toolId);

    Observable<ToolAlert> updateAlert(ToolAlert toolAlert);

    /**
     * Takes a macId where the neighbouring alert methods take a toolId; callers must pass the kind
     * of identifier each signature names.
     */
    Observable<List<ToolAlert>> requestToolAlerts(String macId);

    Observable<List<ToolAlert>> requestToolAlerts();

    Observable<List<ToolAlert>> requestToolSavedAlertsAsArray(String toolId);

    Observable<List<ToolAlert>> removeToolAlerts(List<ToolAlert> toolAlerts);

    Observable<List<ToolAlert>> markAllAlertsAsRead(String toolId);

    Observable<String> requestIdentifiedToolIds();

    Observable<DeviceBondingState> requestDeviceBondingStates();

    Observable<Boolean> isToolEligibleForFirmwareUpdate(String toolId);

    Observable<Boolean> isCustomModeNameAlreadyExisting(String id, String modeName);

    /**
     * Saving and deleting a custom mode both emit the resulting ToolModesLibrary rather than the
     * single configuration, while requestModeConfig returns one configuration chosen by mode id.
     */
    Observable<ToolModesLibrary> saveModeConfiguration(String id, ModeConfiguration modeConfiguration);

    Observable<ModeConfiguration> requestModeConfig(String id, String currentModeId);

    Observable<ToolModesLibrary> deleteCustomMode(String id, ModeConfiguration modeConfiguration);
}
