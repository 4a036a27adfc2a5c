/*
 * Provides a Serializer by taking a GsonSerializer from serializerProvider and passing it through
 * AppModule.provideSerializer, which returns the same object under the Serializer interface. The
 * static provideSerializer adds a null check that throws NullPointerException.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.GsonSerializer;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.Serializer;

public final class AppModule_ProvideSerializerFactory
    implements Provider {
  private final AppModule module;

  private final Provider serializerProvider;

  private AppModule_ProvideSerializerFactory(
      AppModule module, Provider serializerProvider) {
    this.module = module;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public Serializer get() {
    // A GsonSerializer is requested from serializerProvider on every get. This factory keeps no
    // instance, so reuse depends on that provider.
    return provideSerializer(module, (GsonSerializer) serializerProvider.get());
  }

  public static AppModule_ProvideSerializerFactory create(AppModule module,
      Provider serializerProvider) {
    return new AppModule_ProvideSerializerFactory(module, serializerProvider);
  }

  public static Serializer provideSerializer(AppModule instance, GsonSerializer serializer) {
    Serializer provided = instance.provideSerializer(serializer);
    Preconditions.checkNotNullFromProvides(provided);
    return provided;
  }
}
