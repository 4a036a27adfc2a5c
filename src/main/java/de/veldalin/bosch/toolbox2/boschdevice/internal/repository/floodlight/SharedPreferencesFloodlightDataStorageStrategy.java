/*
 * Stores floodlight devices as a set of serialized strings under one shared-preferences key and
 * exposes them as RxJava observables. Reads deserialize the whole set on each call. Writes first
 * remove any stored entry with the same id, then write back a new set that holds the serialized
 * device. Write and delete work is wrapped in Observable.defer, so storage is untouched until the
 * returned observable is subscribed, and each subscription repeats the work.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight;


import android.content.SharedPreferences;

import de.veldalin.bosch.toolbox2.boschdevice.internal.di.identifier.FloodlightPreferences;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.Serializer;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

public class SharedPreferencesFloodlightDataStorageStrategy implements FloodlightDataStorageStrategy {

    /**
     * Single key holding every stored device; every read and write goes through this one string
     * set.
     */
    private static final String PREFERENCE_KEY = "devices";

    private final RxSharedPreferences rxSharedPreferences;

    private final Serializer serializer;

    @Inject
    public SharedPreferencesFloodlightDataStorageStrategy(@FloodlightPreferences
                                                          SharedPreferences preferences, Serializer serializer) {

        this.rxSharedPreferences = RxSharedPreferences.create(preferences);
        this.serializer = serializer;
    }

    /**
     * Unlike the write methods this is not deferred: the stored set is read when readAll is
     * called, and the sorted list reflects that snapshot.
     */
    @Override
    public Observable<List<FloodlightDevice>> readAll() {

        // sorted by status first, then by name
        return getObservableDevices().toSortedList((first, second) -> {
            // Negative when first's status ordinal is lower: for ordinals 0 and 2 the result is
            // -2, so first sorts ahead; equal statuses fall back to name order.
            int statusDifference = first.status.ordinal() - second.status.ordinal();
            return statusDifference == 0 ? first.name.compareTo(second.name) : statusDifference;
        });
    }

    @Override
    public Observable<FloodlightDevice> create(FloodlightDevice objectToCreate) {

        // Creation takes the same path as an overwrite, so creating an id that is already stored
        // replaces the existing entry.
        return createOrUpdate(objectToCreate);
    }

    @Override
    public Observable<FloodlightDevice> update(FloodlightDevice objectToUpdate) {

        // Only devices already stored are written: query emits nothing when no stored id matches
        // toolUniqueId, so flatMap has nothing to write and the observable completes empty.
        return Observable.defer(() -> queryAndUpdate(objectToUpdate));
    }

    @Override
    public Observable<List<FloodlightDevice>> update(List<FloodlightDevice> devicesToUpdate) {

        return Observable.empty();
    }

    @Override
    public Observable<FloodlightDevice> delete(FloodlightDevice objectToDelete) {

        return Observable.defer(() -> deleteAndReturn(objectToDelete));
    }

    private Observable<FloodlightDevice> createOrUpdate(FloodlightDevice objectToCreate) {

        return Observable.defer(() -> saveAndReturn(objectToCreate));
    }

    private Observable<FloodlightDevice> queryAndUpdate(FloodlightDevice objectToUpdate) {

        return query(objectToUpdate.toolUniqueId).flatMap(deviceInStorage -> putAndReturn(objectToUpdate, deviceInStorage));
    }

    private Observable<FloodlightDevice> saveAndReturn(FloodlightDevice objectToSave) {

        putDeviceToPreferences(objectToSave);

        return Observable.just(objectToSave);
    }

    private Observable<FloodlightDevice> putAndReturn(FloodlightDevice deviceToUpdate, FloodlightDevice deviceInStorage) {

        putDeviceToPreferences(deviceToUpdate);

        return Observable.just(deviceToUpdate);
    }

    private Observable<FloodlightDevice> deleteAndReturn(FloodlightDevice objectToSave) {

        deleteDeviceFromPreferences(objectToSave);

        return Observable.just(objectToSave);
    }

    public Observable<List<FloodlightDevice>> query(List<String> toolIdsToQuery) {

        // Emits one list, empty when no stored id is in toolIdsToQuery; the order follows the
        // stored set's iteration, not readAll's sort.
        return getObservableDevices().filter(floodlightDevice -> toolIdsToQuery.contains(floodlightDevice.id)).toList();
    }

    @Override
    public Observable<FloodlightDevice> query(String toolUniqueId) {

        // Emits at most the first stored device whose id matches, then completes; with no match it
        // completes without emitting.
        return getObservableDevices().takeFirst(floodlightDevice -> toolUniqueId.equals(floodlightDevice.id));
    }

    private Observable<FloodlightDevice> getObservableDevices() {

        // Expands the stored string set into one emission per serialized device, deserialized in
        // the set's iteration order.
        return getObservableSetString().flatMap(Observable::from)
                  .map(serializedDevice -> deserialize(serializedDevice));
    }

    @SuppressWarnings("unchecked")
    private Observable<Set<String>> getObservableSetString() {

        // The preference is read here, at call time, and the cast is needed because
        // getPreferenceSetString returns a raw Preference.
        return Observable.just((Set<String>) getPreferenceSetString().get());
    }

    private Preference getPreferenceSetString() {
        return rxSharedPreferences.getStringSet(PREFERENCE_KEY);
    }

    private FloodlightDevice deserialize(String device) {

        return serializer.deserialize(device, FloodlightDevice.class);
    }

    @SuppressWarnings("unchecked")
    private void putDeviceToPreferences(FloodlightDevice objectToCreate) {

        // Removes every stored device with the same id first, so the set keeps one entry per id;
        // an empty match list makes deleteDevicesFromPreferences return without writing.
        getObservableDevices().filter(existingDevice -> existingDevice.id.equals(objectToCreate.id))
                              .toList()
                              .forEach(this::deleteDevicesFromPreferences);

        // Serializes a device rebuilt through the builder from objectToCreate, not objectToCreate
        // itself.
        FloodlightDevice newDevice = FloodlightDevice.builder().setFrom(objectToCreate).build();

        String serializedDevice = serializer.serialize(newDevice);

        // Read again after the deletion above, so the removed entry is not written back.
        Preference preference = getPreferenceSetString();
        // The set is copied before adding, because Android requires that the set returned by a
        // string-set preference not be modified in place; the new set is then written back whole.
        Set<String> stringSet = new HashSet<>((Collection<String>) preference.get());
        stringSet.add(serializedDevice);
        preference.set(stringSet);
    }

    private void deleteDeviceFromPreferences(FloodlightDevice deviceToDelete) {

        deleteDevicesFromPreferences(Collections.singleton(deviceToDelete));
    }

    private void deleteDevicesFromPreferences(Collection<FloodlightDevice> deviceToDelete) {
        // Returning early avoids rewriting the whole set when there is nothing to remove.
        if (deviceToDelete.isEmpty()) return;

        // Blocks to load every stored device; removeAll then drops those equal, by
        // FloodlightDevice.equals, to one in the collection.
        List<FloodlightDevice> allDevices = getObservableDevices().toList().toBlocking().single();

        allDevices.removeAll(deviceToDelete);

        // Every remaining device is re-serialized and the set is replaced in one write, so kept
        // entries are rewritten from their deserialized form.
        Set<String> stringSet = new HashSet<>(allDevices.size());
        for (FloodlightDevice remainingDevice : allDevices) {

            stringSet.add(serializer.serialize(remainingDevice));
        }

        getPreferenceSetString().set(stringSet);
    }
}
