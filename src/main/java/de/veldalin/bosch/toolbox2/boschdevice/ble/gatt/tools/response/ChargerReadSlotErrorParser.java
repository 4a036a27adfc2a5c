/*
 * Decodes slot-error replies from a charger into SlotError values. Each incoming byte array goes
 * through a SwitchingCallbackDispatcher built with selector 11 and this parser. The decoding is in
 * the private updateResult(byte[]), which makes a new SlotErrorCoder for each call and wraps the
 * single result in Observable.just.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.SlotErrorCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.SwitchingCallbackDispatcher;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotError;

import rx.Observable;

public class ChargerReadSlotErrorParser extends GattRequestParser<SlotError> {

    private final ToolDevice device;

    public ChargerReadSlotErrorParser(final ToolDevice device) {
        this.device = device;
    }

    @Override
    public SlotError createResult() {
        return null;
    }

    @Override
    public Observable<SlotError> transformDataObservable(Observable<byte[]> bytesOriginalObservable) {
        return bytesOriginalObservable.flatMap(new SwitchingCallbackDispatcher(11, this));
    }

    @Override
    public SlotError updateResult(SlotError res, final byte[] mValue) {
        return null;
    }

    private Observable<SlotError> updateResult(final byte[] mValue) {
        SlotErrorCoder mUpdatedValue = new SlotErrorCoder();
        return Observable.just(mUpdatedValue.decode(mValue));
    }

    /**
     * Static, so code outside the class can reach the private decoder. The parser instance is
     * passed in explicitly and must not be null.
     */
    public static Observable updateSlotErrorFromBytes(ChargerReadSlotErrorParser thisObject, final byte[] mValue) {
        return thisObject.updateResult(mValue);
    }

}
