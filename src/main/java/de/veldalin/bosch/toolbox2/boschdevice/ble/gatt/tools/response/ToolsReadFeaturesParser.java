/*
 * Decodes Gen1 feature replies into a ToolFeatures builder. updateResult reads the command type
 * from the reply, picks the coder and wraps the decoded value in the matching feature.
 * ToolsFeaturesDataParser also delegates to it, after seeding the builder from the repository. For
 * a stream of notifications, transformDataObservableFromNotifications hands each reply to a
 * SwitchingCallbackDispatcher built with this parser. parseReadFeatures runs parseNotification,
 * which applies updateResult to a new empty builder, so each builder emitted that way holds at
 * most one feature.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.BrightnessCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.EclutchCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.KickbackCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.LedAfterglowCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.MotorLockCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.SoftStartCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.ChargingModeCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.SlotBuzzerCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.SwitchingCallbackDispatcher;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ChargeCompleteToneFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ChargingModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.DefaultChargingModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.EClutchFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.KickBackControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.LedAfterglowFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.MotorLockFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.SoftStartFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.UserInterfaceAfterglowFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.UserInterfaceBrightnessFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.WorkLightAfterglowFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.WorkLightBrightnessFeature;

import rx.Observable;

/**
 * Turns Gen1 feature replies into features, one feature per reply; the command type of the reply
 * picks the coder and the feature. Other command types leave the builder unchanged.
 */
@SuppressWarnings("rawtypes")
public class ToolsReadFeaturesParser extends GattRequestParser<ToolFeatures.Builder> {

    @Override
    public ToolFeatures.Builder createResult() {
        // A fresh, empty builder on every call, so separate reads never share features.
        return ToolFeatures.builder();
    }

    /**
     * Emits one new builder per notification, instead of one folded builder when the source ends.
     */
    public Observable<ToolFeatures.Builder> transformDataObservableFromNotifications(Observable<byte[]> bytesOriginalObservable) {
        // flatMap hands every notification to the dispatcher and merges the observables it
        // returns, so output follows the notifications rather than waiting for the source to end.
        return bytesOriginalObservable.flatMap(new SwitchingCallbackDispatcher(15, this));
    }

    @Override
    public ToolFeatures.Builder updateResult(ToolFeatures.Builder builder, byte[] value) {
        // qualifyCommand reads the command type from the reply bytes, and the switch then picks
        // one coder and one feature for it.
        CommandType type = CommandType.qualifyCommand(value);
        switch (type) {
            case SOFTSTART:
                // Each case builds a new coder per reply, so no decoding state carries over
                // between replies.
                builder.addToolFeature(new SoftStartFeature(new SoftStartCoder().decode(value)));
                break;
            case KICKBACK:
                builder.addToolFeature(new KickBackControlFeature(new KickbackCoder().decode(value)));
                break;
            case ECLUTCH:
                builder.addToolFeature(new EClutchFeature(new EclutchCoder().decode(value)));
                break;
            case LED_AFTERGLOW_DURATION:
                // LedAfterglowCoder is given the type because it also decodes the work light and
                // user interface afterglow replies below.
                builder.addToolFeature(new LedAfterglowFeature(new LedAfterglowCoder(type).decode(value)));
                break;
            case MOTOR_LOCK:
                builder.addToolFeature(new MotorLockFeature(new MotorLockCoder().decode(value)));
                break;
            case WORK_LIGHT_BRIGHTNESS:
                // BrightnessCoder serves both work light and user interface brightness, so it too
                // takes the type.
                builder.addToolFeature(new WorkLightBrightnessFeature(new BrightnessCoder(type).decode(value)));
                break;
            case WORK_LIGHT_AFTERGLOW_DURATION:
                builder.addToolFeature(new WorkLightAfterglowFeature(new LedAfterglowCoder(type).decode(value)));
                break;
            case USER_INTERFACE_BRIGHTNESS:
                builder.addToolFeature(new UserInterfaceBrightnessFeature(new BrightnessCoder(type).decode(value)));
                break;
            case USER_INTERFACE_AFTERGLOW_DURATION:
                builder.addToolFeature(new UserInterfaceAfterglowFeature(new LedAfterglowCoder(type).decode(value)));
                break;
            case CHARGER_SLOT_CURRENT_MODE:
                // Current and default charging mode share ChargingModeCoder, and the type tells it
                // which reply it has.
                builder.addToolFeature(new ChargingModeFeature(new ChargingModeCoder(type).decode(value)));
                break;
            case CHARGER_SLOT_DEFAULT_MODE:
                builder.addToolFeature(new DefaultChargingModeFeature(new ChargingModeCoder(type).decode(value)));
                break;
            case CHARGER_SLOT_BUZZER:
                builder.addToolFeature(new ChargeCompleteToneFeature(new SlotBuzzerCoder().decode(value)));
                break;
            // Unknown or unrelated replies add nothing, and the builder is returned as it was.
            default:
                break;
        }
        // The passed builder is changed in place and returned, so a fold keeps adding to one
        // builder.
        return builder;
    }

    private Observable<ToolFeatures.Builder> parseNotification(byte[] value) {
        // Starting from createResult rather than a shared builder keeps notifications apart: a
        // soft start reply followed by a kickback reply gives two builders with one feature each,
        // not one builder with both.
        return Observable.just(updateResult(createResult(), value));
    }

    /**
     * Static bridge so code outside this class can reach the private per-notification parse.
     */
    public static Observable parseReadFeatures(ToolsReadFeaturesParser thisObject, byte[] value) {
        return thisObject.parseNotification(value);
    }
}
