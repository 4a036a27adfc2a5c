/*
 * Takes the list of stored groups sharing an id with a group being put and removes them from
 * preferences; an empty list leaves preferences untouched.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group;

import java.util.List;

import rx.functions.Action1;

public final class GroupDeleteAction implements Action1 {
  public final SharedPreferencesFloodlightGroupDataStorageStrategy strategy;

  public GroupDeleteAction(SharedPreferencesFloodlightGroupDataStorageStrategy strategy) {
    this.strategy = strategy;
  }

  @Override
  public void call(Object object) {
    SharedPreferencesFloodlightGroupDataStorageStrategy.deleteGroups(strategy, (List) object);
  }
}
