/*
 * Provides the SharedPreferences for the tool list. get obtains a Context from contextProvider,
 * casts it, and passes it with the module to the static method, which calls the module and rejects
 * null. The factory stores only its constructor arguments, so each get call reaches the module
 * anew.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import javax.inject.Provider;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

public final class ToolsRepositoryModule_ProvideToolsSharedPreferencesFactory implements Provider {
  private final ToolsRepositoryModule module;
  /**
   * Raw Provider whose result is cast to Context in get, so it must yield a Context.
   */
  private final Provider contextProvider;

  private ToolsRepositoryModule_ProvideToolsSharedPreferencesFactory(ToolsRepositoryModule module, Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ToolsRepositoryModule_ProvideToolsSharedPreferencesFactory create(ToolsRepositoryModule module, Provider contextProvider) {
    return new ToolsRepositoryModule_ProvideToolsSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideToolsSharedPreferences(ToolsRepositoryModule instance, Context context) {
    // Throws rather than returning null if the module gives back no preferences.
    return Preconditions.checkNotNullFromProvides(instance.provideToolsSharedPreferences(context));
  }

  @Override
  public SharedPreferences get() {
    return provideToolsSharedPreferences(module, (Context) contextProvider.get());
  }
}
