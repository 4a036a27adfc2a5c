/*
 * Turns raw STP frames into protobuf messages and back for one command type. decode switches on
 * the inherited commandType: Servus frames are built from status bits, real-time-clock frames are
 * parsed from the payload, and any other type returns null. encode sends a get frame for a null
 * message and a set frame carrying the serialized message otherwise.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import com.google.protobuf.InvalidProtocolBufferException;

import d.b.a.a.RealTimeClock;
import d.b.a.a.ServusMessage;
import d.b.a.a.ConnectedDeviceType;
import d.e.c.StpMessage;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class GeneratedMessageCoder extends ToolStpDataCoder<StpMessage> {

    public GeneratedMessageCoder(StpCommandType commandType, int id, int element) {
        super(commandType, id, element);
    }

    private StpMessage parseComoRealTimeClock(byte[] bytes)
    {
        try
        {
            return RealTimeClock.parseFrom(bytes);

        }
        catch (InvalidProtocolBufferException e)
        {
            Timber.e("RealTimeClock Decoding message failed due to : %s", e.getCause());
        }
        // A malformed payload is logged and replaced by an empty default message, so this path
        // never returns null.
        return RealTimeClock.newBuilder().build();
    }

    private StpMessage parseServus(byte[] bytes)
    {
        // bits 3 and 4 of the second byte hold the connected device status
        int status = (bytes[1] & 0x18) >> 3;

        ServusMessage.Builder builder = ServusMessage.newBuilder();
        // Example: a second byte of 0x08 gives (0x08 & 0x18) >> 3 = 1, which is FREE. A byte of
        // 0x10 gives 2 and 0x00 gives 0, both UNDEFINED.
        builder.setConnectedDeviceType(status == 1 ? ConnectedDeviceType.CONNECTED_DEVICE_TYPE_FREE : ConnectedDeviceType.CONNECTED_DEVICE_TYPE_UNDEFINED);

        return builder.build();
    }

    @Override
    public StpMessage decode(byte[] data) {
        StpMessage message = null;
        Timber.w("DECODE : %s", BytesParser.bytesToString(data, -1));
        byte[] payload = readPayloadData(data);
        switch (commandType) {

            case MESSAGE_SERVUS_COMMAND:
                // Gets the whole frame, not the payload, because the status bits are read from
                // byte 1 of the frame; the frame needs at least two bytes.
                message = parseServus(data);
                break;
            case MESSAGE_RTC_TIME:
                message = parseComoRealTimeClock(payload);
                break;
        }
        return message;
    }

    @Override
    public byte[] encode(StpMessage data) {
        if(data == null)
        {
            return createStpGetDataFrame();
        }

        else
        {
            byte[] payload = data.toByteArray();
            return createStpSetDataFrame(payload);
        }
    }
}
