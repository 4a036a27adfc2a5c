/*
 * Feeds raw log replies of both tool generations through their parsers and checks the info items
 * that result. Each test builds its frames byte by byte, so the worked values can be traced by
 * hand.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble;

import static org.junit.Assert.assertEquals;

import app.proto.IntListSettings;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ToolsReadDeviceLogParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.stp.ToolsReadDeviceLogStpParser;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.LogInfoPair;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class ToolLogParserTest {

    /**
     * Builds the ToolInfo and maps each item's type to its value, so tests can assert by type.
     */
    private static Map<InfoType, Object> values(ToolInfo.Builder builder) {
        Map<InfoType, Object> values = new HashMap<>();
        for (InfoItem<?> item : builder.build().infoItems) {
            values.put(item.getType(), item.getValue());
        }
        return values;
    }

    @Test
    public void gen1LogRepliesBecomeInfoItems() {
        // logging service 0x14: motor runtime 300 units of 100 ms, 7 ERC activations
        byte[] runtime = {0x14, 0x00, 0x00, 0x1A, 0x00, 0x00, 0x01, 0x2C};
        // Same service and layout; the value here is two bytes, 0x00 0x07 = 7.
        byte[] erc = {0x14, 0x00, 0x00, 0x1E, 0x00, 0x07};

        // `single()` requires exactly one emission, so the parser must fold both frames into one
        // ToolInfo builder.
        Map<InfoType, Object> values = values(new ToolsReadDeviceLogParser()
                .transformDataObservable(Observable.just(runtime, erc)).toBlocking().single());

        // 0x01 0x2C = 300 units of 100 ms, so 30000 ms.
        assertEquals(30000L, values.get(InfoType.TOTAL_MOTOR_RUNTIME));
        assertEquals(7, values.get(InfoType.NUMBER_OF_ERC_ACTIVATIONS));
    }

    @Test
    public void stpLogReplyPairsAddressesWithValues() throws Exception {
        // field 6: addresses 0x50 and 0x85; field 7: values 10 and 0x00030002
        byte[] payload = {0x30, 0x50, 0x30, (byte) 0x85, 0x01, 0x38, 0x0A, 0x38, (byte) 0x82, (byte) 0x80, 0x0C};
        // Protobuf varints: 0x85 0x01 = 5 + 1·128 = 133 (0x85); 0x82 0x80 0x0C = 2 + 0·128 +
        // 12·16384 = 196610 = 0x00030002.
        IntListSettings reply = (IntListSettings) IntListSettings.DEFAULT_INSTANCE.getParserForType().parseFrom(payload);
        // Wraps the reply in a tool data log frame, as a tool would send it, so the parser sees a
        // full frame.
        byte[] frame = StpCommandType.getCoder(StpCommandType.MESSAGE_TOOL_DATA_LOG, 1, 1).encode(reply);

        ToolsReadDeviceLogStpParser parser = new ToolsReadDeviceLogStpParser();
        Map<InfoType, Object> values = values(parser.transformDataObservable(Observable.just(frame)).toBlocking().single());

        // Address 0x50 pairs with value 10, which the parser scales by 100 to 1000 ms.
        assertEquals(1000L, values.get(InfoType.TOTAL_MOTOR_RUNTIME));
        // 0x00030002 splits into its low half, 2, and its high half, 3.
        assertEquals(new LogInfoPair(2, 3), values.get(InfoType.NUMBER_OF_CUT_OFF_133));
    }
}
