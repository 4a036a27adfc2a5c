/*
 * Supplies the application Context from AppModule to the injection graph. get hands the stored
 * module to the static provideContext, which calls the module and checks the result for null
 * before returning it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import javax.inject.Provider;

import android.content.Context;

import dagger.internal.Preconditions;

public final class AppModule_ProvideContextFactory implements Provider {
  private final AppModule module;

  private AppModule_ProvideContextFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_ProvideContextFactory create(AppModule module) {
    return new AppModule_ProvideContextFactory(module);
  }

  public static Context provideContext(AppModule instance) {
    // Throws instead of returning null if the module yields no Context.
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }

  @Override
  public Context get() {
    return provideContext(module);
  }
}
