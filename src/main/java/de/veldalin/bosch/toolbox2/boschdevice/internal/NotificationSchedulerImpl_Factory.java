/*
 * Dagger factory for NotificationSchedulerImpl. It keeps a provider for the context and, on each
 * get, builds a new scheduler from the context that provider returns.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import android.content.Context;

import javax.inject.Provider;

public final class NotificationSchedulerImpl_Factory implements Provider {
  private final Provider<Context> contextProvider;

  private NotificationSchedulerImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static NotificationSchedulerImpl_Factory create(Provider<Context> contextProvider) {
    return new NotificationSchedulerImpl_Factory(contextProvider);
  }

  /**
   * Builds a scheduler directly from a given context, bypassing the provider.
   */
  public static NotificationSchedulerImpl newInstance(Context context) {
    return new NotificationSchedulerImpl(context);
  }

  @Override
  public NotificationSchedulerImpl get() {
    return newInstance(contextProvider.get());
  }
}
