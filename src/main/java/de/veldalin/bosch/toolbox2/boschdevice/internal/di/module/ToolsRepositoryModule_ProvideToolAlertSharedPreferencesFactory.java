/*
 * Provides the SharedPreferences for tool alerts. get draws a Context from contextProvider, casts
 * it, and hands it with the module to the static method, which calls the module and throws on a
 * null result. The factory does no caching of its own, so repeated get calls each reach the module
 * again.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import javax.inject.Provider;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

public final class ToolsRepositoryModule_ProvideToolAlertSharedPreferencesFactory implements Provider {
  private final ToolsRepositoryModule module;
  /**
   * Raw Provider; its value is cast to Context inside get, so it has to yield a Context.
   */
  private final Provider contextProvider;

  private ToolsRepositoryModule_ProvideToolAlertSharedPreferencesFactory(ToolsRepositoryModule module, Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ToolsRepositoryModule_ProvideToolAlertSharedPreferencesFactory create(ToolsRepositoryModule module, Provider contextProvider) {
    return new ToolsRepositoryModule_ProvideToolAlertSharedPreferencesFactory(module, contextProvider);
  }

  /**
   * Static form of get for callers that already hold a module and a Context.
   */
  public static SharedPreferences provideToolAlertSharedPreferences(ToolsRepositoryModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideToolAlertSharedPreferences(context));
  }

  @Override
  public SharedPreferences get() {
    return provideToolAlertSharedPreferences(module, (Context) contextProvider.get());
  }
}
