package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert;

import java.util.List;

import rx.functions.Func1;

/**
 * Turns one stored JSON string into an alert. The argument must be a String, or the cast throws.
 */
public final class ToolAlertStorageAdapter implements Func1 {

    public final SharedPreferencesToolAlertDataStorageStrategy strategy;

    public ToolAlertStorageAdapter(SharedPreferencesToolAlertDataStorageStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public Object call(Object jsonObject) {
        return strategy.parseAlert((String) jsonObject);
    }

    // Used as the list action; Java cannot declare both rx call methods on one class
    public void deleteAlerts(Object alerts) {
        // The argument must be a List, or the cast throws.
        strategy.deleteAlertsFromPreferences((List) alerts);
    }
}
