/*
 * Dagger factory for the info repository. create hands out one shared factory, made when
 * InstanceHolder is first loaded. Every get() constructs a new repository.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info;

import dagger.internal.Factory;

public final class ToolInfoRepositoryImpl_Factory implements Factory {
  @Override
  public ToolInfoRepositoryImpl get() {
    return newInstance();
  }

  public static ToolInfoRepositoryImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ToolInfoRepositoryImpl newInstance() {
    return new ToolInfoRepositoryImpl();
  }

  public static final class InstanceHolder {
    static final ToolInfoRepositoryImpl_Factory INSTANCE = new ToolInfoRepositoryImpl_Factory();

    private InstanceHolder() {}
  }
}
