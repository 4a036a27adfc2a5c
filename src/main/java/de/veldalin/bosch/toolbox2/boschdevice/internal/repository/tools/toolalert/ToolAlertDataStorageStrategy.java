/*
 * Storage contract for tool alerts keyed by String alert id, extended with a bulk delete.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.DataStorageStrategy;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;

import java.util.List;

import rx.Observable;

public interface ToolAlertDataStorageStrategy extends
        DataStorageStrategy<ToolAlert, String> {

  /**
   * Bulk variant of delete that takes a whole list of alerts.
   */
  Observable<List<ToolAlert>> delete(List<ToolAlert> toolAlerts);
}
