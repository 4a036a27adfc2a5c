/*
 * Stores ToolInfo records as serialized strings in the preference set under PREFERENCE_KEY.
 * Queries snapshot the set and deserialize each element through ToolInfoCallbacks. Mutations
 * rebuild and rewrite the whole set. Create, update and delete return deferred Observables built
 * on ToolInfoDeferredAction, so the preferences change only when a subscriber arrives. Records are
 * matched by tool unique id, falling back to device id when the unique id is empty.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info;


import android.content.SharedPreferences;
import android.text.TextUtils;


import de.veldalin.bosch.toolbox2.boschdevice.internal.di.identifier.ToolInfoPreferences;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.Serializer;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;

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
public class SharedPreferencesToolInfoDataStorageStrategy implements ToolInfoDataStorageStrategy {

    private static final String PREFERENCE_KEY = "info";

    private final RxSharedPreferences rxSharedPreferences;

    private final Serializer serializer;

    @Inject
    public SharedPreferencesToolInfoDataStorageStrategy(@ToolInfoPreferences SharedPreferences sharedPreferences,
            Serializer serializer) {

        // Each Preference used below is obtained from this wrapper around the injected
        // preferences.
        rxSharedPreferences = RxSharedPreferences.create(sharedPreferences);
        this.serializer = serializer;
    }

    // Entry points used by the callback classes.
    public static ToolInfo deserializeInfo(SharedPreferencesToolInfoDataStorageStrategy strategy,
            String serializedInfo) {
        return strategy.parseInfo(serializedInfo);
    }

    public static Boolean isSameInfo(ToolInfo info, ToolInfo storedInfo) {
        return compareInfoIds(info, storedInfo);
    }

    public static Observable createOrUpdateObservable(SharedPreferencesToolInfoDataStorageStrategy strategy,
            ToolInfo info) {
        return strategy.createOrUpdateAndEmit(info);
    }

    public static void removeInfos(SharedPreferencesToolInfoDataStorageStrategy strategy, List list) {
        strategy.deleteFeaturesFromPreferences(list);
    }

    public static Boolean matchesQuery(String uniqueId, ToolInfo info) {
        return matchesInfoId(uniqueId, info);
    }

    public static Observable deleteInfoObservable(SharedPreferencesToolInfoDataStorageStrategy strategy,
            ToolInfo info) {
        return strategy.deleteAndEmit(info);
    }

    @Override
    public Observable<List<ToolInfo>> readAll() {
        return getObservableFeatures().toList();
    }

    @Override
    public Observable<ToolInfo> create(ToolInfo feature) {
        // create and update share createOrUpdate, so creating a record whose id already exists
        // replaces the stored one.
        return createOrUpdate(feature);
    }

    @Override
    public Observable<ToolInfo> update(ToolInfo feature) {
        return createOrUpdate(feature);
    }

    @Override
    public Observable<ToolInfo> delete(ToolInfo info) {
        // Mode 0 selects deletion. The given info is emitted afterwards even if nothing stored
        // equalled it.
        return Observable.defer(new ToolInfoDeferredAction(this, info, 0));
    }

    @Override
    public Observable<ToolInfo> query(final String uniqueId) {
        // Emits the first matching record and completes, or completes empty when none matches.
        // uniqueId must not be null.
        return getObservableFeatures().takeFirst(info -> matchesQuery(uniqueId, info));
    }

    @Override
    public Observable<List<ToolInfo>> update(List<ToolInfo> info) {
        return Observable.empty();
    }

    private Observable<ToolInfo> getObservableFeatures() {
        // The stored set is read when this is called rather than on subscription, so the
        // Observable reflects that moment.
        return getObservableSetString().flatMap(Observable::from).map(new ToolInfoCallbacks(this));
    }

    private Observable<ToolInfo> createOrUpdate(final ToolInfo feature) {
        return Observable.defer(new ToolInfoDeferredAction(this, feature, 1));
    }

    private Observable<ToolInfo> deleteAndEmit(ToolInfo feature) {
        deleteFeaturesFromPreferences(feature);

        return Observable.just(feature);
    }

    private Observable<ToolInfo> createOrUpdateAndEmit(ToolInfo feature) {
        putInfoToPreferences(feature);

        return Observable.just(feature);
    }

    private Observable<Set<String>> getObservableSetString() {
        // get() runs at once because Observable.just receives an evaluated value.
        return Observable.just((Set<String>) getPreferenceSetString().get());
    }

    private synchronized Preference getPreferenceSetString() {
        return rxSharedPreferences.getStringSet(PREFERENCE_KEY);
    }

    private ToolInfo parseInfo(String info) {
        return serializer.deserialize(info, ToolInfo.class);
    }

    private static Boolean compareInfoIds(ToolInfo feature, ToolInfo storedFeature) {
        // Example: unique ids "X" and "X" match even with different device ids. A null or empty
        // unique id on either side, such as null against "X", switches the test to device id
        // equality.
        if (TextUtils.isEmpty(storedFeature.toolUniqueId) || TextUtils.isEmpty(feature.toolUniqueId)) {
            return storedFeature.deviceId.equals(feature.deviceId);

        } else {
            return storedFeature.toolUniqueId.equals(feature.toolUniqueId);
        }
    }

    private static Boolean matchesInfoId(String oneOfId, ToolInfo toFeatures) {
        String featuresId = toFeatures.toolUniqueId;

        if (TextUtils.isEmpty(featuresId)) {
            // Records lacking a unique id are found by their device id. Query "D2" matches a
            // record with an empty unique id and device id "D2".
            featuresId = toFeatures.deviceId;
        }

        return oneOfId.equals(featuresId);
    }

    private void putInfoToPreferences(ToolInfo info) {
        // Matching records are deleted before the new one is added, so one id keeps one entry. The
        // chain runs synchronously, so the deletion is written before the set is read again.
        getObservableFeatures()
                .filter(stored -> isSameInfo(info, stored)).toList()
                .forEach(list -> deleteFeaturesFromPreferences(list));

        final Preference preference = getPreferenceSetString();
        final String serializedFeature = serializer.serialize(info);

        final Preference storedPreference = preference;
        // The set from SharedPreferences is copied before being changed. Adding an identical
        // serialized string leaves the set unchanged.
        final Set<String> oldFeatures = new HashSet<>((Collection<String>) storedPreference.get());

        oldFeatures.add(serializedFeature);

        storedPreference.set(oldFeatures);
    }

    private void deleteFeaturesFromPreferences(ToolInfo info) {
        deleteFeaturesFromPreferences(Collections.singletonList(info));
    }

    private void deleteFeaturesFromPreferences(final Collection<ToolInfo> infos) {
        // With nothing to remove, the preference is neither read nor rewritten.
        if (infos.isEmpty()) {
            return;
        }

        // Blocks for the single list that toList produces, which is empty when nothing is stored.
        final List<ToolInfo> oldInfos = getObservableFeatures().toList().toBlocking().single();

        // Removal uses ToolInfo.equals, not the id comparison in compareInfoIds.
        oldInfos.removeAll(infos);

        final Set<String> serializedInfos = new HashSet<>(oldInfos.size());

        for (ToolInfo oldInfo : oldInfos) {
            serializedInfos.add(serializer.serialize(oldInfo));
        }

        // The remaining records, serialized again, overwrite the entire stored set.
        getPreferenceSetString().set(serializedInfos);
    }
}
