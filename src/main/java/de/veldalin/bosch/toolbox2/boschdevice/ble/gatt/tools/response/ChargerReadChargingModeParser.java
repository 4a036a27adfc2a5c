/*
 * Decodes charging-mode replies from a charger into SlotChargingMode values wrapped in an
 * Observable. transformDataObservable passes each incoming byte array to a
 * SwitchingCallbackDispatcher built with selector 10 and this parser. The decoding itself is in
 * the private updateResult(byte[]), and the static helper gives code outside the class access to
 * it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.ChargingModeCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.SwitchingCallbackDispatcher;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotChargingMode;

import rx.Observable;

@SuppressWarnings("rawtypes")
public class ChargerReadChargingModeParser extends GattRequestParser<SlotChargingMode> {

    private final ToolDevice device;

    public ChargerReadChargingModeParser(final ToolDevice device) {
        this.device = device;
    }

    @Override
    public SlotChargingMode createResult() {
        return null;
    }

    @Override
    public Observable<SlotChargingMode> transformDataObservable(Observable<byte[]> bytesOriginalObservable) {
        return bytesOriginalObservable.flatMap(new SwitchingCallbackDispatcher(10, this));
    }

    @Override
    public SlotChargingMode updateResult(SlotChargingMode res, final byte[] mValue) {
        return null;
    }

    private Observable<SlotChargingMode> updateResult(final byte[] mValue) {
        // The coder is fixed to CHARGER_SLOT_CURRENT_MODE, so the bytes are read with that layout
        // whatever command they carry. Each call makes a new coder.
        ChargingModeCoder mUpdatedValue = new ChargingModeCoder(CommandType.CHARGER_SLOT_CURRENT_MODE);
        return Observable.just(mUpdatedValue.decode(mValue));
    }

    public static Observable updateChargingModeFromBytes(ChargerReadChargingModeParser thisObject, final byte[] mValue) {
        return thisObject.updateResult(mValue);
    }

}
