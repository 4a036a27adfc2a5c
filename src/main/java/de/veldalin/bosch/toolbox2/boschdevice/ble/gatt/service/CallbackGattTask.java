/*
 * Reads a characteristic and exposes its accepted responses as an observable. Each read is
 * filtered by the predicate and pushed to a subject. The subject completes after responseCount
 * accepted reads, when the last subscriber unsubscribes, or on failure. Until then isNotified
 * stays true, which keeps GattTask processing.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service;

import android.bluetooth.BluetoothGatt;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.exception.ConnectionFailedException;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class CallbackGattTask extends ReadGattTask {

    private final PublishSubject<byte[]> responseSubject = PublishSubject.create();
    private final Observable<byte[]> observable;
    private final Func1<byte[], Boolean> predicate;
    private final AtomicInteger responseCounter;

    /**
     * Counts active subscribers and completes the subject when the count drops back to 0. Example:
     * with two subscribers, the first leaving gives count 1 and nothing happens; the second
     * leaving gives 0 and completes it.
     */
    private static <T> Observable<T> createAutoCompleteObservable(final PublishSubject<T> subject) {
        final AtomicInteger subscribeCountDown = new AtomicInteger();
        return subject.asObservable()
                .doOnSubscribe(subscribeCountDown::incrementAndGet)
                .doOnUnsubscribe(() -> {
                    if (subscribeCountDown.decrementAndGet() == 0) {
                        subject.onCompleted();
                    }
                });
    }

    public CallbackGattTask(Attribute service, Attribute characteristic, int responseCount, Func1<byte[], Boolean> predicate) {
        super(service, characteristic);
        this.observable = createAutoCompleteObservable(responseSubject);
        // A count of 0 or less means no limit. The task then ends only on unsubscription or
        // failure, and a failure completes the subject instead of raising an error.
        this.responseCounter = responseCount > 0 ? new AtomicInteger(responseCount) : null;
        this.predicate = predicate;
    }

    public Observable<byte[]> getResponseObservable() {
        return this.observable;
    }

    @Override
    public boolean isNotified() {
        return !(responseSubject.hasCompleted() || responseSubject.hasThrowable());
    }

    @Override
    public void onFail(BluetoothGatt gatt, int status) {
        if (responseCounter != null && GattTask.STATUS_UNKNOWN_CHARACTERISTIC != status) {
            responseSubject.onError(new ConnectionFailedException(gatt.getDevice()));
        } else {
            responseSubject.onCompleted();
        }
    }

    @Override
    public void onRead(BluetoothGatt gatt, UUID uuidService, UUID uuidCharacteristic, byte[] data) {

        Boolean b = predicate.call(data);
        // A null predicate result counts as a rejection.
        if (b == null || !b) {
            return;
        }

        // 1) if it is a callback - it succeed
        if (isNotified()) {
            // Example with responseCount 2: the first accepted read emits and leaves 1; the second
            // emits, reaches 0 and completes; any later reads are dropped.
            responseSubject.onNext(data);

            // 1.1) check is it the last callback
            if (responseCounter != null && responseCounter.decrementAndGet() == 0) {
                // 2) if all callbacks were received - resolve it
                responseSubject.onCompleted();
            }
        }
    }
}
