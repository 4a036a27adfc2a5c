/*
 * Turns each byte array received for a GATT request into packet metadata: transformDataObservable
 * sends every array through the one-argument updateResult, which decodes it with FotaCoder and
 * emits only the metadata part of the decoded packet.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt.response;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
import de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt.coder.FotaCoder;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacketMetaData;

import rx.Observable;

public class ToolsFotaMetaDataPacketsParser extends GattRequestParser<FotaPacketMetaData> {

    @Override
    public Observable<FotaPacketMetaData> transformDataObservable(Observable<byte[]> dataObservable) {
        return dataObservable.flatMap(data -> updateResult(data));
    }

    @Override
    public FotaPacketMetaData createResult() {
        return null;
    }

    @Override
    public FotaPacketMetaData updateResult(FotaPacketMetaData result, byte[] data) {
        return null;
    }

    /**
     * Makes a new FotaCoder for every array, so no coder instance is shared between arrays, and
     * wraps the metadata in a one-item Observable for flatMap.
     */
    public Observable<FotaPacketMetaData> updateResult(byte[] data) {
        return Observable.just(new FotaCoder().decode(data).getFotaMetadata());
    }

}
