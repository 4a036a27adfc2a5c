/*
 * Defers a single group write until subscription. call runs the strategy's delete when type is 0
 * and its put otherwise, then returns an Observable that emits the same group. The strategy passes
 * 0 from delete and 1 from createOrUpdate.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group;

import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;

import rx.functions.Func0;

public final class DeferredGroupAction implements Func0 {
  /** 0 deletes the group, any other value creates or updates it. */
  public final int type;

  public final SharedPreferencesFloodlightGroupDataStorageStrategy strategy;

  public final FloodlightGroup group;

  public DeferredGroupAction(SharedPreferencesFloodlightGroupDataStorageStrategy strategy, FloodlightGroup group, int type) {
    this.type = type;
    this.strategy = strategy;
    this.group = group;
  }

  @Override
  public final Object call() {
    // Observable.defer invokes call once per subscriber, so each subscription repeats the write.
    switch (type) {
    case 0:
      return SharedPreferencesFloodlightGroupDataStorageStrategy.deleteGroupAndReturn(strategy, group);
    default:
      return SharedPreferencesFloodlightGroupDataStorageStrategy.putGroupAndReturn(strategy, group);
    }
  }
}
