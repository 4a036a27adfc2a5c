/*
 * Reads and writes the kickback control setting as a protobuf ReportOptions in an STP frame.
 * getBuilder returns a builder preset with kind 4, state 1 and priority 127. decode parses the
 * payload and falls back to an empty message on a parse error. encode sends a get frame for null,
 * or the serialised message otherwise.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.ReportOptions;
import app.proto.ReportOptionsBuilder;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class FavoriteKickBackControlCoder extends ToolStpDataCoder<ReportOptions> {

  public FavoriteKickBackControlCoder(int toolId, int appId) {
    super(StpCommandType.MESSAGE_KICK_BACK_CONTROL, toolId, appId);
  }

  public static ReportOptionsBuilder getBuilder() {
    ReportOptionsBuilder builder = (ReportOptionsBuilder)
        ReportOptions.defaultInstance.newBuilderForType();
    // Each field is written straight into the builder's instance, so copyOnWrite runs before every
    // write and the instance is fetched again after it. Each write also sets that field's presence
    // bit: 1, 2 and 4 in turn.
    builder.copyOnWrite();
    ReportOptions reportOptions =
        (ReportOptions) builder.instance;
    reportOptions.bitField |= 1;
    reportOptions.kind = 4;
    builder.copyOnWrite();
    reportOptions = (ReportOptions) builder.instance;
    reportOptions.bitField |= 2;
    reportOptions.state = 1;
    builder.copyOnWrite();
    reportOptions = (ReportOptions) builder.instance;
    reportOptions.bitField |= 4;
    reportOptions.priority = 127;
    return builder;
  }

  @Override
  public ReportOptions decode(byte[] data) {
    Timber.w("DECODE : %s", BytesParser.bytesToString(data, -1));

    byte[] payload = readPayloadData(data);
    try {
      return (ReportOptions) MessageParser.parseFrom(ReportOptions.defaultInstance, payload);
    } catch (InvalidProtocolBufferException e) {
      Timber.e("KickbackControlSettings Decoding message failed due to : %s", e.getCause());
    }

    // On a parse error the cause is logged and an empty ReportOptions is returned, never null.
    ReportOptionsBuilder builder =
        (ReportOptionsBuilder) ReportOptions.defaultInstance.newBuilderForType();
    return (ReportOptions) builder.build();
  }

  @Override
  public byte[] encode(ReportOptions data) {
    if (data == null) {
      return createStpGetDataFrame();
    } else {
      return createStpSetDataFrame(data.toByteArray());
    }
  }
}
