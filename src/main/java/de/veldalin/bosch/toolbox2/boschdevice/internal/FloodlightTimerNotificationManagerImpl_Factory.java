/*
 * Dagger factory that builds a FloodlightTimerNotificationManagerImpl through its injected
 * constructor, reading the context and the notification scheduler from their providers.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal;

import android.content.Context;

import javax.inject.Provider;

public final class FloodlightTimerNotificationManagerImpl_Factory implements Provider {
  private final Provider<Context> contextProvider;

  private final Provider<NotificationScheduler> notificationSchedulerProvider;

  private FloodlightTimerNotificationManagerImpl_Factory(
      Provider<Context> contextProvider,
      Provider<NotificationScheduler> notificationSchedulerProvider) {
    this.contextProvider = contextProvider;
    this.notificationSchedulerProvider = notificationSchedulerProvider;
  }

  public static FloodlightTimerNotificationManagerImpl_Factory create(
      Provider<Context> contextProvider,
      Provider<NotificationScheduler> notificationSchedulerProvider) {
    return new FloodlightTimerNotificationManagerImpl_Factory(contextProvider, notificationSchedulerProvider);
  }

  /**
   * Builds the manager straight from dependencies the caller already holds, without going through
   * providers.
   */
  public static FloodlightTimerNotificationManagerImpl newInstance(Context context,
      NotificationScheduler notificationScheduler) {
    return new FloodlightTimerNotificationManagerImpl(context, notificationScheduler);
  }

  @Override
  public FloodlightTimerNotificationManagerImpl get() {
    // Each call reads both providers and returns a new manager; any sharing comes only from how
    // the providers are scoped.
    return newInstance(contextProvider.get(), notificationSchedulerProvider.get());
  }
}
