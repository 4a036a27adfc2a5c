/*
 * Gathers stateless RxJava callbacks that need nothing but a kind number. They include
 * one-argument mappings and filters over features, devices, alerts, info items and pairs, and
 * two-argument combiners that join two values into a pair-like result. They also include error
 * handlers that take a Throwable. The same kind value means different things in each method, so an
 * instance only behaves as intended through the method its kind was chosen for. Kinds 5 and 13 of
 * the one-argument form accept the ToolPairs.ExportResult and Pair types that the two-argument
 * form builds.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.controller;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ChargerStatesParser;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolModesLibrary;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoItem;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public final class ToolControllerMapper implements Func1, Func2 {
    /** Selects which callback this instance runs. */
    public final int kind;

    public ToolControllerMapper(int i) {
        this.kind = i;
    }

    @Override
    public Object call(Object obj) {
        // Unlisted kinds such as 4, 7 or 12 fall to filterAlert, which casts the item to
        // ToolAlert.
        switch (this.kind) {
            case 0:
                return AdditionalInfoDeviceFilter.passEnabled((Boolean) obj);
            case 1:
                return ToolControllerGen2Impl.checkFeatures((ToolFeatures) obj);
            case 2:
                return ToolControllerGen2Impl.mapList((List) obj);
            case 3:
                return ToolControllerGen2Impl.mapFeatures((ToolFeatures) obj);
            case 5:
                return ToolControllerGen2Impl.mapResult((ToolPairs.ExportResult) obj);
            case 6:
                return ToolControllerGen2Impl.mapDevice((ToolDevice) obj);
            case 8:
                return ToolControllerGen2Impl.mapInfoItem((InfoItem) obj);
            case 9:
                return ToolControllerGen2Impl.checkDevice((ToolDevice) obj);
            case 10:
                return ToolControllerGen2Impl.filterDevice((ToolDevice) obj);
            case 13:
                return ToolControllerGen2Impl.mapPair((Pair) obj);
            case 16:
                return ToolControllerImpl.mapToolDevice((ToolDevice) obj);
            case 17:
                return ToolControllerImpl.mapAlert((ToolAlert) obj);
            case 18:
                return ToolControllerImpl.mapAlerts((List) obj);
            case 19:
                // Unlike the other branches, this one calls ChargerStatesParser directly with the
                // device instead of going through a controller class.
                return ChargerStatesParser.parseAlertsForDevice((ToolDevice) obj);
            default:
                return ToolControllerImpl.filterAlert((ToolAlert) obj);
        }
    }

    @Override
    public Object call(Object first, Object second) {
        // Kind 4 joins a device with its info, kind 12 a device with a Boolean, and every other
        // kind joins features with a modes library. The order of the two arguments must match
        // those casts.
        switch (this.kind) {
            case 4:
                return new ToolPairs.ExportResult((ToolDevice) first, (ToolInfo) second);
            case 12:
                return new Pair<>((ToolDevice) first, (Boolean) second);
            default:
                return new ToolPairs.ExportResult((ToolFeatures) first, (ToolModesLibrary) second);
        }
    }

    public void callAction(Object obj) {
        // The cast runs before the switch, so a non-Throwable argument fails for every kind. Kinds
        // 7 and 11 select their own handlers, and all others go to onUpdateError.
        Throwable th = (Throwable) obj;
        switch (this.kind) {
            case 7:
                ToolControllerGen2Impl.onError(th);
                return;
            case 11:
                ToolControllerGen2Impl.onReadError(th);
                return;
            default:
                ToolControllerGen2Impl.onUpdateError(th);
                return;
        }
    }
}
