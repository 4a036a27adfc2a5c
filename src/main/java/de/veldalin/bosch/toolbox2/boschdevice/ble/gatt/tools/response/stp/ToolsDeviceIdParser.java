package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp;

import app.proto.EventLog;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp.ServusCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.SwitchingCallbackDispatcher;

import rx.Observable;

/**
 * Decodes each Servus reply on its own into the EventLog it carries; nothing is folded.
 */
@SuppressWarnings("rawtypes")
public class ToolsDeviceIdParser extends GattRequestParser<EventLog> {

    @Override
    public EventLog createResult() {
        return null;
    }

    @Override
    public Observable<EventLog> transformDataObservable(Observable<byte[]> bytesOriginalObservable) {
        return bytesOriginalObservable.flatMap(new SwitchingCallbackDispatcher(16, this));
    }

    @Override
    public EventLog updateResult(EventLog result, byte[] value) {
        return new ServusCoder(2, 0).decode(value);
    }

    private Observable<EventLog> parseReply(byte[] value) {
        return Observable.just(updateResult(null, value));
    }

    /**
     * Static bridge so code outside this class can reach the private decoding.
     */
    public static Observable parseDeviceId(ToolsDeviceIdParser thisObject, byte[] value) {
        return thisObject.parseReply(value);
    }
}
