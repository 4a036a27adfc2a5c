/*
 * Maps one stored string to a FloodlightGroup through the strategy's serializer;
 * getObservableGroups applies it to every entry of the preference set, and a non-String input
 * throws ClassCastException.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group;

import rx.functions.Func1;

public final class GroupCallbackAdapter implements Func1 {
  public final SharedPreferencesFloodlightGroupDataStorageStrategy strategy;

  public GroupCallbackAdapter(SharedPreferencesFloodlightGroupDataStorageStrategy strategy) {
    this.strategy = strategy;
  }

  @Override
  public Object call(Object object) {
    return SharedPreferencesFloodlightGroupDataStorageStrategy.deserializeGroup(strategy, (String) object);
  }
}
