/*
 * Provider for ToolModesLibraryRepositoryImpl that needs no inputs, so one shared factory instance
 * serves all callers.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary;

import javax.inject.Provider;

public final class ToolModesLibraryRepositoryImpl_Factory implements Provider {
  @Override
  public ToolModesLibraryRepositoryImpl get() {
    // Each call constructs a new repository.
    return newInstance();
  }

  public static ToolModesLibraryRepositoryImpl_Factory create() {
    // The holder's static field is initialised on first use of InstanceHolder, so the single
    // factory is created lazily.
    return InstanceHolder.INSTANCE;
  }

  public static ToolModesLibraryRepositoryImpl newInstance() {
    return new ToolModesLibraryRepositoryImpl();
  }

  public static final class InstanceHolder {
    static final ToolModesLibraryRepositoryImpl_Factory INSTANCE = new ToolModesLibraryRepositoryImpl_Factory();

    private InstanceHolder() {
    }
  }
}
