/*
 * Rx transformer that keeps, for each key produced by keySelector, only the last item emitted with
 * that key.
 */
package de.veldalin.bosch.toolbox2.boschdevice.utils;

import rx.Observable;
import rx.functions.Func1;
import rx.observables.GroupedObservable;

public class DistinctLastTransformer<T, K> implements Observable.Transformer<T, T> {

    private final Func1<T, K> keySelector;

    private DistinctLastTransformer(Func1<T, K> keySelector) {
        this.keySelector = keySelector;
    }

    public static <T, K> DistinctLastTransformer<T, K> create(Func1<T, K> keySelector) {
        return new DistinctLastTransformer<>(keySelector);
    }

    @Override
    public Observable<T> call(Observable<T> tObservable) {
        // takeLast(1) emits only when a group completes, which happens when the source completes.
        // For example, items A1, B1, A2 keyed by letter yield A2 and B1.
        return tObservable
                .groupBy(keySelector::call)
                .flatMap(DistinctLastTransformer::takeLastEmission);
    }

    private static <T> Observable<T> takeLastEmission(GroupedObservable<?, T> group) {
        return group.takeLast(1);
    }
}
