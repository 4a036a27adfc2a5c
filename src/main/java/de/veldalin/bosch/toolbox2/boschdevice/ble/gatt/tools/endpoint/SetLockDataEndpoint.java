/*
 * Sends a PIN to a tool and then asks for its lock state, turning the LOCKED reply into an updated
 * ToolDevice. produceTasks first registers a notification callback filtered to LOCKED frames and
 * wires its parsed output to the inherited subject. It then queues a PIN write and a lock-state
 * read, in that order. The static helpers let callers reuse the LOCKED frame test and the identity
 * copy that carries id and unique tool id onto a rebuilt device.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.CallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.CommandType;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.LockedCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.coder.PasswordDateCoder;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.response.ToolsDeviceDataParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.NotifyFrameCallbackGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteGetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.task.WriteSetFrameGattTask;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsRepository;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class SetLockDataEndpoint extends ToolsGattEndpoint<ToolDevice> {

  /**
   * Passed to ToolsDeviceDataParser together with mDevice when reply frames are parsed.
   */
  private final ToolsRepository toolsRepository;

  /**
   * PIN value written through PasswordDateCoder in the second task.
   */
  private final int pin;

  /**
   * Fields are set before init so base class setup sees the device.
   */
  public SetLockDataEndpoint(ToolsRepository toolsRepository, ToolDevice device, int pin) {
    this.mDevice = device;
    this.pin = pin;
    this.toolsRepository = toolsRepository;
    this.init();
  }

  /**
   * Static access to copyDeviceIdentity for code that builds devices outside this class.
   */
  public static ToolDevice buildWithIdentity(SetLockDataEndpoint endpoint, ToolDevice.ToolBuilder builder) {
    return endpoint.copyDeviceIdentity(builder);
  }

  @Override
  public List<GattTask> produceTasks() {
    Attribute service = this.getService();
    Attribute characteristic = this.getCharacteristic();

    /* The response callback observable is registered first and the modification requests
       are sent afterwards.

       1.) Register the response callback before doing anything else to catch the first locked
        response.
    */
    CallbackGattTask callbackTask = new NotifyFrameCallbackGattTask(1, this.getPredicate(), service,
      characteristic, getDescriptorValue()
    );

    // Parsed replies pass through the dispatcher, which receives this endpoint, before reaching
    // the subject.
    new ToolsDeviceDataParser(mDevice, toolsRepository).transformDataObservable(callbackTask.getResponseObservable())
      .map(new SwitchingCallbackDispatcher(5, this))
      .subscribe(subject);

    List<GattTask> writeTasks = new ArrayList<>(2);
    writeTasks.add(callbackTask);

    /* 2.) Set the PIN */
    WriteSetFrameGattTask setPinToolTask = new WriteSetFrameGattTask(
      new PasswordDateCoder(),
      this.pin,
      service,
      characteristic
    );
    // The PIN write is queued before the state query, so the state read back follows the PIN
    // attempt.
    writeTasks.add(setPinToolTask);

    /* 3.) Send a "give me your current state" */
    WriteGetFrameGattTask getLockToolTask = new WriteGetFrameGattTask(
      new LockedCoder(),
      service,
      characteristic
    );
    // A get frame with no payload; its LOCKED reply passes the callback's predicate.
    writeTasks.add(getLockToolTask);

    return writeTasks;
  }

  /**
   * Filter for the callback task: a frame passes only when qualifyCommand reports LOCKED.
   */
  public static Func1<byte[], Boolean> getPredicate() {
    return frame -> isLockedCommand(frame);
  }

  /**
   * Shared by the predicate and the public isLockedResponse so both apply the same test.
   */
  private static Boolean isLockedCommand(byte[] frame) {
    return CommandType.qualifyCommand(frame) == CommandType.LOCKED;
  }

  public static Boolean isLockedResponse(byte[] frame) {
    return isLockedCommand(frame);
  }

  /**
   * Keeps the rebuilt device tied to the current one by copying its unique tool id and id into the
   * builder before building.
   */
  private ToolDevice copyDeviceIdentity(ToolDevice.ToolBuilder builder) {
    builder.setToolUniqueIdentifier(mDevice.toolUniqueId);
    return builder.setId(mDevice.id).build();
  }
}
