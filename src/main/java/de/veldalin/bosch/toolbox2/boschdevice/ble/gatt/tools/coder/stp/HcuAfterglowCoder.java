/*
 * Reads and writes the HCU afterglow duration as a protobuf Int32Message in an STP frame. decode
 * logs the raw frame, parses the payload and returns an empty Int32Message if parsing fails.
 * encode sends a get frame for null, or a set frame carrying the serialised message otherwise.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.GenericMessageBuilder;
import app.proto.Int32Message;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class HcuAfterglowCoder extends ToolStpDataCoder<Int32Message> {

  public HcuAfterglowCoder(int toolId, int appId) {
    super(StpCommandType.MESSAGE_HCU_AFTERGLOW_DURATION, toolId, appId);
  }

  @Override
  public Int32Message decode(byte[] data) {
    Timber.w("DECODE : %s", BytesParser.bytesToString(data, -1));
    byte[] payload = readPayloadData(data);
    // This is assigned only on the failure path below; a successful parse returns before it is
    // ever used.
    GenericMessageBuilder builder;
    try {
      return (Int32Message) MessageParser.parseFrom(Int32Message.DEFAULT_INSTANCE, payload);
    } catch (InvalidProtocolBufferException e) {
      Timber.e("HcuAfterglowDuration Decoding message failed due to : %s", e.getCause());
    }

    // The default-instance builder builds an Int32Message with no fields set, so a failed read
    // never yields null.
    builder = (GenericMessageBuilder) Int32Message.DEFAULT_INSTANCE.newBuilderForType();

    return (Int32Message) builder.build();
  }

  @Override
  public byte[] encode(Int32Message data) {
    if (data == null) {
      return createStpGetDataFrame();
    } else {
      return createStpSetDataFrame(data.toByteArray());
    }
  }
}
