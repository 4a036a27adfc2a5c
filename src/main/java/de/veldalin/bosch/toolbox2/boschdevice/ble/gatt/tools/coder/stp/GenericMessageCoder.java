/*
 * Encodes and decodes any protobuf-lite message for an STP command, with the message type set by
 * the Parser passed to the constructor. encode sends a get frame for null, and otherwise a set
 * frame carrying the serialised message.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class GenericMessageCoder extends ToolStpDataCoder<GeneratedMessageLite> {

  /**
   * Parser for the reply type; decode casts its result to GeneratedMessageLite, so it must produce
   * such messages.
   */
  Parser parser;

  public GenericMessageCoder(Parser parser, StpCommandType commandType, int toolId,
      int appId) {
    super(commandType, toolId, appId);
    this.parser = parser;
  }

  @Override
  public GeneratedMessageLite decode(byte[] data) {
    Timber.w("DECODE : %s", BytesParser.bytesToString(data, -1));
    byte[] payload = readPayloadData(data);

    try {
      // parseFrom fails on a truncated message and on missing required fields
      return (GeneratedMessageLite) parser.parseFrom(payload);
    } catch (InvalidProtocolBufferException ex) {
      Timber.e(parser.toString() + "  decoding message failed due to : %s", ex.getCause());
    }

    // Unlike the typed coders, which fall back to an empty message, this coder returns null on a
    // parse failure, so callers must check for null.
    return null;
  }

  @Override
  public byte[] encode(GeneratedMessageLite data) {
    if (data == null) {
      return createStpGetDataFrame();
    } else {
      return createStpSetDataFrame(data.toByteArray());
    }
  }
}
