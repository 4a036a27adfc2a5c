/*
 * Stores all floodlight groups as one string set under the key "groups" in the injected
 * SharedPreferences, with one serialized FloodlightGroup per entry. Reads turn that set into an
 * Observable of deserialized groups. Every write reads the whole set, changes it in memory and
 * writes a new set back. Create and update share a deferred put that first drops stored groups
 * with the same id and then adds the new serialization; delete drops groups equal to the given
 * one. The public static methods let the adapter classes in this package reach the private logic.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group;


import android.content.SharedPreferences;

import de.veldalin.bosch.toolbox2.boschdevice.internal.di.identifier.FloodlightGroupPreferences;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.Serializer;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

public class SharedPreferencesFloodlightGroupDataStorageStrategy implements FloodlightGroupDataStorageStrategy {

    /**
     * Serializer to serialize and deserialize group objects
     */
    private final Serializer serializer;

    /**
     * A wrapper for SharedPreferences to provide reactive features
     */
    private final RxSharedPreferences rxSharedPreferences;

    /**
     * key for preference
     */
    private final static String PREFERENCE_KEY = "groups";


    @Inject
    public SharedPreferencesFloodlightGroupDataStorageStrategy(@FloodlightGroupPreferences SharedPreferences preferences,
                                                               final Serializer serializer) {
        this.rxSharedPreferences = RxSharedPreferences.create(preferences);
        this.serializer = serializer;
    }

    @Override
    public Observable<List<FloodlightGroup>> readAll() {
        // The set is read when readAll is called, since Observable.just takes its value at once,
        // so a later subscription sees that snapshot; the single emitted list follows the set's
        // iteration order.
        return getObservableGroups().toList();
    }

    @Override
    public Observable<FloodlightGroup> create(FloodlightGroup model) {
        // Shares the put path with update, so creating a group whose id is already stored replaces
        // that entry.
        return createOrUpdate(model);
    }

    @Override
    public Observable<FloodlightGroup> delete(FloodlightGroup model) {
        // Nothing is removed until subscription; the Observable then emits the model it was given,
        // whether or not it was stored.
        return Observable.defer(new DeferredGroupAction(this, model, 0));
    }

    @Override
    public Observable<FloodlightGroup> query(String groupId) {
        // single turns zero matches into NoSuchElementException, which resumeIfNoSuchElement maps
        // to an empty result. If two stored groups share the id, single fails with a different
        // exception, which is passed on.
        return getObservableGroups()
                .filter(group -> matchesId(groupId, group))
                .single()
                .onErrorResumeNext(SharedPreferencesFloodlightGroupDataStorageStrategy::resumeIfNoSuchElement);
    }

    @Override
    public Observable<FloodlightGroup> update(FloodlightGroup model) {
        return createOrUpdate(model);
    }

    @Override
    public Observable<List<FloodlightGroup>> update(List<FloodlightGroup> models) {
        return Observable.empty();
    }

    // Static entry points used by the callback classes.

    public static void deleteGroups(SharedPreferencesFloodlightGroupDataStorageStrategy strategy, List list) {
        strategy.deleteGroupsFromPreferences(list);
    }

    public static FloodlightGroup deserializeGroup(SharedPreferencesFloodlightGroupDataStorageStrategy strategy,
                                                   String serializedGroup) {
        return strategy.parseGroup(serializedGroup);
    }

    public static Observable deleteGroupAndReturn(SharedPreferencesFloodlightGroupDataStorageStrategy strategy,
                                                  FloodlightGroup group) {
        return strategy.deleteAndReturnGroup(group);
    }

    public static Observable putGroupAndReturn(SharedPreferencesFloodlightGroupDataStorageStrategy strategy,
                                               FloodlightGroup group) {
        return strategy.putAndReturnGroup(group);
    }

    public static Boolean matchesId(String groupId, FloodlightGroup group) {
        return hasId(groupId, group);
    }

    public static Observable resumeIfNoSuchElement(Throwable throwable) {
        return handleMissingGroup(throwable);
    }

    public static Boolean matchesGroupId(FloodlightGroup group, FloodlightGroup other) {
        return hasSameId(group, other);
    }

    private void deleteGroupFromPreferences(FloodlightGroup item) {
        // Routes a single delete through the bulk path, including its full read and rewrite of the
        // set.
        Collection<FloodlightGroup> singletonCollection = Collections.singleton(item);
        deleteGroupsFromPreferences(singletonCollection);
    }

    private void deleteGroupsFromPreferences(Collection<FloodlightGroup> items) {
        // Empty input returns before preferences are read or written.
        if (items.isEmpty()) {
            return;
        }
        List<FloodlightGroup> groups = getObservableGroups().toList().toBlocking().single();
        // removeAll matches with equals on the deserialized groups, not by id. For stored A and B,
        // deleting A leaves [B], and the set is rewritten as {serialize(B)}.
        groups.removeAll(items);

        // A new set is built rather than editing the one read from preferences, because a set
        // returned by getStringSet must not be modified.
        Set<String> newGroups = new HashSet<>(groups.size());

        for (FloodlightGroup tdd : groups) {
            newGroups.add(serializer.serialize(tdd));
        }

        // Replaces the whole stored set; if every group was removed, an empty set is written.
        getPreferenceSetString().set(newGroups);
    }

    private void putGroupToPreferences(FloodlightGroup group) {
        // remove stored groups with the same id before storing the new one
        getObservableGroups().filter(other -> matchesGroupId(group, other)).toList().forEach(new GroupDeleteAction(this));

        Preference preference = getPreferenceSetString();
        String serialized = serializer.serialize(group);
        // Read again after the deletion above so the removal is kept, then copied because the
        // returned set must not be modified.
        Set<String> sharedPrefsGroups = new HashSet<>((Collection<String>) preference.get());
        sharedPrefsGroups.add(serialized);
        preference.set(sharedPrefsGroups);
    }

    private Observable<FloodlightGroup> getObservableGroups() {
        // The one emitted set is split into its strings, and each string is deserialized through
        // GroupCallbackAdapter.
        return getObservableSetString()
                .flatMap(Observable::from)
                .map(new GroupCallbackAdapter(this));
    }

    private Observable<Set<String>> getObservableSetString() {
        return Observable.just((Set<String>) getPreferenceSetString().get());
    }

    private Preference getPreferenceSetString() {
        return rxSharedPreferences.getStringSet(PREFERENCE_KEY);
    }

    private Observable<FloodlightGroup> createOrUpdate(FloodlightGroup group) {
        return Observable.defer(new DeferredGroupAction(this, group, 1));
    }

    private Observable<FloodlightGroup> putAndReturnGroup(final FloodlightGroup group) {
        putGroupToPreferences(group);
        return Observable.just(group);
    }

    private Observable<FloodlightGroup> deleteAndReturnGroup(final FloodlightGroup group) {
        deleteGroupFromPreferences(group);
        return Observable.just(group);
    }

    private FloodlightGroup parseGroup(String serializedGroup) {
        return serializer.deserialize(serializedGroup, FloodlightGroup.class);
    }

    private static Boolean hasSameId(FloodlightGroup group, FloodlightGroup other) {
        // Calls equals on the stored group's id, so a stored group with a null id throws.
        return other.getId().equals(group.getId());
    }

    private static Boolean hasId(String groupId, FloodlightGroup group) {
        // A null groupId throws here rather than matching nothing.
        return groupId.equals(group.getId());
    }

    private static Observable<FloodlightGroup> handleMissingGroup(Throwable throwable) {
        // Only NoSuchElementException, the no-match case of single, becomes an empty Observable;
        // every other error is re-emitted.
        if (!(throwable instanceof NoSuchElementException)) {
            return Observable.error(throwable);
        }

        return Observable.empty();
    }

}
