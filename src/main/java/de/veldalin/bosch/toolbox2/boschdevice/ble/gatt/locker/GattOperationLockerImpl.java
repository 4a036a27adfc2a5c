/*
 * Holds a single pin-based lock over GATT operations, where a pin of 0 means unlocked, and tells
 * registered listeners whenever it becomes unlocked. Each public method first calls
 * ThreadUtils.ensureMainThread; the pin field has no other synchronization.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.locker;

import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.utils.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

public class GattOperationLockerImpl implements GattOperationLocker {

    private int pin;

    /**
     * Copy-on-write list: notification walks a snapshot, so a listener may register or unregister
     * from inside its own callback.
     */
    private final List<OnGattLockListener> listeners = new CopyOnWriteArrayList<>();

    @Inject
    public GattOperationLockerImpl() {
    }

    private void notifyListeners() {
        for (OnGattLockListener listener : listeners) {
            if (isLocked()) {
                // A listener may lock again in its callback; the remaining listeners are then not
                // told.
                break;
            }
            if (listener != null) {
                listener.onGattOperationLockerUnlocked();
            }
        }
    }

    @Override
    public boolean isLocked() {
        ThreadUtils.ensureMainThread();
        return pin != 0;
    }

    @Override
    public void lock(int pin) {
        ThreadUtils.ensureMainThread();
        if (this.pin == 0 || this.pin == pin) {
            this.pin = pin;
        } else {
            throw new IllegalStateException("GattOperationLockerImpl has been already locked!");
        }
    }

    @Override
    public void registerListener(OnGattLockListener listener) {
        ThreadUtils.ensureMainThread();
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            // Only a newly added listener triggers this, and if the lock is free, every listener
            // is called, not just the new one.
            notifyListeners();
        }
    }

    @Override
    public void unlock(int pin) {
        ThreadUtils.ensureMainThread();
        if (this.pin == 0 || this.pin == pin) {
            this.pin = 0;
            notifyListeners();
        } else {
            // A mismatched pin still clears the lock, but no listener is notified.
            this.pin = 0;
            Timber.e("GattOperationLockerImpl's pin is wrong!");
        }
    }

    @Override
    public void unregisterListener(OnGattLockListener listener) {
        ThreadUtils.ensureMainThread();
        int idx = listeners.indexOf(listener);
        if (idx > -1) {
            listeners.remove(idx);
        }
    }
}
