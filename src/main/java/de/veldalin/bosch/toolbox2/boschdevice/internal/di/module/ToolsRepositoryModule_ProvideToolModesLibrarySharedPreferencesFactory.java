/*
 * Supplies the SharedPreferences used for the tool modes library by handing an Android Context
 * from the injected provider to the module's provideToolModesLibrarySharedPreferences method. Each
 * get call fetches the Context again and reruns the module method. Calling the static method
 * directly skips the provider.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.Context;
import android.content.SharedPreferences;


public final class ToolsRepositoryModule_ProvideToolModesLibrarySharedPreferencesFactory implements Provider {
  private final ToolsRepositoryModule module;
  /**
   * Must yield an android Context, since get casts its value before use.
   */
  private final Provider contextProvider;

  private ToolsRepositoryModule_ProvideToolModesLibrarySharedPreferencesFactory(ToolsRepositoryModule module, Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ToolsRepositoryModule_ProvideToolModesLibrarySharedPreferencesFactory create(ToolsRepositoryModule module, Provider contextProvider) {
    return new ToolsRepositoryModule_ProvideToolModesLibrarySharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideToolModesLibrarySharedPreferences(ToolsRepositoryModule instance, Context context) {
    SharedPreferences proxyResult = instance.provideToolModesLibrarySharedPreferences(context);
    // The module may not return null; a null result throws NullPointerException here.
    Preconditions.checkNotNullFromProvides(proxyResult);
    return proxyResult;
  }

  @Override
  public SharedPreferences get() {
    return provideToolModesLibrarySharedPreferences(module, (Context) contextProvider.get());
  }
}
