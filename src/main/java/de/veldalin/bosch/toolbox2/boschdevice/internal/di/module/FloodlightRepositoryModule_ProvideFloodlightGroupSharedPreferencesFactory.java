/*
 * Provides the SharedPreferences that hold floodlight groups. get asks contextProvider for a
 * Context, casts it, and passes it with the module to the static provider method, which calls the
 * module and rejects null. The factory caches nothing itself, so each get call goes back to the
 * module and the context provider.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import javax.inject.Provider;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

public final class FloodlightRepositoryModule_ProvideFloodlightGroupSharedPreferencesFactory implements Provider {
  private final FloodlightRepositoryModule module;
  /**
   * A raw Provider whose result get casts to Context, so it must supply a Context or the cast
   * throws ClassCastException.
   */
  private final Provider contextProvider;

  private FloodlightRepositoryModule_ProvideFloodlightGroupSharedPreferencesFactory(FloodlightRepositoryModule module, Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static FloodlightRepositoryModule_ProvideFloodlightGroupSharedPreferencesFactory create(FloodlightRepositoryModule module, Provider contextProvider) {
    return new FloodlightRepositoryModule_ProvideFloodlightGroupSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideFloodlightGroupSharedPreferences(FloodlightRepositoryModule instance, Context context) {
    // Throws instead of returning null if the module yields no preferences.
    return Preconditions.checkNotNullFromProvides(instance.provideFloodlightGroupSharedPreferences(context));
  }

  @Override
  public SharedPreferences get() {
    return provideFloodlightGroupSharedPreferences(module, (Context) contextProvider.get());
  }
}
