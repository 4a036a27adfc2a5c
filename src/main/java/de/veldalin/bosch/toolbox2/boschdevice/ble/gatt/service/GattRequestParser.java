/*
 * Folds a stream of byte arrays into one result with updateResult, starting from createResult.
 */
package de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service;


import rx.Observable;

public abstract class GattRequestParser<Result> {

    public abstract Result createResult();

    public abstract Result updateResult(Result result, byte[] values);

    public Observable<Result> transformDataObservable(Observable<byte[]> dataObservable) {
        // Emits only the final fold, once the source completes; an empty source yields the seed.
        return dataObservable.scan(createResult(), this::updateResult)
                .takeLast(1);
    }

    public Observable<Result> transformDataObservableWithScan(Observable<byte[]> dataObservable) {
        return dataObservable.scan(createResult(), this::updateResult);
    }
}
