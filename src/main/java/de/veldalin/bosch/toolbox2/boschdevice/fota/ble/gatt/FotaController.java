/*
 * Declares firmware update operations: init and stop calls, an Rx stream pairing packet metadata
 * with a tool device, and a stream of devices from installation.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacketMetaData;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import rx.Observable;

public interface FotaController {
    void initFotaProcess();

    Observable<Pair<FotaPacketMetaData, ToolDevice>> requestFotaUpdates();

    Observable<ToolDevice> installFirmware();

    void stopFotaProcess();
}
