/*
 * Decodes MCU sleep timer replies one by one. transformDataObservable passes each reply to a
 * SwitchingCallbackDispatcher built with this parser, and parseReply wraps the decoded
 * BooleanSetting in a one-item observable.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp;

import app.proto.BooleanSetting;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.SwitchingCallbackDispatcher;

import rx.Observable;

/**
 * Decodes each MCU sleep timer reply on its own into the BooleanSetting it carries.
 */
@SuppressWarnings("rawtypes")
public class ToolsDeviceMcuSleepTimerParser extends GattRequestParser<BooleanSetting> {

    @Override
    public BooleanSetting createResult() {
        // There is no seed to fold into, and updateResult ignores its first argument.
        return null;
    }

    @Override
    public Observable<BooleanSetting> transformDataObservable(Observable<byte[]> bytesOriginalObservable) {
        return bytesOriginalObservable.flatMap(new SwitchingCallbackDispatcher(17, this));
    }

    @Override
    public BooleanSetting updateResult(BooleanSetting result, byte[] value) {
        // The coder comes from StpCommandType for the sleep timer message. Its result is cast, so
        // a coder returning another type fails here with a ClassCastException.
        return (BooleanSetting) StpCommandType.getCoder(StpCommandType.MESSAGE_MCU_SLEEP_TIMER_COMMAND, 1, 2).decode(value);
    }

    private Observable<BooleanSetting> parseReply(byte[] value) {
        return Observable.just(updateResult(null, value));
    }

    /**
     * Static bridge so code outside this class can reach the private decoding.
     */
    public static Observable parseMcuSleepTimer(ToolsDeviceMcuSleepTimerParser thisObject, byte[] value) {
        return thisObject.parseReply(value);
    }
}
