/*
 * Wraps AppModule.provideAssetManager as a Provider. get delegates to the static
 * provideAssetManager, which calls the module and then rejects a null result through Dagger's
 * Preconditions.checkNotNullFromProvides, which throws NullPointerException. The static method
 * lets callers that already hold a module skip the factory object.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.res.AssetManager;


public final class AppModule_ProvideAssetManagerFactory
    implements Provider {
  private final AppModule module;

  private AppModule_ProvideAssetManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AssetManager get() {
    return provideAssetManager(module);
  }

  public static AppModule_ProvideAssetManagerFactory create(AppModule module) {
    return new AppModule_ProvideAssetManagerFactory(module);
  }

  public static AssetManager provideAssetManager(AppModule instance) {
    AssetManager assetManager = instance.provideAssetManager();
    Preconditions.checkNotNullFromProvides(assetManager);
    return assetManager;
  }
}
