/*
 * Builds a ToolsStorageHolder from five repositories: tools, alert, feature, info and modes
 * library. Each comes from its own upstream provider. get pulls one value from each provider,
 * casts it to the matching interface and passes all five to
 * ToolsAppModule.provideToolsStorageHolder through the static helper, which rejects a null result.
 * The factory caches neither the holder nor the repositories, so every get call queries all five
 * providers and the module method again.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.ToolsStorageHolder;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.feature.ToolFeatureRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.info.ToolInfoRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.modeslibrary.ToolModesLibraryRepository;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.ToolAlertRepository;

public final class ToolsAppModule_ProvideToolsStorageHolderFactory implements Provider {
  private final ToolsAppModule module;

  private final Provider toolsRepositoryProvider;

  private final Provider toolAlertRepositoryProvider;

  private final Provider toolFeatureRepositoryProvider;

  /**
   * Supplies the ToolInfoRepository argument, which is fourth in both the constructor and the
   * module call.
   */
  private final Provider infoRepositoryProvider;

  private final Provider toolModesLibraryRepositoryProvider;

  private ToolsAppModule_ProvideToolsStorageHolderFactory(ToolsAppModule module,
      Provider toolsRepositoryProvider, Provider toolAlertRepositoryProvider,
      Provider toolFeatureRepositoryProvider, Provider infoRepositoryProvider,
      Provider toolModesLibraryRepositoryProvider) {
    this.module = module;

    this.toolsRepositoryProvider = toolsRepositoryProvider;

    this.toolAlertRepositoryProvider = toolAlertRepositoryProvider;

    this.toolFeatureRepositoryProvider = toolFeatureRepositoryProvider;

    this.infoRepositoryProvider = infoRepositoryProvider;

    this.toolModesLibraryRepositoryProvider = toolModesLibraryRepositoryProvider;
  }

  /**
   * The parameters must be given in this order. Any two providers passed in swapped places would
   * each yield the wrong repository type and fail the casts in get.
   */
  public static ToolsAppModule_ProvideToolsStorageHolderFactory create(ToolsAppModule module,
      Provider toolsRepositoryProvider, Provider toolAlertRepositoryProvider,
      Provider toolFeatureRepositoryProvider, Provider infoRepositoryProvider,
      Provider toolModesLibraryRepositoryProvider) {
    return new ToolsAppModule_ProvideToolsStorageHolderFactory(module, toolsRepositoryProvider,
        toolAlertRepositoryProvider, toolFeatureRepositoryProvider, infoRepositoryProvider,
        toolModesLibraryRepositoryProvider);
  }

  /**
   * The argument order matches ToolsAppModule.provideToolsStorageHolder exactly. The five
   * parameter types are distinct interfaces, so a mismatch shows up as a compile error here, not
   * at runtime.
   */
  public static ToolsStorageHolder provideToolsStorageHolder(ToolsAppModule instance,
      ToolsRepository toolRepository, ToolAlertRepository toolAlertRepository,
      ToolFeatureRepository toolFeatureRepository, ToolInfoRepository toolInfoRepository,
      ToolModesLibraryRepository toolModesLibraryRepository) {

    ToolsStorageHolder toolsStorageHolder =
        instance.provideToolsStorageHolder(toolRepository, toolAlertRepository,
            toolFeatureRepository, toolInfoRepository, toolModesLibraryRepository);
    // Throws NullPointerException if the module returned null. The five inputs themselves are not
    // checked.
    Preconditions.checkNotNullFromProvides(toolsStorageHolder);
    return toolsStorageHolder;
  }

  @Override
  public ToolsStorageHolder get() {

    // The providers are read in declaration order: tools, alert, feature, info, modes library.
    // Each one is called exactly once per get. A provider returning the wrong type fails its cast
    // with ClassCastException before the module is reached.
    return provideToolsStorageHolder(module,
        (ToolsRepository) toolsRepositoryProvider.get(),
        (ToolAlertRepository) toolAlertRepositoryProvider.get(),
        (ToolFeatureRepository) toolFeatureRepositoryProvider.get(),
        (ToolInfoRepository) infoRepositoryProvider.get(),
        (ToolModesLibraryRepository) toolModesLibraryRepositoryProvider.get());
  }
}
