/*
 * Persists ToolFeatures records in one SharedPreferences string set, with each element holding one
 * record serialized by the injected Serializer. Reads take a snapshot of that set, emit each
 * string and deserialize it through ToolFeatureCallbacks. Writes load every record, change the
 * list and write back a new set. Create, update and delete are wrapped in Observable.defer with
 * ToolFeatureDeferredAction, which calls the public static entry points below. A record's identity
 * is its tool unique id, or its device id when the unique id is empty.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature;


import android.content.SharedPreferences;
import android.text.TextUtils;


import de.veldalin.bosch.toolbox2.boschdevice.internal.di.identifier.ToolFeaturePreferences;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.Serializer;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

@SuppressWarnings("rawtypes")
public class SharedPreferencesToolFeatureDataStorageStrategy implements ToolFeatureDataStorageStrategy {

    private static final String PREFERENCE_KEY = "features";

    private final RxSharedPreferences rxSharedPreferences;

    private final Serializer serializer;

    @Inject
    public SharedPreferencesToolFeatureDataStorageStrategy(@ToolFeaturePreferences SharedPreferences sharedPreferences,
            Serializer serializer) {

        // Every read and write below goes through Preference objects obtained from this wrapper
        // around the injected preferences.
        rxSharedPreferences = RxSharedPreferences.create(sharedPreferences);
        this.serializer = serializer;
    }

    // Entry points used by the callback classes.
    public static ToolFeatures deserializeFeature(SharedPreferencesToolFeatureDataStorageStrategy strategy,
            String serializedFeature) {
        return strategy.parseFeature(serializedFeature);
    }

    public static Boolean matchesQuery(String uniqueId, ToolFeatures features) {
        return matchesFeatureId(uniqueId, features);
    }

    public static Boolean isSameFeature(ToolFeatures feature, ToolFeatures storedFeature) {
        return compareFeatureIds(feature, storedFeature);
    }

    public static Observable deleteFeatureObservable(SharedPreferencesToolFeatureDataStorageStrategy strategy,
            ToolFeatures feature) {
        return strategy.deleteAndEmit(feature);
    }

    public static Observable createOrUpdateObservable(SharedPreferencesToolFeatureDataStorageStrategy strategy,
            ToolFeatures feature) {
        return strategy.createOrUpdateAndEmit(feature);
    }

    public static void removeFeatures(SharedPreferencesToolFeatureDataStorageStrategy strategy, List list) {
        strategy.deleteFeaturesFromPreferences(list);
    }

    @Override
    public Observable<List<ToolFeatures>> readAll() {
        return getObservableFeatures().toList();
    }

    @Override
    public Observable<ToolFeatures> create(ToolFeatures feature) {
        // Mode 1 selects create-or-update, so an existing record with the same id is replaced. The
        // write runs only on subscription, and runs again on each later subscription.
        return Observable.defer(new ToolFeatureDeferredAction(this, feature, 1));
    }

    @Override
    public Observable<ToolFeatures> update(ToolFeatures features) {
        return createOrUpdate(features);
    }

    @Override
    public Observable<ToolFeatures> delete(ToolFeatures features) {
        // Mode 0 selects deletion. The returned Observable emits the given feature even when no
        // stored record equalled it.
        return Observable.defer(new ToolFeatureDeferredAction(this, features, 0));
    }

    @Override
    public Observable<ToolFeatures> query(final String uniqueId) {
        // takeFirst emits the first stored record whose id matches and then completes; with no
        // match it completes without emitting. uniqueId must be non-null because equals is called
        // on it.
        return getObservableFeatures().takeFirst(features -> matchesQuery(uniqueId, features));
    }

    @Override
    public Observable<List<ToolFeatures>> update(List<ToolFeatures> toolInfo) {
        return Observable.empty();
    }

    private Observable<ToolFeatures> getObservableFeatures() {
        // The set is read when this method is called, not on subscription, so an Observable kept
        // for later replays that earlier snapshot.
        return getObservableSetString().flatMap(Observable::from).map(new ToolFeatureCallbacks(this));
    }

    private Observable<ToolFeatures> createOrUpdate(final ToolFeatures feature) {
        return Observable.defer(new ToolFeatureDeferredAction(this, feature, 1));
    }

    private Observable<ToolFeatures> deleteAndEmit(ToolFeatures feature) {
        deleteFeaturesFromPreferences(feature);

        return Observable.just(feature);
    }

    private Observable<ToolFeatures> createOrUpdateAndEmit(ToolFeatures feature) {
        putFeaturesToPreferences(feature);

        return Observable.just(feature);
    }

    private Observable<Set<String>> getObservableSetString() {
        // Observable.just takes an already computed value, so get() runs here, eagerly.
        return Observable.just((Set<String>) getPreferenceSetString().get());
    }

    private Preference getPreferenceSetString() {
        return rxSharedPreferences.getStringSet("features");
    }

    private ToolFeatures parseFeature(String feature) {
        return serializer.deserialize(feature, ToolFeatures.class);
    }

    private static Boolean compareFeatureIds(ToolFeatures feature, ToolFeatures storedFeature) {
        // Example: stored unique id "A" against incoming "A" matches whatever the device ids are.
        // If either unique id is null or empty, for instance "" against "A", only the device ids
        // are compared.
        if (TextUtils.isEmpty(storedFeature.toolUniqueId) || TextUtils.isEmpty(feature.toolUniqueId)) {
            return storedFeature.deviceId.equals(feature.deviceId);

        } else {
            return storedFeature.toolUniqueId.equals(feature.toolUniqueId);
        }
    }

    /**
     * The query is compared with the unique id, or with the device id when the unique id is null
     * or empty, so query "D7" matches a record with no unique id and device id "D7".
     */
    private static Boolean matchesFeatureId(String oneOfId, ToolFeatures toFeatures) {
        String featuresId = toFeatures.toolUniqueId;

        if (TextUtils.isEmpty(featuresId)) {
            featuresId = toFeatures.deviceId;
        }

        return oneOfId.equals(featuresId);
    }

    private void putFeaturesToPreferences(ToolFeatures feature) {
        // Stored records with the same id are removed first, so an update replaces the old entry
        // instead of adding a second one. No scheduler is involved, so forEach finishes this
        // deletion before the set is read again below.
        getObservableFeatures()
                .filter(stored -> isSameFeature(feature, stored)).toList()
                .forEach(list -> deleteFeaturesFromPreferences(list));

        final Preference preference = getPreferenceSetString();
        final String serializedFeature = serializer.serialize(feature);

        final Preference storedPreference = preference;
        // The returned set is copied into a new HashSet rather than changed in place. A record
        // whose serialized form is already present ends up stored once.
        final Set<String> oldFeatures = new HashSet<>((Collection<String>) storedPreference.get());

        oldFeatures.add(serializedFeature);

        storedPreference.set(oldFeatures);
    }

    private void deleteFeaturesFromPreferences(ToolFeatures feature) {
        deleteFeaturesFromPreferences(Collections.singletonList(feature));
    }

    private void deleteFeaturesFromPreferences(final Collection<ToolFeatures> features) {
        // An empty collection returns without reading or rewriting the preference.
        if (features.isEmpty()) {
            return;
        }

        // single() succeeds because toList always emits exactly one list, which may be empty.
        final List<ToolFeatures> oldFeatures = getObservableFeatures().toList().toBlocking().single();

        // removeAll matches by ToolFeatures.equals, not by the id rules in compareFeatureIds.
        oldFeatures.removeAll(features);

        final Set<String> serializedFeatures = new HashSet<>(oldFeatures.size());

        for (ToolFeatures oldFeature : oldFeatures) {
            serializedFeatures.add(serializer.serialize(oldFeature));
        }

        // The whole stored set is replaced by the remaining records, serialized again.
        getPreferenceSetString().set(serializedFeatures);
    }
}
