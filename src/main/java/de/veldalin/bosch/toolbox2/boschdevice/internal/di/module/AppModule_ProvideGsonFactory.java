/*
 * Supplies the shared Gson instance from AppModule to the injection graph. get passes the stored
 * module to the static provideGson, which calls the module and refuses a null result.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import javax.inject.Provider;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

public final class AppModule_ProvideGsonFactory implements Provider {
  private final AppModule module;

  private AppModule_ProvideGsonFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_ProvideGsonFactory create(AppModule module) {
    return new AppModule_ProvideGsonFactory(module);
  }

  /**
   * Static, so code that already holds the module can get the Gson without creating a factory.
   */
  public static Gson provideGson(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }
}
