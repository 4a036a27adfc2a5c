/*
 * Reads and writes a tool's adaptive speed control settings as a protobuf Options message carried
 * in an STP frame. decode logs the raw frame, reduces it to the payload and parses that. encode
 * serialises a message into a set frame, or builds a get frame for null. The static factories
 * return fresh, unbuilt builders preset with fixed mode, kind and priority values, which callers
 * can extend before building the message to send.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.Options;
import app.proto.OptionsBuilder;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class AdaptiveSpeedControlSettingsCoder extends ToolStpDataCoder<Options> {

  public AdaptiveSpeedControlSettingsCoder(int toolId, int appId) {
    super(StpCommandType.MESSAGE_POWER_TRAIN_ADAPTIVE_SPEED_CONTROL, toolId, appId);
  }

  /**
   * Presets mode 13, kind 5 and priority 5. Each call starts from the default instance, so callers
   * never share a builder.
   */
  public static OptionsBuilder getBuilderForAscSettings() {
    OptionsBuilder optionsBuilder =
        (OptionsBuilder) Options.defaultInstance.newBuilderForType();
    optionsBuilder.setMode(13);
    optionsBuilder.setKind(5);
    optionsBuilder.setPriority(5);
    return optionsBuilder;
  }

  /**
   * Presets mode 5, kind 3 and priority 4.
   */
  public static OptionsBuilder getBuilderForFavoriteMode() {
    OptionsBuilder optionsBuilder =
        (OptionsBuilder) Options.defaultInstance.newBuilderForType();
    optionsBuilder.setMode(5);
    optionsBuilder.setKind(3);
    optionsBuilder.setPriority(4);
    return optionsBuilder;
  }

  /**
   * Presets mode 2, with the same kind and priority as the adaptive speed control preset.
   */
  public static OptionsBuilder getBuilderForSpeedSelectionMode() {
    OptionsBuilder optionsBuilder =
        (OptionsBuilder) Options.defaultInstance.newBuilderForType();
    optionsBuilder.setMode(2);
    optionsBuilder.setKind(5);
    optionsBuilder.setPriority(5);
    return optionsBuilder;
  }

  @Override
  public Options decode(byte[] data) {
    Timber.w("DECODE : %s", BytesParser.bytesToString(data, -1));
    byte[] payload = readPayloadData(data);

    try {
      return (Options) MessageParser.parseFrom(Options.defaultInstance, payload);
    } catch (InvalidProtocolBufferException ex) {
      Timber.e("PowertrainAdaptiveSpeedControlSettings Decoding message failed due to : %s",
          ex.getCause());
    }

    // A parse failure is logged with its cause and yields an empty Options rather than null, so
    // callers cannot tell it apart from a reply that has no fields set.
    OptionsBuilder builder =
        (OptionsBuilder) Options.defaultInstance.newBuilderForType();
    // Return default instance in case of decoding error
    return (Options) builder.build();
  }

  @Override
  public byte[] encode(Options data) {
    if (data == null) {
      return createStpGetDataFrame();
    } else {
      return createStpSetDataFrame(data.toByteArray());
    }
  }
}
