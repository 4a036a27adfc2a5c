/*
 * Persists tool modes libraries as a set of serialized strings under one SharedPreferences key.
 * Reads take a snapshot of the stored set, deserialize each entry and stream the libraries. Create
 * and update share one write path: it deletes any stored library of the same category, then adds
 * the new one, so at most one library per category is kept. Delete rewrites the set without the
 * given library. Single create, update and delete run their writes only when the returned
 * Observable is subscribed, because each write is wrapped in defer.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary;


import android.content.SharedPreferences;

import de.veldalin.bosch.toolbox2.boschdevice.internal.di.identifier.ToolModesLibraryPreferences;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.Serializer;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolModesLibrary;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

public class SharedPreferencesToolModesLibraryDataStorageStrategy
        implements ToolModesLibraryDataStorageStrategy {

  /**
   * All libraries share this one key, and each element of the stored set is one serialized
   * library.
   */
  private static final String PREFERENCE_KEY = "modesLibrary";

  private final RxSharedPreferences rxSharedPreferences;

  private final Serializer serializer;

  @Inject
  public SharedPreferencesToolModesLibraryDataStorageStrategy(
          @ToolModesLibraryPreferences SharedPreferences sharedPreferences,
          Serializer serializer) {
    // Wraps the injected preferences so the string set can be read and written through a
    // Preference object.
    this.rxSharedPreferences = RxSharedPreferences.create(sharedPreferences);
    this.serializer = serializer;
  }

  @Override
  public Observable<ToolModesLibrary> create(ToolModesLibrary toolModesLibrary) {
    return createOrUpdate(toolModesLibrary);
  }

  @Override
  public Observable<ToolModesLibrary> delete(ToolModesLibrary toolModesLibrary) {
    // The removal runs on subscription, after which the given library is emitted.
    return Observable.defer(() -> deleteAndEmitLibrary(toolModesLibrary));
  }

  @Override
  public Observable<ToolModesLibrary> query(String toolCategory) {
    // Emits the first library whose category equals the argument and then completes; if none
    // matches it completes without emitting.
    return getObservableModesLibrary()
            .takeFirst(library -> categoryMatches(toolCategory, library));
  }

  @Override
  public Observable<List<ToolModesLibrary>> readAll() {
    // Emits a single list, which is empty when nothing is stored.
    return getObservableModesLibrary().toList();
  }

  @Override
  public Observable<ToolModesLibrary> update(ToolModesLibrary entityToUpdate) {
    return createOrUpdate(entityToUpdate);
  }

  @Override
  public Observable<List<ToolModesLibrary>> update(List<ToolModesLibrary> entityListToUpdate) {
    return Observable.empty();
  }

  private Observable<ToolModesLibrary> createOrUpdate(ToolModesLibrary toolModesLibrary) {
    return Observable.defer(() -> putAndEmitLibrary(toolModesLibrary));
  }

  private Observable<Set<String>> getObservableSetString() {
    // The stored set is read when this method is called, not on subscription, so the returned
    // Observable replays that moment's snapshot.
    return Observable.just(
            (Set<String>) getPreferenceSetString().get());
  }

  private Preference getPreferenceSetString() {
    return rxSharedPreferences.getStringSet(PREFERENCE_KEY);
  }

  private Observable<ToolModesLibrary> getObservableModesLibrary() {
    return getObservableSetString().flatMap(Observable::from).map(this::deserializeLibrary);
  }

  private Observable<ToolModesLibrary> putAndEmitLibrary(ToolModesLibrary toolModesLibrary) {
    putModesLibraryToPreferences(toolModesLibrary);
    return Observable.just(toolModesLibrary);
  }

  private Observable deleteAndEmitLibrary(ToolModesLibrary toolModesLibrary) {
    deleteModesLibraryFromPreferences(toolModesLibrary);
    return Observable.just(toolModesLibrary);
  }

  private ToolModesLibrary deserializeLibrary(String s) {
    return serializer.deserialize(s, ToolModesLibrary.class);
  }

  private static Boolean categoryMatches(String s, ToolModesLibrary toolModesLibrary) {
    // Calls equals on the category argument, so that argument must not be null.
    return s.equals(toolModesLibrary.toolCategory);
  }

  public static Boolean isSameCategory(ToolModesLibrary libraryToPut,
                                        ToolModesLibrary library) {
    return library.toolCategory.equals(libraryToPut.toolCategory);
  }

  private void deleteModesLibraryFromPreferences(ToolModesLibrary toolModesLibrary) {
    deleteModesLibraryFromPreferences(Collections.singletonList(toolModesLibrary));
  }

  private void deleteModesLibraryFromPreferences(Collection<ToolModesLibrary> toolModesLibraries) {
    if (toolModesLibraries.isEmpty()) {
      return;
    }
    // Loads all stored libraries with a blocking read; removeAll matches through
    // ToolModesLibrary.equals, so a given library is removed only if it equals its deserialized
    // copy.
    List<ToolModesLibrary> tools = getObservableModesLibrary().toList().toBlocking().single();
    tools.removeAll(toolModesLibraries);

    // The whole set is rebuilt from the remaining libraries and written back, replacing the
    // previous value.
    Set<String> serialized = new HashSet<>(tools.size());
    for (ToolModesLibrary tool : tools) {
      serialized.add(serializer.serialize(tool));
    }

    getPreferenceSetString().set(serialized);
  }

  /**
   * The stored library of the same category must be removed before the stored set is read,
   * otherwise it would be copied back in beside the new one. forEach subscribes at once, so the
   * delete runs synchronously, and an empty match list returns early. Example: storing a new
   * library for category "drill" first rewrites the set without the old "drill" entry, then adds
   * the new serialized string.
   */
  private void putModesLibraryToPreferences(ToolModesLibrary toolModesLibrary) {
    // Check if the library to put already exists and, if yes, remove it
    getObservableModesLibrary()
            .filter(library -> isSameCategory(toolModesLibrary, library))
            .toList()
            .forEach(this::deleteModesLibraryFromPreferences);

    Preference preference = getPreferenceSetString();
    // Create the serialized value to add to the preferences set:
    String value = serializer.serialize(toolModesLibrary);

    Preference keyStore = preference;
    Collection<String> storedValues = (Collection<String>) keyStore.get();
    // Copied into a new HashSet before adding, rather than changing the set returned by the
    // preference.
    Set<String> preferences = new HashSet<>(storedValues);
    // Add the new library
    preferences.add(value);

    keyStore.set(preferences);
  }
}
