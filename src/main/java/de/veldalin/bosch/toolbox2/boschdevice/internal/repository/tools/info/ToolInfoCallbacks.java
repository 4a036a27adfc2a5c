/*
 * Func1 used in the info strategy's map step. It deserializes one stored string into a ToolInfo
 * through the strategy, and a non-String input fails the cast.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info;

import rx.functions.Func1;

@SuppressWarnings({
        "unchecked",
        "unused"
})
public final class ToolInfoCallbacks implements Func1 {

    public final SharedPreferencesToolInfoDataStorageStrategy strategy;

    public ToolInfoCallbacks(SharedPreferencesToolInfoDataStorageStrategy dataStorageStrategy) {
        this.strategy = dataStorageStrategy;
    }

    @Override // rx.functions.Func1
    public Object call(Object serializedInfos) {
        return SharedPreferencesToolInfoDataStorageStrategy.deserializeInfo(this.strategy, (String) serializedInfos);
    }
}
