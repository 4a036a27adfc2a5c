/*
 * Maps a Servus command frame to an EventLog whose only field set is cause. decode does not parse
 * a protobuf payload; it derives the cause from two bits of the second frame byte. encode still
 * follows the common pattern: a get-data request for null and a set-data frame otherwise.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import app.proto.EventLog;
import app.proto.EventLogBuilder;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

import util.Strings;

public class ServusCoder extends ToolStpDataCoder<EventLog> {
    public ServusCoder(int options, int mode) {
        super(StpCommandType.MESSAGE_SERVUS_COMMAND, options, mode);
    }

    @Override
    public EventLog decode(byte[] value) {
        Timber.w("DECODE : %s", BytesParser.bytesToString(value, -1));
        // Bits 3 and 4 of value[1] give a code from 0 to 3; value must hold at least two bytes
        // because index 1 is read without a length check. For example, value[1] = 0x08 gives
        // eventCode 1, and 0x10 gives 2.
        int eventCode = (value[1] & 0b00011000) >> 3;
        EventLogBuilder builder = (EventLogBuilder) EventLog.defaultInstance.newBuilderForType();
        // Only eventCode 1 selects cause 2, and codes 0, 2 and 3 all select cause 1, so 0x08 leads
        // to cause 2 and 0x10 to cause 1.
        int cause = eventCode == 1 ? 2 : 1;
        // cause is presence bit 8; the builder's instance is written directly
        builder.copyOnWrite();
        EventLog restartEvent = (EventLog) builder.instance;
        restartEvent.bitField |= 8;
        restartEvent.cause = Strings.forCause(cause);
        // The builder is built right after the direct write, so the returned message carries
        // presence bit 8 and the converted cause.
        return (EventLog) builder.build();
    }

    @Override
    public byte[] encode(EventLog valueToWrite) {
        if (valueToWrite == null) {
            return createStpGetDataFrame();
        } else {
            return createStpSetDataFrame(valueToWrite.toByteArray());
        }
    }
}
