/*
 * Func1 that the feature strategy uses in its map step: it turns one serialized preference string
 * into a ToolFeatures through the strategy's serializer. Each input must be a String, or the cast
 * fails.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature;

import rx.functions.Func1;

@SuppressWarnings({
        "unchecked",
        "unused"
})
public final class ToolFeatureCallbacks implements Func1 {

    public final SharedPreferencesToolFeatureDataStorageStrategy strategy;

    public ToolFeatureCallbacks(SharedPreferencesToolFeatureDataStorageStrategy dataStorageStrategy) {
        this.strategy = dataStorageStrategy;
    }

    @Override // rx.functions.Func1
    public Object call(Object serializedFeatures) {
        return SharedPreferencesToolFeatureDataStorageStrategy.deserializeFeature(this.strategy, (String) serializedFeatures);
    }
}
