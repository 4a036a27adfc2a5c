/*
 * Merges a newly read batch of tool alerts into the stored list, deciding per alert type whether a
 * new alert takes the place of a stored one and carrying over the stored timestamp and active flag
 * when it does. There are separate variants for regular tools, chargers, alerts with log data, and
 * log events; they change both lists and the alert objects in place and return the previous list
 * with the new alerts appended. The first three share one pattern: sort the new alerts, note
 * whether any stored alert has category 3, switch off new alerts of types not yet stored, then
 * remove each stored alert a same-type new alert replaces. A stored category-3 alert then
 * suppresses category-2 alerts, and private helpers supply the match predicates and per-type time
 * windows.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert;

import app.adapters.FragmentTransactions;

import android.text.TextUtils;

import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ToolsAlertsFilterer {
    /**
     * Default match window in milliseconds (30 s); the charger variant always uses it, the other
     * variants only for types without a longer window.
     */
    private static final int DEFAULT_TIME_OFFSET_FOR_ALERTS = 30000;

    /**
     * Only static methods, so no instances are created.
     */
    private ToolsAlertsFilterer() {}

    /**
     * Public wrapper so filterAlerts can pass it as a method reference to removeIf; true for
     * category-2 alerts still flagged as new.
     */
    public static boolean isNewCategory2Alert(ToolAlert alert) {
        return ToolsAlertsFilterer.hasNewCategory2Alert(alert);
    }

    /**
     * Method-reference counterpart for the charger variant, matching every category-2 alert
     * whether new or not.
     */
    public static boolean isCategory2Alert(ToolAlert alert) {
        return ToolsAlertsFilterer.hasCategory2Alert(alert);
    }

    /**
     * Regular-tool merge; previousAlerts must be modifiable because elements are removed and
     * added, and it is the list returned.
     */
    public static List<ToolAlert> filterAlerts(ToolDevice device,
                                               final List<ToolAlert> previousAlerts,
                                               final List<ToolAlert> newAlerts) {
        ToolAlert alert;
        // Only used to keep category-2 alerts of drill tools from being pruned further down.
        boolean isDrillTool = device.toolType.getCategory().equals("DRILL");

        if (!newAlerts.isEmpty()) {
            // Sorts the caller's list itself, using ToolAlert's natural ordering.
            Collections.sort(newAlerts);
        }

        boolean hasWarningAlert = false;
        // Computed before any removal, so it reflects the stored list exactly as passed in.
        for (ToolAlert storedAlert : previousAlerts) {
            if (storedAlert.type.getCategory() == 3) {
                hasWarningAlert = true;
                break;
            }
        }

        long now = FragmentTransactions.currentTimeMillis();
        // reset alerts
        for (ToolAlert newAlert : newAlerts) {
            boolean exists = false;
            for (ToolAlert storedAlert : previousAlerts) {
                if (storedAlert.type.ordinal() == newAlert.type.ordinal()) {
                    exists = true;
                }
            }
            // Types are compared by enum ordinal; a type that appears in no stored alert is never
            // kept active, and it also loses its new flag and gets the current time as
            // lastModified.
            if (!exists && newAlert.isActive) {
                newAlert.isActive = false;
                newAlert.isNew = false;
                newAlert.lastModified = now;
            }
        }

        // Removal goes through the iterator so the list can shrink while being scanned, and the
        // break means each stored alert is replaced at most once.
        Iterator<ToolAlert> i = previousAlerts.iterator();
        while (i.hasNext()) {
            alert = i.next();
            for (ToolAlert newAlert : newAlerts) {
                if (alert.type.ordinal() == newAlert.type.ordinal()) {
                    // Taken together, a same-type match is replaced when the new alert is active
                    // for category 1 or 3, or when isSameAlert holds for category 2.
                    boolean replace = alert.type.getCategory() == 3 && newAlert.isActive
                            || alert.type.getCategory() == 1 && newAlert.isActive && newAlert.isNew
                            ||
                            isSameAlert(alert, newAlert, hasWarningAlert)
                            ||
                            isSameWarning(alert, newAlert)
                            ||
                            isSameNotification(alert, newAlert);

                    // Example: a stored category-2 alert at 100000 gives the new alert timestamp
                    // 99850 and lastModified 100000; for other categories the timestamp would be
                    // 99900.
                    if (replace) {
                        if (alert.type.getCategory() == 2) {
                            newAlert.timestamp = alert.timestamp - 150;
                        } else {
                            newAlert.timestamp = alert.timestamp - 100;
                        }
                        newAlert.isActive = alert.isActive;
                        newAlert.lastModified = alert.timestamp;
                        // Falls back to the tool type's factory name when the device has no name,
                        // so the label is never left empty by an empty device name.
                        newAlert.deviceName = !TextUtils.isEmpty(device.name) ? device.name : device.toolType.factoryName;

                        i.remove();
                        break;
                    }
                }
            }
        }

        // Stored category-2 alerts still flagged as new are dropped when a category-3 alert is
        // stored, except on drill tools.
        if (hasWarningAlert && !isDrillTool) {
            previousAlerts.removeIf(ToolsAlertsFilterer::isNewCategory2Alert);
        }

        // Replaced stored alerts are gone at this point, so each replacement leaves only its new
        // alert in the result.
        previousAlerts.addAll(newAlerts);
        Collections.sort(previousAlerts);

        return previousAlerts;
    }

    /**
     * Charger merge; differs from filterAlerts in letting one first-seen alert per listed
     * completion type stay active, pruning all category-2 alerts under category 3, and reporting
     * alerts for tracking.
     */
    public static List<ToolAlert> filterAlertsForCharger(ToolDevice device,
                                                         final List<ToolAlert> previousAlerts,
                                                         final List<ToolAlert> newAlerts) {
        ToolAlert alert;

        if (!newAlerts.isEmpty()) {
            Collections.sort(newAlerts);
        }

        boolean hasWarningAlert = false;
        for (ToolAlert storedAlert : previousAlerts) {
            if (storedAlert.type.getCategory() == 3) {
                hasWarningAlert = true;
                break;
            }
        }

        long now = FragmentTransactions.currentTimeMillis();

        // One flag per alert type, each cleared after its first use within this call.
        boolean powerBoostFilter = true;
        boolean firmwareUpdate = true;
        boolean storageModeEntered = true;
        boolean maxLifetimeComplete = true;
        boolean batteryChargeTooHigh = true;
        // reset alerts
        for (ToolAlert newAlert : newAlerts) {
            boolean exists = false;
            for (ToolAlert storedAlert : previousAlerts) {
                if (storedAlert.type.ordinal() == newAlert.type.ordinal()) {
                    exists = true;
                }
            }
            if (!exists && newAlert.isActive) {
                newAlert.isActive = false;
                newAlert.isNew = false;
                newAlert.lastModified = now;

                // Example: two active POWER_BOOST_COMPLETE alerts whose type is not stored yet are
                // both reset, then only the first is switched back on, so just one stays active.
                if (newAlert.type.equals(ToolAlertType.POWER_BOOST_COMPLETE) && powerBoostFilter) {
                    newAlert.isActive = true;
                    powerBoostFilter = false;
                }
                if (newAlert.type.equals(ToolAlertType.STANDARD_MODE_COMPLETE) && firmwareUpdate) {
                    newAlert.isActive = true;
                    firmwareUpdate = false;
                }
                if (newAlert.type.equals(ToolAlertType.STORAGE_MODE_COMPLETE) && storageModeEntered) {
                    newAlert.isActive = true;
                    storageModeEntered = false;
                }
                if (newAlert.type.equals(ToolAlertType.MAX_LIFETIME_COMPLETE) && maxLifetimeComplete) {
                    newAlert.isActive = true;
                    maxLifetimeComplete = false;
                }
                if (newAlert.type.equals(ToolAlertType.BATTERY_CHARGE_TOO_HIGH_FOR_STORAGE) && batteryChargeTooHigh) {
                    newAlert.isActive = true;
                    batteryChargeTooHigh = false;
                }
            }
        }

        Iterator<ToolAlert> i = previousAlerts.iterator();
        while (i.hasNext()) {
            alert = i.next();
            for (ToolAlert newAlert : newAlerts) {
                if (alert.type.ordinal() == newAlert.type.ordinal()) {

                    // The three clauses are chained so later ones are checked only while replace
                    // is still false.
                    boolean replace = alert.type.getCategory() == 3 && newAlert.isActive;
                    replace = replace ? true : alert.type.getCategory() == 1 && newAlert.isActive && newAlert.isNew;
                    // Category 2 matches when the new alert is active, or when it is inactive, no
                    // category-3 alert is stored, and the stored timestamp minus the new one is
                    // under 30000; for example 100000 minus 75000 gives 25000 and matches.
                    replace = replace ? true : alert.type.getCategory() == 2 && (alert.timestamp - newAlert.timestamp < DEFAULT_TIME_OFFSET_FOR_ALERTS && !newAlert.isActive && hasWarningAlert == false || newAlert.isActive);

                    if (replace) {
                        if (alert.type.getCategory() == 2) {
                            newAlert.timestamp = alert.timestamp - 150;
                        } else {
                            newAlert.timestamp = alert.timestamp - 100;
                        }

                        newAlert.isActive = alert.isActive;
                        newAlert.lastModified = alert.timestamp;

                        i.remove();
                        break;
                    } else {
                        // Reached for category 1 only when the new alert is active but not new, so
                        // such an alert is shown as inactive.
                        if (alert.type.getCategory() == 1 && newAlert.isActive) {
                            newAlert.isActive = false;
                            newAlert.lastModified = now;
                        }
                    }
                }
            }
        }

        // With a stored category-3 alert, every remaining stored category-2 alert is removed, new
        // or not.
        if (hasWarningAlert) {
            previousAlerts.removeIf(ToolsAlertsFilterer::isCategory2Alert);
        }

        // Tracks what is left of the stored list before the new alerts are appended, so new alerts
        // added below are not passed to trackAlerts here.
        trackAlerts(previousAlerts, device);

        previousAlerts.addAll(newAlerts);
        Collections.sort(previousAlerts);

        return previousAlerts;
    }

    /**
     * Variant for alerts that carry log data; log-event alerts escape the reset, and a stored
     * category-3 alert blocks category-2 replacement instead of removing those alerts.
     */
    public static List<ToolAlert> filterAlertsWithLogData(ToolDevice device,
                                                          final List<ToolAlert> previousAlerts,
                                                          final List<ToolAlert> newAlerts) {
        ToolAlert alert;

        if (!newAlerts.isEmpty()) {
            Collections.sort(newAlerts);
        }

        boolean hasWarningAlert = false;
        for (ToolAlert storedAlert : previousAlerts) {
            if (storedAlert.type.getCategory() == 3) {
                hasWarningAlert = true;
                break;
            }
        }

        long now = FragmentTransactions.currentTimeMillis();
        // reset alerts
        for (ToolAlert newAlert : newAlerts) {
            boolean exists = false;
            for (ToolAlert storedAlert : previousAlerts) {
                if (storedAlert.type.ordinal() == newAlert.type.ordinal()) {
                    exists = true;
                }
            }

            // Log-event alerts of a first-seen type keep their active and new flags.
            if (!exists && newAlert.isActive && !newAlert.isAlertOfTypeLogEvent()) {
                newAlert.isActive = false;
                newAlert.isNew = false;
                newAlert.lastModified = now;
            }
        }

        for (Iterator<ToolAlert> i = previousAlerts.iterator(); i.hasNext(); ) {
            alert = i.next();
            for (ToolAlert newAlert : newAlerts) {
                if (alert.type.ordinal() == newAlert.type.ordinal()) {
                    boolean replace;

                    // The stored category-2 alert stays in place and the new one is switched off
                    // with lastModified set 150 ms before now.
                    if (alert.type.getCategory() == 2 && hasWarningAlert) {
                        if (newAlert.isActive) {
                            newAlert.isActive = false;
                            newAlert.isNew = false;
                            newAlert.lastModified = now - 150;
                        }
                    } else {
                        // SoC alerts use the category and time-window rules; all other types match
                        // only on an equal dataLogCounter.
                        if (alert.isAlertOfTypeSoc()) {
                            replace = alert.type.getCategory() == 3 && newAlert.isActive;

                            double timeOffsetForAlert = getTimeOffsetForAlertTypeInMillis(newAlert.type);

                            // Unlike the other variants, an inactive new alert needs no absent
                            // category-3 check here, and the window depends on the type, for
                            // example 86400000 ms for the motor runtime types.
                            replace = replace ? true : alert.type.getCategory() == 2 && !newAlert.isHidden && (alert.timestamp - newAlert.timestamp < timeOffsetForAlert || newAlert.isActive);
                        } else {
                            // A hidden new alert never replaces a stored one.
                            replace = !newAlert.isHidden && (alert.dataLogCounter == newAlert.dataLogCounter);
                        }

                        if (replace) {
                            // Always 100 ms earlier here, whatever the category.
                            newAlert.timestamp = alert.timestamp - 100;

                            newAlert.isActive = alert.isActive;
                            newAlert.lastModified = alert.timestamp;
                            newAlert.deviceName = !TextUtils.isEmpty(device.name) ? device.name : device.toolType.factoryName;

                            i.remove();
                            break;
                        }
                    }
                }
            }
        }

        if (hasWarningAlert) {
            // Category-2 alerts still flagged as new are swapped for hidden copies built from
            // them, so they stay in the list but hidden.
            for (int index = 0; index < previousAlerts.size(); index++) {
                ToolAlert previousAlert = previousAlerts.get(index);
                if (previousAlert.type.getCategory() == 2 && previousAlert.isNew) {
                    previousAlerts.set(index, ToolAlert.builder().setFrom(previousAlert).setIsHidden(true).build());
                }
            }
        }

        previousAlerts.addAll(newAlerts);
        Collections.sort(previousAlerts);

        return previousAlerts;
    }

    /**
     * Merges log-event alerts by type; unlike the other variants it does not sort the result, and
     * the new alert generally lands after the stored one.
     */
    public static List<ToolAlert> filterLogEvents(ToolDevice device,
                                                  final List<ToolAlert> previousAlerts,
                                                  final List<ToolAlert> newAlerts) {
        // Returns the stored list untouched, with no merge.
        if (newAlerts.isEmpty()) return previousAlerts;

        for (int index = 0; index < newAlerts.size(); index++) {
            ToolAlert newAlert = newAlerts.get(index);
            if (newAlert.isAlertOfTypeLogEvent()) {
                // Loop through the previous alerts to find the same Alert as the one we're looping through
                Iterator<ToolAlert> i = previousAlerts.iterator();
                ToolAlert prevAlert = null;
                while (i.hasNext()) {
                    ToolAlert candidate = i.next();
                    // When the new alert is marked shouldDelete no stored alert is ever picked, so
                    // it goes down the no-match path.
                    if (candidate.type.ordinal() == newAlert.type.ordinal() && !newAlert.shouldDelete) {
                        prevAlert = candidate;
                        break;
                    }
                }
                if (prevAlert == null) {
                    // Hide non-generic LogEvent alerts
                    if (newAlert.type != ToolAlertType.GENERIC_TEMP_LOG_ALERT) {
                        // Non-generic log events without a stored counterpart are replaced by
                        // hidden copies marked shouldDelete; GENERIC_TEMP_LOG_ALERT is kept
                        // unchanged.
                        newAlerts.set(index, ToolAlert.builder().setFrom(newAlert).setIsHidden(true).setShouldDelete(true).build());
                    }
                    continue;
                }
                // Compute new data for Alert object
                ToolAlert.Builder alertBuilder = ToolAlert.builder().setFrom(newAlert);
                // Example: a stored alert at 5000 with deltaLogCounter 3 and a visible new one
                // with 4 give timestamp 5100, lastModified 5000 and deltaLogCounter 3.
                alertBuilder.setTimeStamp(prevAlert.timestamp + 100);
                alertBuilder.setIsActive(prevAlert.isActive);
                alertBuilder.setLastModifiedTime(prevAlert.timestamp);
                alertBuilder.setDeviceName(device.getDeviceName());
                // When this check fails the built copy is dropped and the new alert is kept
                // unchanged.
                if (!newAlert.isHidden && prevAlert.deltaLogCounter != newAlert.deltaLogCounter) {
                    // Only update deltaLogCounter and set to visible if it's not been hidden already
                    alertBuilder.setDeltaLogCounter(prevAlert.deltaLogCounter);
                    alertBuilder.setIsHidden(false);
                    newAlerts.set(index, alertBuilder.build());
                }
                // The matched stored alert is removed in either case; the iterator still points at
                // it because of the break.
                i.remove();
            }
        }

        previousAlerts.addAll(newAlerts);
        Timber.d("***AII new log events %s", previousAlerts.toString());

        return previousAlerts;
    }

    /**
     * Returns the maximum stored-minus-new timestamp difference, in milliseconds, for which a
     * category-2 match counts; the products fit in an int, since one day is 86400000.
     */
    private static double getTimeOffsetForAlertTypeInMillis(ToolAlertType alertType) {
        double offset = DEFAULT_TIME_OFFSET_FOR_ALERTS;

        if (ToolAlertType.SPINDLE_CLEANING_DUE_ALERT == alertType || ToolAlertType.SPINDLE_REPLACEMENT_DUE_ALERT == alertType) {
            offset = 60 * 60 * 1000;    // 1 hour
        } else if (ToolAlertType.POWERTRAIN_MOTOR_TOTAL_RUNTIME_PRE_ALERT == alertType || ToolAlertType.POWERTRAIN_MOTOR_TOTAL_RUNTIME_ALERT == alertType) {
            offset = 24 * 60 * 60 * 1000;    // 1 day
        }

        return offset;
    }

    /**
     * Category 2 only: an active new alert always matches; an inactive one matches if no
     * category-3 alert is stored and it is less than the window older than the stored one.
     */
    private static boolean isSameAlert(ToolAlert alert, ToolAlert newAlert, boolean hasWarningAlert) {
        double timeOffsetForAlert = getTimeOffsetForAlertTypeInMillis(newAlert.type);
        return alert.type.getCategory() == 2 &&
                (alert.timestamp - newAlert.timestamp < timeOffsetForAlert && !newAlert.isActive && !hasWarningAlert || newAlert.isActive);
    }

    /**
     * Matches any category-1 pair with an active new alert, whether or not it is flagged new.
     */
    private static boolean isSameNotification(ToolAlert alert, ToolAlert newAlert) {
        return newAlert.isActive && alert.type.getCategory() == 1;
    }

    /**
     * Same condition as the first category-3 clause in filterAlerts.
     */
    private static boolean isSameWarning(ToolAlert alert, ToolAlert newAlert) {
        return newAlert.isActive && alert.type.getCategory() == 3;
    }

    private static boolean hasNewCategory2Alert(ToolAlert alert) {
        return alert.type.getCategory() == 2 && alert.isNew;
    }

    private static boolean hasCategory2Alert(ToolAlert alert) {
        return alert.type.getCategory() == 2;
    }

    /**
     * For each alert flagged new that passes shouldTrackAlert, sends a newAlertReceived event with
     * the device's default tracking data plus the alert type.
     */
    private static void trackAlerts(List<ToolAlert> newAlerts, ToolDevice device) {
        for (ToolAlert alert : newAlerts) {
            if (alert.isNew && alert.shouldTrackAlert()) {
                Map<String, Object> data = TealiumHelper.getDefaultDataToTrack(device);
                data.put("alertType", alert.getAlertTypeForTracking());

                TealiumHelper.trackEvent("newAlertReceived", data);
            }
        }
    }
}
