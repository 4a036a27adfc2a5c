/*
 * Func0 given to Observable.defer by the info strategy. It captures the strategy, a record and a
 * mode, so the chosen write happens only when the Observable is subscribed.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;

import rx.functions.Func0;

@SuppressWarnings("unchecked")
public final class ToolInfoDeferredAction implements Func0 {

    public final int mode;

    public final SharedPreferencesToolInfoDataStorageStrategy strategy;

    public final ToolInfo info;

    public ToolInfoDeferredAction(SharedPreferencesToolInfoDataStorageStrategy dataStorageStrategy,
            ToolInfo feature, int mode) {

        this.mode = mode;
        this.strategy = dataStorageStrategy;
        this.info = feature;
    }

    @Override // rx.functions.Func0
    public final Object call() {
        // 0 means delete. Any other mode, such as the 1 used by create and update, means
        // create-or-update.
        switch (this.mode) {
            case 0:
                return SharedPreferencesToolInfoDataStorageStrategy.deleteInfoObservable(this.strategy, this.info);
            default:
                return SharedPreferencesToolInfoDataStorageStrategy.createOrUpdateObservable(this.strategy, this.info);
        }
    }
}
