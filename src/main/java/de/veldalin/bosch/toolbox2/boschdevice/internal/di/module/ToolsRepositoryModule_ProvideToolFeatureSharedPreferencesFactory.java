/*
 * Provides the SharedPreferences for tool features. get takes a Context from contextProvider and
 * passes it with the stored module to the static method, which calls the module and throws if the
 * result is null. The factory holds no cached value, so the module is asked again on every get.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import javax.inject.Provider;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

public final class ToolsRepositoryModule_ProvideToolFeatureSharedPreferencesFactory implements Provider {
  private final ToolsRepositoryModule module;
  /**
   * Raw Provider cast to Context in get, so whatever it supplies must be a Context.
   */
  private final Provider contextProvider;

  private ToolsRepositoryModule_ProvideToolFeatureSharedPreferencesFactory(ToolsRepositoryModule module, Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ToolsRepositoryModule_ProvideToolFeatureSharedPreferencesFactory create(ToolsRepositoryModule module, Provider contextProvider) {
    return new ToolsRepositoryModule_ProvideToolFeatureSharedPreferencesFactory(module, contextProvider);
  }

  /**
   * Throws rather than returning null if the module supplies no preferences.
   */
  public static SharedPreferences provideToolFeatureSharedPreferences(ToolsRepositoryModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideToolFeatureSharedPreferences(context));
  }

  @Override
  public SharedPreferences get() {
    return provideToolFeatureSharedPreferences(module, (Context) contextProvider.get());
  }
}
