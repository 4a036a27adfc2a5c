/*
 * Func0 handed to Observable.defer by the feature strategy. It holds the strategy, the record and
 * a mode, so the chosen write runs only when the resulting Observable is subscribed.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;

import rx.functions.Func0;

@SuppressWarnings("unchecked")
public final class ToolFeatureDeferredAction implements Func0 {

    public final int mode;

    public final SharedPreferencesToolFeatureDataStorageStrategy strategy;

    public final ToolFeatures feature;

    public ToolFeatureDeferredAction(SharedPreferencesToolFeatureDataStorageStrategy dataStorageStrategy,
            ToolFeatures feature, int mode) {

        this.mode = mode;
        this.strategy = dataStorageStrategy;
        this.feature = feature;
    }

    @Override // rx.functions.Func0
    public final Object call() {
        // Mode 0 deletes. Every other value, including the 1 passed by create and update, performs
        // create-or-update.
        switch (this.mode) {
            case 0:
                return SharedPreferencesToolFeatureDataStorageStrategy.deleteFeatureObservable(this.strategy, this.feature);
            default:
                return SharedPreferencesToolFeatureDataStorageStrategy.createOrUpdateObservable(this.strategy, this.feature);
        }
    }
}
