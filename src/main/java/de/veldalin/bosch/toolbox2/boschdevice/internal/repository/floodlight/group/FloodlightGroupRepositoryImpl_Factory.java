/*
 * Dagger Factory for the group repository: create hands out one shared factory, while get and
 * newInstance each build a new repository, which pulls its storage strategy from the app component
 * at that moment.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.group;

import dagger.internal.Factory;

public final class FloodlightGroupRepositoryImpl_Factory implements Factory {
  @Override
  public FloodlightGroupRepositoryImpl get() {
    return newInstance();
  }

  public static FloodlightGroupRepositoryImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FloodlightGroupRepositoryImpl newInstance() {
    return new FloodlightGroupRepositoryImpl();
  }

  /**
   * The nested holder lets the JVM create the shared factory the first time create touches this
   * class.
   */
  public static final class InstanceHolder {
    static final FloodlightGroupRepositoryImpl_Factory INSTANCE = new FloodlightGroupRepositoryImpl_Factory();

    private InstanceHolder() {
    }
  }
}
