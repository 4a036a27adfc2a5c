/*
 * Shared Rx function class that covers both one-argument and two-argument callbacks for the update
 * controller and for the floodlight and tool device managers. The opcode fixed at construction
 * chooses the operation. One-argument calls cast the value and delegate to a static helper or a
 * device method, while two-argument calls build pairs or compare floodlights. Because the class is
 * raw, the opcode must match the value types the caller passes, or the cast fails with
 * ClassCastException.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.FloodlightController;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.ToolController;
import de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt.endpoint.GetFotaImageStatusEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt.endpoint.GetFotaMetaDataStatusEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt.endpoint.SetFotaPacketEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacket;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacketMetaData;
import de.veldalin.bosch.toolbox2.boschdevice.internal.FloodlightDevicesManagerImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.ToolsDevicesManagerImpl;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.SharedPreferencesFloodlightDataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolModesLibrary;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;

import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public final class FotaMappingFunc implements Func2, Func1 {
    /**
     * Selects the branch in both call methods; the same number means different things in the
     * one-argument and two-argument forms.
     */
    public final int opcode;

    @Override
    public Object call(Object obj) {
        // Opcodes 3, 11 and 15 call methods directly on the value (hasMcuSleepTimerSupport and
        // isConnected); every other case delegates to a static helper.
        switch (this.opcode) {
            case 1:
                return FotaControllerImpl.isPacketPayloadValid((FotaPacket) obj);
            case 2:
                return FotaControllerImpl.isPayloadPresent((FotaPacket) obj);
            case 3:
                return ((ToolDevice) obj).hasMcuSleepTimerSupport();
            case 4:
                return GetFotaImageStatusEndpoint.acceptAll((byte[]) obj);
            case 5:
                // Wraps the metadata in a one-item Observable, so a step that expects a stream
                // gets one instead of a bare value.
                return Observable.just((FotaPacketMetaData) obj);
            case 6:
                return GetFotaMetaDataStatusEndpoint.acceptAll((byte[]) obj);
            case 7:
                return SetFotaPacketEndpoint.acceptAll((byte[]) obj);
            case 8:
                return FloodlightDevicesManagerImpl.emitReadDevices((List) obj);
            case 9:
                return FloodlightDevicesManagerImpl.emitRequestedDevices((List) obj);
            case 10:
                return FloodlightDevicesManagerImpl.hasKnownStatus((FloodlightDevice) obj);
            case 11:
                return ((FloodlightDevice) obj).isConnected();
            case 12:
                return FloodlightDevicesManagerImpl.disconnectControllerIfConnected((FloodlightController) obj);
            case 13:
                return FloodlightDevicesManagerImpl.hasImageUrl((FloodlightDevice) obj);
            case 14:
                return ToolsDevicesManagerImpl.isCustomMode((ModeConfiguration) obj);
            case 15:
                return ((ToolDevice) obj).isConnected();
            case 16:
                return ToolsDevicesManagerImpl.emitModesLibraries((List) obj);
            case 17:
                return ToolsDevicesManagerImpl.emitDevices((List) obj);
            case 18:
                return ToolsDevicesManagerImpl.toReadAlerts((List) obj);
            case 19:
                return ToolsDevicesManagerImpl.asIterable((List) obj);
            case 20:
                return ToolsDevicesManagerImpl.emitDeviceList((List) obj);
            case 21:
                return ToolsDevicesManagerImpl.hasImageUrl((ToolDevice) obj);
            case 22:
                return ToolsDevicesManagerImpl.modeConfigurations((ToolModesLibrary) obj);
            case 23:
                return ToolsDevicesManagerImpl.disconnectController((ToolController) obj);
            case 25:
                return ToolsDevicesManagerImpl.isEligibleForFirmwareUpdate((Pair) obj);
            case 26:
                return ToolsDevicesManagerImpl.filterDisplayableToolAlerts((List) obj);
            case 27:
                return ToolsDevicesManagerImpl.modeList((ToolModesLibrary) obj);
            // Any opcode without its own case, including 0, 24 and unassigned numbers, treats the
            // value as a Set and emits its elements one by one.
            default:
                return Observable.from((Set) obj);
        }
    }

    @Override
    public Object call(Object obj, Object value2) {
        // Opcodes 0 and 24 pair their two arguments; opcode 0 yields metadata with a device, the
        // same Pair type that FotaController.requestFotaUpdates emits.
        switch (this.opcode) {
            case 0:
                return new Pair((FotaPacketMetaData) obj, (ToolDevice) value2);
            case 24:
                return new Pair((ToolDevice) obj, (List) value2);
            // Every other opcode compares two floodlight devices through compareByStatusAndName.
            default:
                return SharedPreferencesFloodlightDataStorageStrategy.compareByStatusAndName((FloodlightDevice) obj, (FloodlightDevice) value2);
        }
    }

    /**
     * One instance per opcode; the opcode is the only state the instance holds.
     */
    public FotaMappingFunc(int i) {
        this.opcode = i;
    }
}
