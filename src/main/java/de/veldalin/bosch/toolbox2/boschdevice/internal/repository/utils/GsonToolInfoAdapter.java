/*
 * Converts InfoItem log entries to and from a JSON object with a "type" member, holding an
 * InfoType name, and a "value" member. Counters and runtimes are written with toString and read
 * back as int or long. Cut-off and derating entries carry a LogInfoPair written as a nested JSON
 * string. Reading a cut-off entry also accepts a plain number, which it turns into a pair whose
 * second part is 0.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.utils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.CutOffProtectionLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.DeratingLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.DropControlLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InputPowerLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.KickBackLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.LogInfoPair;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.MotorRuntimeLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.RestartProtectionLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.RivetCycleDoneLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.ServiceCycleDoneLogInfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.SwitchCyclesLogInfoItem;

import java.lang.reflect.Type;

/**
 * Adapter for {@link InfoItem}'s. The types {@code NUMBER_OF_CUT_OFF_133},
 * {@code NUMBER_OF_CUT_OFF_134}, {@code NUMBER_OF_CUT_OFF_135}, {@code NUMBER_OF_DERATING_137} and
 * {@code NUMBER_OF_DERATING_138} need special handling in the value part.
 */
public class GsonToolInfoAdapter implements JsonDeserializer<InfoItem<?>>, JsonSerializer<InfoItem<?>> {
    /**
     * Keys shared by both directions; they must match what stored data already uses.
     */
    private static final String KEY_VALUE = "value";
    private static final String KEY_TYPE = "type";

    @Override
    public InfoItem<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // An object missing either key deserializes to null instead of throwing.
        if (!(jsonObject.has(GsonToolInfoAdapter.KEY_VALUE)
                && jsonObject.has(GsonToolInfoAdapter.KEY_TYPE))) {
            return null;
        }

        // valueOf throws IllegalArgumentException for a name that is not an InfoType constant,
        // before the switch is reached.
        InfoType infoType = InfoType.valueOf(jsonObject.get(GsonToolInfoAdapter.KEY_TYPE).getAsString());
        switch (infoType) {
            case NUMBER_OF_ERC_ACTIVATIONS:
                return new KickBackLogInfoItem(jsonObject.get(GsonToolInfoAdapter.KEY_VALUE).getAsInt());
            case NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS:
                return new RestartProtectionLogInfoItem(jsonObject.get(GsonToolInfoAdapter.KEY_VALUE).getAsInt());
            case NUMBER_OF_DROP_CONTROL_ACTIVATIONS:
                return new DropControlLogInfoItem(jsonObject.get(GsonToolInfoAdapter.KEY_VALUE).getAsInt());
            case TOTAL_MOTOR_RUNTIME:
                // Motor runtime is read as long, unlike the other counters, so values above the
                // int range survive.
                return new MotorRuntimeLogInfoItem(jsonObject.get(GsonToolInfoAdapter.KEY_VALUE).getAsLong());
            case SWITCH_CYCLES:
                return new SwitchCyclesLogInfoItem(jsonObject.get(GsonToolInfoAdapter.KEY_VALUE).getAsInt());
            case NUMBER_OF_RIVET_CYCLE_DONE:
                return new RivetCycleDoneLogInfoItem(jsonObject.get(GsonToolInfoAdapter.KEY_VALUE).getAsInt());
            case NUMBER_OF_SERVICE_CYCLE_DONE:
                return new ServiceCycleDoneLogInfoItem(jsonObject.get(GsonToolInfoAdapter.KEY_VALUE).getAsInt());
            // All input power types share one item class, and infoType is passed so serialize can
            // write back the exact type name.
            case INPUT_POWER_125:
            case INPUT_POWER_126:
            case INPUT_POWER_127:
            case INPUT_POWER_128:
            case INPUT_POWER_129:
            case INPUT_POWER_130:
            case INPUT_POWER_131:
            case INPUT_POWER_132:
                return new InputPowerLogInfoItem(infoType, jsonObject.get(GsonToolInfoAdapter.KEY_VALUE).getAsInt());
            case NUMBER_OF_CUT_OFF_133:
            case NUMBER_OF_CUT_OFF_134:
            case NUMBER_OF_CUT_OFF_135:
                // The value is first read as nested JSON for a LogInfoPair. A value such as "7" is
                // a number rather than an object, so Gson throws JsonSyntaxException and the catch
                // builds the pair (7, 0) instead.
                try {
                    String cutOffString = jsonObject.get(GsonToolInfoAdapter.KEY_VALUE).getAsString();
                    Gson gson = new Gson();
                    LogInfoPair cutOffFeatureGson = gson.fromJson(cutOffString, LogInfoPair.class);
                    return new CutOffProtectionLogInfoItem(infoType, cutOffFeatureGson);
                } catch (JsonSyntaxException e) {
                    // Value stored as a plain number
                    return new CutOffProtectionLogInfoItem(infoType, new LogInfoPair(jsonObject.get(GsonToolInfoAdapter.KEY_VALUE).getAsInt(), 0));
                }
            case NUMBER_OF_DERATING_137:
            case NUMBER_OF_DERATING_138:
                // Unlike the cut-off case there is no plain-number fallback here, so a malformed
                // value propagates JsonSyntaxException to the caller.
                String deratingString = jsonObject.get(GsonToolInfoAdapter.KEY_VALUE).getAsString();
                Gson gson = new Gson();
                LogInfoPair deratingFeatureGson = gson.fromJson(deratingString, LogInfoPair.class);
                return new DeratingLogInfoItem(infoType, deratingFeatureGson);
            default:
                // Only reached for InfoType constants without a case above.
                throw new IllegalStateException("Not recognised InfoType: " + json);
        }
    }

    @Override
    public JsonElement serialize(InfoItem src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject result = new JsonObject();
        InfoType infoType = src.getType();
        // This list must match the types that deserialize parses as nested LogInfoPair JSON.
        switch (infoType) {
            case NUMBER_OF_CUT_OFF_133:
            case NUMBER_OF_CUT_OFF_134:
            case NUMBER_OF_CUT_OFF_135:
            case NUMBER_OF_DERATING_137:
            case NUMBER_OF_DERATING_138:
                result.addProperty(GsonToolInfoAdapter.KEY_TYPE, src.getType().name());
                result.addProperty(GsonToolInfoAdapter.KEY_VALUE, new Gson().toJson(src.getValue()));
                break;
            default:
                result.addProperty(GsonToolInfoAdapter.KEY_TYPE, src.getType().name());
                // The other types are written with toString, so their values must print as plain
                // numbers that getAsInt or getAsLong can parse.
                result.addProperty(GsonToolInfoAdapter.KEY_VALUE, src.getValue().toString());
                break;
        }
        return result;
    }
}
