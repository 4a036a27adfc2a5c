/*
 * Provides the SharedPreferences for individual floodlights. get fetches a Context from
 * contextProvider and passes it with the module to the static method, which calls the module and
 * rejects a null result. The factory keeps no state beyond its two constructor arguments, so every
 * get call is a fresh call into the module.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import javax.inject.Provider;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

public final class FloodlightRepositoryModule_ProvideFloodlightSharedPreferencesFactory implements Provider {
  private final FloodlightRepositoryModule module;
  /**
   * Untyped Provider; get casts what it returns to Context, so binding any other type fails at the
   * cast.
   */
  private final Provider contextProvider;

  private FloodlightRepositoryModule_ProvideFloodlightSharedPreferencesFactory(FloodlightRepositoryModule module, Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static FloodlightRepositoryModule_ProvideFloodlightSharedPreferencesFactory create(FloodlightRepositoryModule module, Provider contextProvider) {
    return new FloodlightRepositoryModule_ProvideFloodlightSharedPreferencesFactory(module, contextProvider);
  }

  /**
   * Throws instead of handing back null when the module returns no preferences.
   */
  public static SharedPreferences provideFloodlightSharedPreferences(FloodlightRepositoryModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideFloodlightSharedPreferences(context));
  }

  @Override
  public SharedPreferences get() {
    return provideFloodlightSharedPreferences(module, (Context) contextProvider.get());
  }
}
