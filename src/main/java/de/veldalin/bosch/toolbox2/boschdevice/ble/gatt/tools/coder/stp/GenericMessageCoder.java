package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protolite.ShowLoadingTask;
import protolite.DeviceControllerFunc;
import protolite.DismissDialogListener;
import protolite.ReportCallback;
import protolite.MessageParser;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

/**
 * Unlike the typed coders, decode returns null when parsing fails.
 */
public class GenericMessageCoder extends ToolStpDataCoder<ReportCallback> {

  MessageParser parser;

  public GenericMessageCoder(MessageParser parser, StpCommandType commandType, int toolId,
      int appId) {
    super(commandType, toolId, appId);
    this.parser = parser;
  }

  @Override
  public ReportCallback decode(byte[] data) {
    Timber.w("DECODE : %s", BytesParser.bytesToString(data, -1));
    byte[] payload = readPayloadData(data);

    try {
      // The parser must be a DismissDialogListener. Any other type throws ClassCastException,
      // which is not caught here.
      DismissDialogListener defaultParser = (DismissDialogListener) this.parser;
      DeviceControllerFunc registry = DismissDialogListener.EXTENSION_REGISTRY;
      ShowLoadingTask input = ShowLoadingTask.newInstance(payload, payload.length);
      // The partial parse accepts missing required fields, so the completeness checks below are
      // done explicitly.
      ReportCallback message =
          ReportCallback.parsePartialFrom(defaultParser.defaultInstance, input, registry);
      // A non-zero last tag means the input ended on an end-group tag with no matching start.
      if (input.lastTag != 0) {
        throw new InvalidProtocolBufferException(
            "Protocol message end-group tag did not match expected tag.");
      }
      // A null result marks a message with missing required fields
      if (message.dynamicMethod(1, Boolean.TRUE, null) == null) {
        Throwable e = new UninitializedMessageException();
        throw new InvalidProtocolBufferException(e.getMessage());
      }
      return message;
    } catch (InvalidProtocolBufferException ex) {
      Timber.e(parser.toString() + "  decoding message failed due to : %s", ex.getCause());
    }

    return null;
  }

  @Override
  public byte[] encode(ReportCallback data) {
    if (data == null) {
      return createStpGetDataFrame();
    } else {
      return createStpSetDataFrame(data.toByteArray());
    }
  }
}
