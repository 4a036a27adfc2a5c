/*
 * Supplies GattOperationLockerImpl objects. create returns one shared factory kept in a lazily
 * loaded holder class, while get and newInstance each build a new, unlocked locker.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.locker;

import javax.inject.Provider;

public final class GattOperationLockerImpl_Factory implements Provider {
  @Override
  public GattOperationLockerImpl get() {
    return newInstance();
  }

  public static GattOperationLockerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GattOperationLockerImpl newInstance() {
    return new GattOperationLockerImpl();
  }

  public static final class InstanceHolder {
    static final GattOperationLockerImpl_Factory INSTANCE = new GattOperationLockerImpl_Factory();

    private InstanceHolder() {
    }
  }
}
