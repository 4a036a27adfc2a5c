/*
 * Provides the SharedPreferences for tool info. get pulls a Context from contextProvider and
 * passes it with the module to the static method, which calls the module and refuses null. Nothing
 * is cached in this factory, so each get call repeats the module call.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import javax.inject.Provider;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

public final class ToolsRepositoryModule_ProvideToolInfoSharedPreferencesFactory implements Provider {
  private final ToolsRepositoryModule module;
  /**
   * Untyped Provider; get casts its result to Context, so a wrong binding fails there.
   */
  private final Provider contextProvider;

  private ToolsRepositoryModule_ProvideToolInfoSharedPreferencesFactory(ToolsRepositoryModule module, Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ToolsRepositoryModule_ProvideToolInfoSharedPreferencesFactory create(ToolsRepositoryModule module, Provider contextProvider) {
    return new ToolsRepositoryModule_ProvideToolInfoSharedPreferencesFactory(module, contextProvider);
  }

  /**
   * Usable without a factory instance by callers that already have the module and a Context.
   */
  public static SharedPreferences provideToolInfoSharedPreferences(ToolsRepositoryModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideToolInfoSharedPreferences(context));
  }

  @Override
  public SharedPreferences get() {
    return provideToolInfoSharedPreferences(module, (Context) contextProvider.get());
  }
}
