/*
 * Base for one GATT operation whose lifecycle runs INITIAL, PROCESS, then FINISHED or FAILED.
 * doProcess starts the task once, and handleProcess passes each callback to onUpdate. After each
 * callback the task finishes unless isNotified reports that more responses are expected. Calling
 * these out of order, or any exception from a subclass hook, marks the task FAILED and rethrows.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service;

import android.bluetooth.BluetoothGatt;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import timber.log.Timber;

import java.util.Locale;
import java.util.UUID;

public abstract class GattTask {

    public enum State {
        INITIAL,
        PROCESS,
        FINISHED,
        FAILED
    }

    public static final int SUCCESS = BluetoothGatt.GATT_SUCCESS;
    public static final int GATT_CHANGED = 0xffffffff;
    public static final int FAIL_CONNECTION = 0xffffffff;
    // custom status
    public static final int FAIL_PIN = 0xfffffffe;
    public static final int STATUS_UNKNOWN_CHARACTERISTIC = 0xfffffc18;

    final Attribute service;
    final Attribute characteristic;
    private State state;

    public GattTask(Attribute service, Attribute characteristic) {
        this.service = service;
        this.characteristic = characteristic;
        this.state = State.INITIAL;
    }

    /**
     * Formats bytes as two-digit uppercase hex joined by dots: for example, {0x0A, (byte) 0xFF}
     * gives "0A.FF", and no bytes give an empty string.
     */
    public static String bytesToString(byte... data) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (byte b : data) {

            if (i++ != 0) sb.append('.');
            String h = String.format(Locale.ROOT, "%X", b);
            if (h.length() == 1) {
                sb.append('0');
            }
            sb.append(h);
        }

        return sb.toString();
    }

    public abstract boolean onProcess(BluetoothGatt gatt, GattTask task);

    public abstract void onUpdate(BluetoothGatt gatt, UUID uuidService, UUID uuidCharacteristic, int offset, byte[] data);

    public final boolean doProcess(BluetoothGatt gatt, GattTask task) {
        // A second doProcess call fails the task as well as throwing, so a task object cannot be
        // started twice.
        if (state != State.INITIAL) {
            state = State.FAILED;
            throw new RuntimeException("This task has already started!");
        }
        try {
            state = State.PROCESS;
            return onProcess(gatt, task);
        } catch (Exception ex) {
            Timber.e("%s - fail a process", getClass().getSimpleName());
            state = State.FAILED;
            // Rethrowing needs no throws clause because onProcess declares no checked exception.
            throw ex;
        }
    }

    public UUID getCharacteristicUUID() {
        return characteristic.uuid;
    }

    // update GattTask state by callback data
    public final void handleProcess(BluetoothGatt gatt, UUID uuidService, UUID uuidCharacteristic, int status, byte[] data) {
        // Throws if doProcess has not run or the task has already ended, so callbacks that arrive
        // after FINISHED also end up here.
        if (state != State.PROCESS) {
            state = State.FAILED;
            throw new RuntimeException("This task has not started yet!");
        }
        try {
            onUpdate(gatt, uuidService, uuidCharacteristic, status, data);
            // The default isNotified is false, so a plain task finishes on its first callback;
            // notifying subclasses stay in PROCESS until they report false.
            if (!isNotified()) {
                // if request is only the response - we are done
                state = State.FINISHED;
            }
        } catch (Exception ex) {
            Timber.e("%s - failure a process handling ", getClass().getSimpleName());
            state = State.FAILED;
            throw ex;
        }
    }

    public boolean isFinished() {
        // A failed task counts as finished too, so this method does not tell success from failure.
        return state == State.FINISHED || state == State.FAILED;
    }

    public boolean isNotified() {
        return false;
    }

    public boolean isProcess() {
        return state == State.PROCESS;
    }

    public void onUpdate(BluetoothGatt gatt, UUID uuidService, UUID uuidCharacteristic, UUID uuidDescriptor, int status, byte[] data) {
        // The descriptor variant throws unless overridden; when called through handleProcess, that
        // marks the task FAILED.
        throw new RuntimeException("This method should be implemented in subclass");
    }

    // update GattTask state by callback data
    public final void handleProcess(BluetoothGatt gatt, UUID uuidService, UUID uuidCharacteristic, UUID uuidDescriptor, int status, byte[] data) {
        if (state != State.PROCESS) {
            state = State.FAILED;
            throw new RuntimeException("This task has not started yet!");
        }
        try {
            onUpdate(gatt, uuidService, uuidCharacteristic, uuidDescriptor, status, data);
            if (!isNotified()) {
                // if request is only the response - we are done
                state = State.FINISHED;
            }
        } catch (Exception ex) {
            Timber.e("%s - failure a process handling ", getClass().getSimpleName());
            state = State.FAILED;
            throw ex;
        }
    }
}
