/*
 * Reads and writes the electronic precision control setting as a protobuf DeviceState in an STP
 * frame. getBuilder maps a requested state number to a role and state pair on a builder whose kind
 * is fixed at 4. decode parses a reply and falls back to an empty DeviceState if parsing fails.
 * encode sends a get frame for null, or the serialised message otherwise.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.stp;

import protobase.MessageParser;

import app.proto.ConfigBuilder;
import app.proto.DeviceState;

import com.google.protobuf.InvalidProtocolBufferException;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.StpCommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.ToolStpDataCoder;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BytesParser;

public class ElectronicPrecisionControlSettingsCoder extends ToolStpDataCoder<DeviceState> {

  public ElectronicPrecisionControlSettingsCoder(int toolId, int appId) {
    super(StpCommandType.MESSAGE_POWER_TRAIN_ELECTRONIC_PRECISION_CONTROL, toolId, appId);
  }

  public static ConfigBuilder getBuilder(int state) {
    ConfigBuilder configBuilder = (ConfigBuilder)
        DeviceState.DEFAULT_INSTANCE.newBuilderForType();
    // copyOnWrite gives the builder its own mutable instance before kind_ and its presence bit are
    // written directly, so DEFAULT_INSTANCE is left unchanged.
    configBuilder.copyOnWrite();
    DeviceState deviceState =
        (DeviceState) configBuilder.instance;
    deviceState.bitField0_ |= 1;
    deviceState.kind_ = 4;

    // 127 gives role 5 and state 5; 3 gives role 3 and state 4; 2 gives role 2 and state 3. Any
    // other value, such as 0 or 1, gives role 2 and state 2.
    if (127 == state) {
      configBuilder.setRole(5);
      configBuilder.setState(5);
    } else if (3 == state) {
      configBuilder.setRole(3);
      configBuilder.setState(4);
    } else {
      configBuilder.setRole(2);
      configBuilder.setState(
          state == 2 ? 3 : 2);
    }

    return configBuilder;
  }

  @Override
  public DeviceState decode(byte[] data) {
    Timber.w("DECODE : %s", BytesParser.bytesToString(data, -1));
    byte[] payload = readPayloadData(data);

    try {
      return (DeviceState) MessageParser.parseFrom(DeviceState.DEFAULT_INSTANCE, payload);
    } catch (InvalidProtocolBufferException ex) {
      Timber.e("PowertrainElectronicPrecisionControlSettings Decoding message failed due to : %s",
          ex.getCause());
    }

    ConfigBuilder nBuilder =
        (ConfigBuilder) DeviceState.DEFAULT_INSTANCE.newBuilderForType();
    // Return default instance in case of decoding error
    return (DeviceState) nBuilder.build();
  }

  @Override
  public byte[] encode(DeviceState data) {
    if (data == null) {
      return createStpGetDataFrame();
    } else {
      return createStpSetDataFrame(data.toByteArray());
    }
  }
}
