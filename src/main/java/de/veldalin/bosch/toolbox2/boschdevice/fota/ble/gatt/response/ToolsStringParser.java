/*
 * Converts each byte array received for a GATT request into a String with BytesParser, emitting
 * one string per array; transformDataObservable sends every array through the one-argument
 * updateResult.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt.response;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

import rx.Observable;

public class ToolsStringParser extends GattRequestParser<String> {

    @Override
    public Observable<String> transformDataObservable(Observable<byte[]> dataObservable) {
        return dataObservable.flatMap(data -> updateResult(data));
    }

    @Override
    public String createResult() {
        return null;
    }

    @Override
    public String updateResult(String result, byte[] data) {
        return null;
    }

    /**
     * Wraps the converted string in a one-item Observable so that flatMap can merge it into the
     * output stream.
     */
    public Observable<String> updateResult(byte[] data) {
        return Observable.just(BytesParser.bytesToString(data, -1));
    }

}
