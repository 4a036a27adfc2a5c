/*
 * Builds the BLE task sequence that writes one tool or charger feature value and waits for the
 * device's reply. produceTasks picks a command type and coder from the feature's concrete class,
 * then builds a notification callback task filtered to that command. Replies from that task are
 * parsed into ToolFeatures, given a timeout and sent to the inherited subject. The callback task
 * is placed ahead of the write task in the returned list. For identify and factory-reset writes to
 * a charger no reply is expected, so the timeout is shortened and a timeout ends the stream
 * quietly instead of failing it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint;


import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.BooleanFactoryCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.BrightnessCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.EclutchCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.KickbackCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.LedAfterglowCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.MotorLockCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.SoftStartCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.ChargingModeCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.charger.SlotBuzzerCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ToolsReadFeaturesParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteSetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools.ToolsComo11Profile;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ChargerDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBuzzer;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotChargingMode;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ChargeCompleteToneFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ChargingModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.DefaultChargingModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.EClutchFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.FactoryResetFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.IdentifyToolFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.KickBackControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.LedAfterglowFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.MotorLockFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.SoftStartFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.UserInterfaceAfterglowFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.UserInterfaceBrightnessFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.WorkLightAfterglowFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.WorkLightBrightnessFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.functions.Func1;

/**
 * Endpoint used to write the value of a Feature to a ToolDevice.
 * The type of the Feature determines the CommandType and the coder used for the write request.
 */
public class SetFeatureDataEndpoint extends ToolsGattEndpoint<ToolFeatures> {

  /**
   * Feature whose value is written; its runtime class alone selects the command type and coder in
   * produceTasks.
   */
  private final Feature<?> feature;

  /**
   * Starts as true and is recomputed only for factory-reset and identify features; it drives both
   * the timeout length and whether a timeout counts as an error.
   */
  private boolean shouldWaitForResponse;

  public SetFeatureDataEndpoint(ToolDevice device, Feature<?> feature) {
    this.mDevice = device;
    this.feature = feature;
    this.shouldWaitForResponse = true;
    // Runs last, so the base class setup sees mDevice and feature already assigned.
    this.init();
  }

  /**
   * Public static entry to the private matchesCommand check, so outside code can test a raw frame
   * against a command type.
   */
  public static Boolean isCommandOfType(CommandType commandType, byte[] frame) {
    return matchesCommand(commandType, frame);
  }

  /**
   * Static hook that lets outside code apply this endpoint's timeout rule, which depends on that
   * endpoint's shouldWaitForResponse flag.
   */
  public static Observable resumeAfterError(SetFeatureDataEndpoint endpoint, Throwable throwable) {
    return endpoint.resumeOnTimeout(throwable);
  }

  @Override
  public List<GattTask> produceTasks() {
    // Both attributes depend on the device's BLE module variant, so the same feature resolves to
    // different service and characteristic objects on legacy, Como11 and Como2 modules.
    Attribute service = this.getService();
    Attribute characteristic = this.getCharacteristic();

    WriteSetFrameGattTask writeSetTask;
    CommandType commandType;

    // Checks run top to bottom and the first matching class wins, so a feature class that extends
    // one checked earlier would be encoded by the earlier branch.
    if (this.feature instanceof SoftStartFeature) {
      commandType = CommandType.SOFTSTART;
      writeSetTask = new WriteSetFrameGattTask<>(
        new SoftStartCoder(true),
        ((SoftStartFeature) this.feature).getValue(),
        service,
        characteristic
      );
    } else if (this.feature instanceof KickBackControlFeature) {
      commandType = CommandType.KICKBACK;
      writeSetTask = new WriteSetFrameGattTask<>(
        new KickbackCoder(true),
        ((KickBackControlFeature) this.feature).getValue(),
        service,
        characteristic
      );
    } else if (this.feature instanceof EClutchFeature) {
      commandType = CommandType.ECLUTCH;
      writeSetTask = new WriteSetFrameGattTask<>(
        new EclutchCoder(true),
        ((EClutchFeature) this.feature).getValue(),
        service,
        characteristic
      );
    } else if (this.feature instanceof LedAfterglowFeature) {
      // LED, work-light and user-interface afterglow share LedAfterglowCoder and differ only in
      // the command type handed to it; brightness features share BrightnessCoder the same way.
      commandType = CommandType.LED_AFTERGLOW_DURATION;
      writeSetTask = new WriteSetFrameGattTask<>(
        new LedAfterglowCoder(commandType, true),
        ((LedAfterglowFeature) this.feature).getValue(),
        service,
        characteristic
      );
    } else if (this.feature instanceof FactoryResetFeature) {
      // Must run before the timeout is computed further down in this method, since the timeout and
      // the error handling read this flag.
      this.shouldWaitForResponse = shouldWaitForResponse();
      commandType = CommandType.RESTORE_FACTORY_SETTING;
      writeSetTask = new WriteSetFrameGattTask<>(
        new BooleanFactoryCoder(commandType, true),
        ((FactoryResetFeature) this.feature).getValue(),
        service,
        characteristic
      );
    } else if (this.feature instanceof MotorLockFeature) {
      commandType = CommandType.MOTOR_LOCK;
      writeSetTask = new WriteSetFrameGattTask<>(
        new MotorLockCoder(true),
        ((MotorLockFeature) this.feature).getValue(),
        service,
        characteristic
      );
    } else if (this.feature instanceof WorkLightBrightnessFeature) {
      commandType = CommandType.WORK_LIGHT_BRIGHTNESS;
      writeSetTask = new WriteSetFrameGattTask<>(
        new BrightnessCoder(commandType, true),
        ((WorkLightBrightnessFeature) this.feature).getValue(),
        service,
        characteristic
      );
    } else if (this.feature instanceof WorkLightAfterglowFeature) {
      commandType = CommandType.WORK_LIGHT_AFTERGLOW_DURATION;
      writeSetTask = new WriteSetFrameGattTask<>(
        new LedAfterglowCoder(commandType, true),
        ((WorkLightAfterglowFeature) this.feature).getValue(),
        service,
        characteristic
      );
    } else if (this.feature instanceof UserInterfaceBrightnessFeature) {
      commandType = CommandType.USER_INTERFACE_BRIGHTNESS;
      writeSetTask = new WriteSetFrameGattTask<>(
        new BrightnessCoder(commandType, true),
        ((UserInterfaceBrightnessFeature) this.feature).getValue(),
        service,
        characteristic
      );
    } else if (this.feature instanceof UserInterfaceAfterglowFeature) {
      commandType = CommandType.USER_INTERFACE_AFTERGLOW_DURATION;
      writeSetTask = new WriteSetFrameGattTask<>(
        new LedAfterglowCoder(commandType, true),
        ((UserInterfaceAfterglowFeature) this.feature).getValue(),
        service,
        characteristic
      );
    } else if (this.feature instanceof IdentifyToolFeature) {
      this.shouldWaitForResponse = shouldWaitForResponse();
      commandType = CommandType.IDENTIFY_MY_TOOL;
      writeSetTask = new WriteSetFrameGattTask<>(
        new BooleanFactoryCoder(commandType, true),
        ((IdentifyToolFeature) this.feature).getValue(),
        service,
        characteristic
      );
    } else if (this.feature instanceof ChargingModeFeature) {
      // Current and default charging mode share ChargingModeCoder and differ only in command type.
      commandType = CommandType.CHARGER_SLOT_CURRENT_MODE;
      writeSetTask = new WriteSetFrameGattTask<>(
        new ChargingModeCoder(commandType, true),
        ((ChargingModeFeature) this.feature).getValue(),
        service,
        characteristic
      );
    } else if (this.feature instanceof DefaultChargingModeFeature) {
      commandType = CommandType.CHARGER_SLOT_DEFAULT_MODE;
      writeSetTask = new WriteSetFrameGattTask<>(
        new ChargingModeCoder(commandType, true),
        ((DefaultChargingModeFeature) this.feature).getValue(),
        service,
        characteristic
      );
    } else if (this.feature instanceof ChargeCompleteToneFeature) {
      commandType = CommandType.CHARGER_SLOT_BUZZER;
      writeSetTask = new WriteSetFrameGattTask<>(
        new SlotBuzzerCoder(commandType, true),
        ((ChargeCompleteToneFeature) this.feature).getValue(),
        service,
        characteristic
      );
    } else {
      // Any feature class not listed above fails here, before any task is built or the subject is
      // subscribed.
      throw new IllegalStateException("There is no supported feature to write!");
    }

    // The predicate limits this task to frames of the chosen command type, and the descriptor
    // value from the base class selects notifications or indications for the module.
    CallbackGattTask callbackWriteResponse = new NotifyFrameCallbackGattTask(1, getPredicate(commandType), service, characteristic, getDescriptorValue());

    // Before actually executing the task, the response handling must be set up, which results
    // in either a success or an error later on.
    new ToolsReadFeaturesParser().transformDataObservable(callbackWriteResponse.getResponseObservable())
      .map(builder -> builder.build())
      .timeout(this.getTimeoutBasedOnCharacteristic(characteristic), TimeUnit.MILLISECONDS)
      .onErrorResumeNext(throwable -> this.resumeOnTimeout(throwable))
      .subscribe(subject);

    // List order matters: the callback task comes first so the reply listener exists before the
    // write frame is sent; reversing them risks losing a fast reply to the timeout.
    List<GattTask> writeTasks = new ArrayList<>(2);
    writeTasks.add(callbackWriteResponse);
    writeTasks.add(writeSetTask);
    return writeTasks;
  }

  /**
   * True for any non-charger device; for a charger, false only when the feature type is
   * IDENTIFY_TOOL or RESET. Example: a ChargerDevice with an IdentifyToolFeature gives false,
   * while a ToolDevice with the same feature gives true.
   */
  private boolean shouldWaitForResponse() {
    // Chargers do not wait for a response to identify or reset commands.
    return !(this.mDevice instanceof ChargerDevice) ||
      (
        !FeatureType.IDENTIFY_TOOL.equals(this.feature.getType()) &&
          !FeatureType.RESET.equals(this.feature.getType())
      );
  }

  /**
   * Milliseconds to wait for the reply, picked by comparing the characteristic UUID with the
   * Como11 generic frame.
   */
  private int getTimeoutBasedOnCharacteristic(Attribute characteristic) {
    // Only a Como11 generic-frame write that expects a reply gets 9000 ms; a Como11 charger
    // identify gets 4000 ms, as does every legacy or Como2 write.
    if (ToolsComo11Profile.CHARACTERISTICS_GENERIC_FRAME.uuid.equals(characteristic.uuid)
      && this.shouldWaitForResponse) {
      return 9000;
    }

    return 4000;
  }

  /**
   * Maps a stream error into what the subject should see, used by onErrorResumeNext above.
   */
  private Observable resumeOnTimeout(Throwable throwable) {
    // A timeout is ignored when no response is expected.
    if (throwable instanceof TimeoutException && !this.shouldWaitForResponse) {
      // Empty completes without emitting, so the subject finishes without a ToolFeatures value
      // instead of receiving the timeout.
      return Observable.empty();
    }
    return Observable.error(throwable);
  }

  /**
   * Provides a predicate for the {@link GattTask#getResponseObservable()}. The predicate
   * checks whether an incoming byte array carries the given command type.
   *
   * @return a predicate telling whether the array belongs to the given command type.
   */
  private static Func1<byte[], Boolean> getPredicate(CommandType commandType) {
    // The command type is passed into the dispatcher so replies to other commands on the same
    // characteristic are not taken as this write's answer.
    return new SwitchingCallbackDispatcher(3, commandType);
  }

  /**
   * qualifyCommand reads the command type out of the raw frame; comparing by reference is enough
   * because CommandType values are compared as constants.
   */
  private static Boolean matchesCommand(CommandType check, byte[] frame) {
    CommandType result = CommandType.qualifyCommand(frame);
    return result == check;
  }
}
