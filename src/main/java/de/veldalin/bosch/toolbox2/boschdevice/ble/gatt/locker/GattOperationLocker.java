package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.locker;

/**
 * A lock owned by one pin at a time. Listeners hear only about unlocking, never about locking.
 */
public interface GattOperationLocker {

    /**
     * Check whether gatt operations are locked
     *
     * @return TRUE if locked otherwise FALSE
     */
    boolean isLocked();

    /**
     * Lock gatt operations with given pin. If gatt operations already locked with different pin then it throws exception
     *
     * @param pin - lock pin
     */
    void lock(int pin);

    /**
     * Register listener for gatt operations unlocked case
     *
     * @param listener - the listener
     */
    void registerListener(OnGattLockListener listener);

    /**
     * Unlock gatt operations with given pin. If gatt operations were locked with a different pin,
     * the lock is released anyway and an error is logged
     *
     * @param pin - lock pin
     */
    void unlock(int pin);

    /**
     * Unregister listener from listeners
     */
    void unregisterListener(OnGattLockListener listener);

    /**
     * Called after an unlock, or on registration while unlocked, as long as nothing has relocked
     * in the meantime.
     */
    interface OnGattLockListener {
        void onGattOperationLockerUnlocked();
    }
}
