/*
 * Provides the ToolModesLibraryRepository interface by passing a ToolModesLibraryRepositoryImpl
 * from an upstream provider to ToolsAppModule.provideToolModesLibraryRepository. get does the
 * fetch and the cast, and the static helper calls the module and rejects a null return. The
 * factory itself holds only the module and that one provider and caches nothing.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary.ToolModesLibraryRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary.ToolModesLibraryRepositoryImpl;

public final class ToolsAppModule_ProvideToolModesLibraryRepositoryFactory implements Provider {
  private final ToolsAppModule module;

  private final Provider toolModesLibraryRepositoryProvider;

  private ToolsAppModule_ProvideToolModesLibraryRepositoryFactory(ToolsAppModule module,
      Provider toolModesLibraryRepositoryProvider) {
    this.module = module;

    this.toolModesLibraryRepositoryProvider = toolModesLibraryRepositoryProvider;
  }

  public static ToolsAppModule_ProvideToolModesLibraryRepositoryFactory create(
      ToolsAppModule module, Provider toolModesLibraryRepositoryProvider) {
    return new ToolsAppModule_ProvideToolModesLibraryRepositoryFactory(module,
        toolModesLibraryRepositoryProvider);
  }

  public static ToolModesLibraryRepository provideToolModesLibraryRepository(
      ToolsAppModule instance, ToolModesLibraryRepositoryImpl toolModesLibraryRepositoryImpl) {

    ToolModesLibraryRepository toolModesLibraryRepository =
        instance.provideToolModesLibraryRepository(toolModesLibraryRepositoryImpl);
    // A null return from the module surfaces here as NullPointerException instead of later, at the
    // point of use.
    Preconditions.checkNotNullFromProvides(toolModesLibraryRepository);
    return toolModesLibraryRepository;
  }

  @Override
  public ToolModesLibraryRepository get() {

    // The cast to ToolModesLibraryRepositoryImpl is unchecked at compile time because the field is
    // a raw Provider. A mis-wired provider fails here at runtime.
    return provideToolModesLibraryRepository(module,
        (ToolModesLibraryRepositoryImpl) toolModesLibraryRepositoryProvider.get());
  }
}
