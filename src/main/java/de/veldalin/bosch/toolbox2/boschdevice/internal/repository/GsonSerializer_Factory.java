/*
 * Each get call builds a new GsonSerializer around the Gson drawn from the injected provider.
 * newInstance does the same for a caller that already has a Gson.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.repository;

import javax.inject.Provider;

import com.google.gson.Gson;

public final class GsonSerializer_Factory implements Provider {
  private final Provider gsonProvider;

  private GsonSerializer_Factory(Provider gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  public static GsonSerializer_Factory create(Provider gsonProvider) {
    return new GsonSerializer_Factory(gsonProvider);
  }

  public static GsonSerializer newInstance(Gson gson) {
    return new GsonSerializer(gson);
  }

  @Override
  public GsonSerializer get() {
    return newInstance((Gson) gsonProvider.get());
  }
}
