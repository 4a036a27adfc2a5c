/*
 * Adds a bulk delete on top of BaseRepository by forwarding it to the alert storage strategy.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.BaseRepository;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;

import java.util.List;

import rx.Observable;

/**
 * Holds all {@link de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert}s related
 * to tools.
 */
public abstract class ToolAlertRepository extends BaseRepository<ToolAlert, String> {

  public ToolAlertRepository(ToolAlertDataStorageStrategy
                                                         dataStorageStrategy) {
    super(dataStorageStrategy);
  }

  public Observable<List<ToolAlert>> delete(List<ToolAlert> toolAlerts) {
    // The constructor accepts only a ToolAlertDataStorageStrategy, which is the type this cast
    // expects the inherited field to hold.
    return ((ToolAlertDataStorageStrategy) dataStorageStrategy).delete(toolAlerts);
  }
}
