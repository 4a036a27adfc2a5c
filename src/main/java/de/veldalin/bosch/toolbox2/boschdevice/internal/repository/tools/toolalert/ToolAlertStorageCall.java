/*
 * Deferred storage action on one tool alert: call runs the strategy's delete-and-emit when
 * operation is 0 and put-and-emit otherwise, returning whatever that strategy method returns.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;

import rx.functions.Func0;

public final class ToolAlertStorageCall implements Func0 {

    public final int operation;
    public final SharedPreferencesToolAlertDataStorageStrategy strategy;
    public final ToolAlert alert;

    public ToolAlertStorageCall(SharedPreferencesToolAlertDataStorageStrategy strategy, ToolAlert alert, int operation) {
        this.operation = operation;
        this.strategy = strategy;
        this.alert = alert;
    }

    @Override
    public final Object call() {
        // Any operation other than 0, negative values included, takes the put path.
        switch (operation) {
            case 0:
                return strategy.deleteAndEmitAlert(alert);
            default:
                return strategy.putAndEmitAlert(alert);
        }
    }
}
