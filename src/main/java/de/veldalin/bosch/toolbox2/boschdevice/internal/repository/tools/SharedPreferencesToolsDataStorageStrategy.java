/*
 * Stores tool devices as JSON strings in one string-set entry of a SharedPreferences file, and
 * offers create, update, delete, query and read-all as RxJava observables. Reads go through
 * getObservableDevices, which takes a snapshot of the stored set, parses each string with
 * parseDevice and emits the devices one by one. Lookups match on toolUniqueId, or on id when
 * toolUniqueId is empty. A write first finds stored entries with the same identity and deletes
 * them, then adds the new serialized string. A read-write lock orders these read-modify-write
 * steps on the shared set.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools;


import android.content.SharedPreferences;
import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.internal.di.identifier.ToolsPreferences;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.Serializer;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ChargerDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

public class SharedPreferencesToolsDataStorageStrategy implements ToolsDataStorageStrategy {

    /**
     * The string set under this single key holds one serialized JSON device per element.
     */
    private static final String PREFERENCE_KEY = "devices";

    private final Serializer serializer;
    private final RxSharedPreferences rxSharedPreferences;

    /**
     * The write lock covers each read-modify-write of the string set, and the read lock is taken
     * while the preference handle is obtained; a ReentrantReadWriteLock lets the holder of the
     * write lock also take the read lock, which the nested getPreferenceSetString calls depend on.
     */
    private final ReadWriteLock lock;
    private final Lock writeLock;
    private final Lock readLock;

    @Inject
    public SharedPreferencesToolsDataStorageStrategy(@ToolsPreferences SharedPreferences sharedPreferences, Serializer serializer) {
        // The wrapper lets the string set be read and written through a Preference handle.
        this.rxSharedPreferences = RxSharedPreferences.create(sharedPreferences);
        this.serializer = serializer;

        lock = new ReentrantReadWriteLock();
        writeLock = lock.writeLock();
        readLock = lock.readLock();
    }

    /**
     * Create works as an upsert: any stored device with the same identity is deleted before the
     * new one is added, and all of this runs only when the result is subscribed.
     */
    @Override public Observable<ToolDevice> create(final ToolDevice device) {
        return createOrUpdate(device);
    }


    /**
     * Writes only if a stored device is found for the device's toolUniqueId, or its id when that is
     * empty; otherwise nothing is stored and the result completes without emitting.
     */
    @Override public Observable<ToolDevice> update(final ToolDevice device) {
        // Deferring moves the lookup and the write to subscription time, so nothing is stored if
        // the result is never subscribed.
        return Observable.defer(new Func0<Observable<ToolDevice>>() {
            @Override public Observable<ToolDevice> call() {
                return updateAfterQuery(device);
            }
        }).serialize();
    }

    @Override public Observable<List<ToolDevice>> update(List<ToolDevice> deviceList) {
        return Observable.empty();
    }

    @Override public Observable<ToolDevice> delete(final ToolDevice device) {
        // The removal runs on subscription, and afterwards the given device is emitted whether or
        // not a matching stored entry existed.
        return Observable.defer(new Func0<Observable<ToolDevice>>() {
            @Override public Observable<ToolDevice> call() {
                deleteDeviceFromPreferences(device);
                return Observable.just(device).serialize();
            }
        });
    }

    @Override public Observable<ToolDevice> query(final String key) {
        // Emits at most one device, the first parsed entry whose toolUniqueId (or id when that is
        // empty) equals key, then completes; with no match it completes without emitting. The set
        // is read when query is called, and with several matches the one emitted depends on the
        // set's iteration order.
        return getObservableDevices().takeFirst(new Func1<ToolDevice, Boolean>() {
            @Override public Boolean call(ToolDevice toolDevice) {
                return isQueryMatch(key, toolDevice);
            }
        }).serialize();
    }

    @Override public Observable<List<ToolDevice>> readAll() {
        // Collects every stored device into a single list, which is empty when nothing is stored;
        // the set is read when readAll is called.
        return getObservableDevices().toList().serialize();
    }

    private Observable<ToolDevice> updateAfterQuery(final ToolDevice device) {
        // Example: toolUniqueId "" and id "a1" give key "a1"; a non-empty toolUniqueId is used
        // whatever the id is.
        String key = !TextUtils.isEmpty(device.toolUniqueId) ? device.toolUniqueId : device.id;
        return query(key).flatMap(new Func1<ToolDevice, Observable<ToolDevice>>() {
            @Override public Observable<ToolDevice> call(ToolDevice foundDevice) {
                return updateDeviceLazily(device, foundDevice);
            }
        });
    }

    private Observable<ToolDevice> updateDeviceLazily(ToolDevice device, ToolDevice foundDevice) {
        // The stored match only confirms that the device exists; the given device replaces it
        putDeviceToPreferences(device);
        return Observable.just(device);
    }

    private Observable<ToolDevice> createOrUpdate(final ToolDevice device) {
        return Observable.defer(new Func0<Observable<ToolDevice>>() {
            @Override
            public Observable<ToolDevice> call() {
                return putAndReturnDevice(device);
            }
        });
    }

    /**
     * Writes synchronously inside the deferred call, then emits the stored device once.
     */
    private Observable<ToolDevice> putAndReturnDevice(ToolDevice device) {
        putDeviceToPreferences(device);
        return Observable.just(device).serialize();
    }

    private Observable<Set<String>> getObservableSetString() {
        // Observable.just receives a value that has already been read, so the set is captured when
        // this method runs, not when the result is subscribed.
        return Observable.just(getPreferenceSetString().get());
    }

    private Preference<Set<String>> getPreferenceSetString() {
        // Only obtaining the handle happens under the read lock; the later get or set runs after
        // it is released, unless the caller already holds the write lock.
        try {
            readLock.lock();
            return rxSharedPreferences.getStringSet(PREFERENCE_KEY);
        } finally {
            readLock.unlock();
        }
    }

    private Observable<ToolDevice> getObservableDevices() {
        return getObservableSetString()
                .flatMap(new Func1<Set<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Set<String> stringStrings) {
                        // Each stored string becomes one emission; an empty set yields no devices.
                        return Observable.from(stringStrings);
                    }
                })
                .map(new Func1<String, ToolDevice>() {
                    @Override public ToolDevice call(String json) {
                        return parseDevice(json);
                    }
                });
    }

    private ToolDevice parseDevice(String json) {
        // Charger JSON may hold mSlotsStates as an object that wraps an mValues array, and this is
        // rewritten to the bare array before deserializing, in both mChargerStatusState and
        // mCachedChargerStatusState. Example:
        // {"mChargerStatusState":{"mSlotsStates":{"mValues":[s1,s2]}}} becomes
        // {"mChargerStatusState":{"mSlotsStates":[s1,s2]}}.
        if (ChargerDevice.isChargerDevice(json)) {
            try {
                // Stays empty unless at least one of the two objects was rewritten, and in that
                // case the original JSON is used at the end.
                String fixedJson = "";
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("mChargerStatusState")) {
                    JSONObject chargerStateObj = jsonObject.getJSONObject("mChargerStatusState");
                    if (chargerStateObj.has("mSlotsStates")) {
                        Object chargerSlotsStateString = chargerStateObj.get("mSlotsStates");
                        // Values that are already arrays skip the rewrite.
                        if (chargerSlotsStateString instanceof JSONObject) {
                            JSONObject chargerSlotsStateObj = (JSONObject) chargerSlotsStateString;
                            JSONArray chargerSlotsStateArray = chargerSlotsStateObj.getJSONArray("mValues");
                            chargerStateObj.remove("mSlotsStates");
                            chargerStateObj.put("mSlotsStates", chargerSlotsStateArray);
                            // The whole document is serialized, so if the cached state is
                            // rewritten later, this string is replaced by one that holds both
                            // changes.
                            fixedJson = jsonObject.toString();
                        }
                    }
                }
                if (jsonObject.has("mCachedChargerStatusState")) {
                    JSONObject chargerStateObj = jsonObject.getJSONObject("mCachedChargerStatusState");
                    if (chargerStateObj.has("mSlotsStates")) {
                        Object chargerSlotsStateString = chargerStateObj.get("mSlotsStates");
                        if (chargerSlotsStateString instanceof JSONObject) {
                            JSONObject chargerSlotsStateObj = (JSONObject) chargerSlotsStateString;
                            JSONArray chargerSlotsStateArray = chargerSlotsStateObj.getJSONArray("mValues");
                            chargerStateObj.remove("mSlotsStates");
                            chargerStateObj.put("mSlotsStates", chargerSlotsStateArray);
                            fixedJson = jsonObject.toString();
                        }
                    }
                }
                if (!TextUtils.isEmpty(fixedJson)) {
                    return serializer.deserialize(fixedJson, ChargerDevice.class);
                } else {
                    return serializer.deserialize(json, ChargerDevice.class);
                }
            }
            catch (JSONException e) {
                return serializer.deserialize(json, ChargerDevice.class);
            }
        } else {
            // Entries that are not chargers are deserialized as plain ToolDevice with no
            // rewriting.
            return serializer.deserialize(json, ToolDevice.class);
        }
    }

    private void putDeviceToPreferences(final ToolDevice device) {
        // The lookup pipeline is synchronous, so forEach finishes deleting same-identity entries
        // before the new string is added below; when nothing matches, the empty list makes the
        // delete return at once.
        getObservableDevices()
                .filter(new Func1<ToolDevice, Boolean>() {
                    @Override
                    public Boolean call(ToolDevice storedDevice) {
                        return haveSameIdentity(device, storedDevice);
                    }
                })
                .toList()
                .forEach(new Action1<List<ToolDevice>>() {
                    @Override
                    public void call(List<ToolDevice> list) {
                        deleteDevicesFromPreferences(list);
                    }
                });
        String jsonDevice = serializer.serialize(device);
        putPreferenceString(jsonDevice);
    }

    private void putPreferenceString(String jsonDevice) {
        try {
            writeLock.lock();
            Preference<Set<String>> preference = getPreferenceSetString();
            // The set is copied before adding because the set returned by SharedPreferences must
            // not be modified in place; identical JSON strings collapse into one element.
            Set<String> set = new HashSet<>(preference.get());
            set.add(jsonDevice);
            preference.set(set);
        } finally {
            writeLock.unlock();
        }
    }

    private void deleteDeviceFromPreferences(ToolDevice device) {
        deleteDevicesFromPreferences(Collections.singleton(device));
    }

    private void deleteDevicesFromPreferences(Collection<ToolDevice> deviceList) {
        // With nothing to remove, the lock and the rewrite of the whole set are skipped.
        if (deviceList.isEmpty()) {
            return;
        }
        try {
            writeLock.lock();
            // Blocks on the synchronous read to get every stored device as a list while the write
            // lock is held.
            List<ToolDevice> devices = getObservableDevices().toList().toBlocking().single();
            // removeAll uses ToolDevice equality to decide which entries to drop.
            devices.removeAll(deviceList);
            Set<String> newSet = new HashSet<>(devices.size());
            // Every remaining device is serialized again, so kept entries are stored in the
            // serializer's current output, not as their original strings.
            for (ToolDevice device : devices) {
                newSet.add(serializer.serialize(device));
            }
            Preference<Set<String>> preference = getPreferenceSetString();
            preference.set(newSet);
        } finally {
            writeLock.unlock();
        }
    }

    private Boolean isQueryMatch(String key, ToolDevice toolDevice) {
        // A null key throws here, because equals is called on it.
        String uniqueIdentifier = !TextUtils.isEmpty(toolDevice.toolUniqueId) ? toolDevice.toolUniqueId : toolDevice.id;
        return key.equals(uniqueIdentifier);
    }

    /**
     * Example: an existing device (toolUniqueId "u1", id "a1") and a new one (toolUniqueId "", id
     * "a1") fall back to comparing ids and match; if the new toolUniqueId is "u2", the unique ids
     * are compared and they do not match, even though the ids are equal.
     */
    public static Boolean haveSameIdentity(final ToolDevice device, final ToolDevice existingTool) {
        // When both ids assigned, compare toolUniqueId
        if (!TextUtils.isEmpty(existingTool.toolUniqueId) && !TextUtils.isEmpty(device.toolUniqueId)) {
            return existingTool.toolUniqueId.equals(device.toolUniqueId);
        }
        // Otherwise compare by id
        else {
            return existingTool.id.equals(device.id);
        }
    }

}
