/*
 * Converts the tool's RTC time between STP frames and Limit protobuf messages. decode logs the
 * frame, extracts the payload and parses it, returning an empty Limit if parsing fails. encode
 * builds a get-data request for null and otherwise a set-data frame with the serialized message.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.Limit;
import app.proto.LimitBuilder;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class RtcTimeCoder extends ToolStpDataCoder<Limit> {

  public RtcTimeCoder(int options, int mode) {
    super(StpCommandType.MESSAGE_RTC_TIME, options, mode);
  }

  @Override
  public Limit decode(byte[] value) {
    Timber.w("DECODE : %s", BytesParser.bytesToString(value, -1));
    byte[] raw = readPayloadData(value);
    Limit message;

    try {
      // A malformed payload is logged with its cause and answered with an empty Limit built from
      // the default instance, so the exception never leaves decode.
      message = (Limit) MessageParser.parseFrom(Limit.defaultInstance, raw);
    } catch (InvalidProtocolBufferException e) {
      Timber.e("RealTimeClock Decoding message failed due to : %s", e.getCause());
      message = (Limit) ((LimitBuilder) Limit.defaultInstance.newBuilderForType()).build();
    }
    return message;
  }

  @Override
  public byte[] encode(Limit valueToWrite) {
    // Passing null reads the time; a message is written as a set-data frame via toByteArray.
    if (valueToWrite == null) {
      return createStpGetDataFrame();
    } else {
      return createStpSetDataFrame(valueToWrite.toByteArray());
    }
  }
}
