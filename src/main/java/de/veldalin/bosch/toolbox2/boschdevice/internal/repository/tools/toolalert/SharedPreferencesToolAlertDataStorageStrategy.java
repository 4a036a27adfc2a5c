/*
 * Persists tool alerts as a set of serialized strings under one SharedPreferences key and serves
 * them as Observables. Reads snapshot the stored set and deserialize each entry into an alert.
 * Single create and update replace any stored alert with the same id, and bulk update replaces
 * each stored alert whose id occurs in the given list. Deletes either drop alerts or keep log
 * event alerts as hidden copies. Each write loads all alerts, changes the list and writes a
 * rebuilt set back inside synchronized blocks on this instance; those locks are reentrant, so
 * nested calls do not block.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert;


import android.content.SharedPreferences;

import de.veldalin.bosch.toolbox2.boschdevice.internal.di.identifier.ToolAlertPreferences;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.Serializer;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

public class SharedPreferencesToolAlertDataStorageStrategy
        implements ToolAlertDataStorageStrategy {

  /**
   * Every alert is one element of the string set stored under this key.
   */
  private static final String PREFERENCE_KEY = "alerts";

  private final RxSharedPreferences rxSharedPreferences;

  private final Serializer serializer;

  @Inject
  public SharedPreferencesToolAlertDataStorageStrategy(
          @ToolAlertPreferences SharedPreferences rxSharedPreferences,
          Serializer serializer) {
    this.rxSharedPreferences = RxSharedPreferences.create(rxSharedPreferences);
    this.serializer = serializer;
  }

  @Override
  public Observable<ToolAlert> create(ToolAlert toolAlert) {
    return createOrUpdate(toolAlert);
  }

  @Override
  public Observable<ToolAlert> delete(ToolAlert toolAlert) {
    // The removal runs on subscription, and the given alert is emitted afterwards.
    return Observable.defer(() -> deleteAndEmitAlert(toolAlert));
  }

  @Override
  public Observable<List<ToolAlert>> delete(List<ToolAlert> toolAlerts) {
    // The removal runs on subscription; a null list takes the clear-and-hide path.
    return Observable.defer(() -> deleteAndEmitAlerts(toolAlerts));
  }

  @Override
  public Observable<ToolAlert> query(String alertId) {
    // Emits the first alert with the given id and then completes, or completes without emitting if
    // none matches.
    return getObservableAlerts().
            takeFirst(a -> alertIdMatches(alertId, a));
  }

  @Override
  public Observable<List<ToolAlert>> readAll() {
    // Emits a single list, which is empty when nothing is stored.
    return getObservableAlerts().toList().defaultIfEmpty(new ArrayList<>());
  }

  @Override
  public Observable<ToolAlert> update(ToolAlert entityToUpdate) {
    return createOrUpdate(entityToUpdate);
  }

  @Override
  public Observable<List<ToolAlert>> update(List<ToolAlert> toolAlerts) {
    // Unlike the single-alert update, this writes immediately when called. The list is emitted
    // even if saving failed, because errors are caught and logged inside.
    putAlertsToPreference(toolAlerts);
    return Observable.just(toolAlerts);
  }

  private Observable<ToolAlert> createOrUpdate(ToolAlert toolAlert) {
    return Observable.defer(() -> putAndEmitAlert(toolAlert));
  }

  private Observable<ToolAlert> getObservableAlerts() {
    return getObservableSetString().flatMap(Observable::from).map(this::parseAlert);
  }

  private Observable<Set<String>> getObservableSetString() {
    // The stored set is read at call time, so the Observable replays that snapshot.
    return Observable.just(
            (Set<String>) getPreferenceSetString().get());
  }

  private Preference getPreferenceSetString() {
    synchronized (this) {
      return rxSharedPreferences.getStringSet(PREFERENCE_KEY);
    }
  }

  Observable putAndEmitAlert(ToolAlert toolAlert) {
    putAlertToPreferences(toolAlert);
    return Observable.just(toolAlert);
  }

  Observable deleteAndEmitAlert(ToolAlert toolAlert) {
    deleteAlertFromPreferences(toolAlert);
    return Observable.just(toolAlert);
  }

  public Observable deleteAndEmitAlerts(List<ToolAlert> toolAlerts) {
    // A null list clears the repository; log event alerts not marked for deletion are kept but
    // hidden.
    if (toolAlerts == null) {
      deleteAlertsFromPreferences();
    } else {
      deleteAlertsWithoutLogEvents(toolAlerts);
    }
    // For a null argument the emitted item is null.
    return Observable.just(toolAlerts);
  }

  ToolAlert parseAlert(String s) {
    return serializer.deserialize(s, ToolAlert.class);
  }

  public static Boolean isSameAlert(ToolAlert newAlert, ToolAlert currentAlert) {
    // Matches by id only, so an alert with the same id replaces the stored one whatever its other
    // fields hold.
    return currentAlert.id.equals(newAlert.id);
  }

  /**
   * Linear scan comparing ids; used to pick the stored alerts that a bulk update replaces.
   */
  public static Boolean containsAlert(List<ToolAlert> collection, ToolAlert alert) {
    for (ToolAlert a : collection) {
      if (alert.id.equals(a.id)) {
        return true;
      }
    }
    return false;
  }

  private static Boolean alertIdMatches(String alertId, ToolAlert toolAlert) {
    return alertId.equals(toolAlert.id);
  }

  private void deleteAlertFromPreferences(ToolAlert alert) {
    // Even a single delete keeps a log event alert that is not marked shouldDelete and hides it
    // instead.
    deleteAlertsWithoutLogEvents(Collections.singletonList(alert));
  }

  /**
   * Plain removal without the log event rule; the put paths use it to drop the entries they are
   * about to rewrite. Empty input returns before any read or write.
   */
  void deleteAlertsFromPreferences(Collection<ToolAlert> collection) {
    synchronized (this) {
      if (collection.isEmpty()) {
        return;
      }
      List<ToolAlert> alerts = getObservableAlerts().toList().toBlocking().single();
      // removeAll relies on ToolAlert.equals to match the given alerts against their deserialized
      // copies.
      alerts.removeAll(collection);

      Set<String> serialized = new HashSet<>(alerts.size());
      for (ToolAlert a : alerts) {
        serialized.add(serializer.serialize(a));
      }

      getPreferenceSetString().set(serialized);
    }
  }

  /**
   * Loads all tool alerts from preferences, removes those marked for deletion or not of type log
   * event, and hides the remaining ones.
   */
  private void deleteAlertsFromPreferences() {
    synchronized (this) {
      List<ToolAlert> alerts = getObservableAlerts().toList().toBlocking().single();
      for (Iterator<ToolAlert> iterator = alerts.iterator(); iterator.hasNext(); ) {
        ToolAlert a = iterator.next();

        // Example: a log event alert with shouldDelete false stays and becomes hidden; an alert of
        // any other type, or a log event alert marked shouldDelete, is dropped.
        if (!a.isAlertOfTypeLogEvent() || a.shouldDelete) {
          iterator.remove();
          continue;
        }
        // make alerts invisible
        a.isHidden = true;
      }

      Set<String> serialized = new HashSet<>(alerts.size());
      for (ToolAlert a : alerts) {
        serialized.add(serializer.serialize(a));
      }

      getPreferenceSetString().set(serialized);
    }
  }

  /**
   * Loads all tool alerts and removes the given ones that are marked for deletion or not of type
   * log event; the other given ones are replaced by hidden copies.
   *
   * @param toolAlerts to remove
   */
  private void deleteAlertsWithoutLogEvents(Collection<ToolAlert> toolAlerts) {
    synchronized (this) {
      if (toolAlerts.isEmpty()) {
        return;
      }
      List<ToolAlert> alerts = getObservableAlerts().toList().toBlocking().single();
      for (ToolAlert alert: toolAlerts) {
        // The flags are read from the given alert, not from the stored copy.
        if (!alert.isAlertOfTypeLogEvent() || alert.shouldDelete) {
          alerts.remove(alert);
          continue;
        }
        // if the alert is not marked for deletion, make the alert invisible and put it back into
        // the alerts list
        int indexAlert = alerts.indexOf(alert);
        if (indexAlert != -1) {
          ToolAlert.Builder builder = ToolAlert.builder();
          builder.setFrom(alert);
          builder.setIsHidden(true);
          alerts.set(indexAlert, builder.build());
        }
      }

      Set<String> serialized = new HashSet<>(alerts.size());
      for (ToolAlert a : alerts) {
        serialized.add(serializer.serialize(a));
      }

      getPreferenceSetString().set(serialized);
    }
  }

  /**
   * The stored alert with the same id is removed first, through a subscription that runs at once.
   * The set read next therefore no longer holds it, and the new value is not added beside the old
   * one.
   */
  private void putAlertToPreferences(ToolAlert toolAlert) {
    // Check if the alert to put already exists and, if yes, remove it
    getObservableAlerts().
            filter(a -> isSameAlert(toolAlert, a))
            .toList().
            forEach(this::deleteAlertsFromPreferences);

    synchronized (this) {
      Preference preference = getPreferenceSetString();
      // Create the serialized value to add to the preferences set:
      String value = serializer.serialize(toolAlert);

      Preference keyStore = preference;
      Collection<String> storedValues = (Collection<String>) keyStore.get();
      // Copied into a new HashSet before the new value is added, rather than changing the set
      // returned by the preference.
      Set<String> preferences = new HashSet<>(storedValues);
      // Add the new alert
      preferences.add(value);

      keyStore.set(preferences);
    }
  }

  private void putAlertsToPreference(List<ToolAlert> alerts) {
    // Stored alerts whose ids match are removed first; then every given alert is serialized into a
    // copy of the remaining set, which is written in one call.
    try {
      getObservableAlerts()
              .filter(a -> containsAlert(alerts, a))
              .toList()
              .forEach(this::deleteAlertsFromPreferences);

      synchronized (this) {
        // Add the new alerts
        Preference keyStore = getPreferenceSetString();
        Collection<String> storedValues = (Collection<String>) keyStore.get();
        Set<String> preferences = new HashSet<>(storedValues);
        for (ToolAlert alert : alerts) {
          preferences.add(serializer.serialize(alert));
        }
        keyStore.set(preferences);
      }
    } catch (Exception e) {
      // Any exception is logged at debug level and not rethrown.
      Timber.d("Error saving %s", e.getMessage());
    }
  }
}
