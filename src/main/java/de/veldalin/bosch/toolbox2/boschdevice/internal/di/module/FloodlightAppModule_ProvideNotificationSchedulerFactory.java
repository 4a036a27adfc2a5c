/*
 * Provides the NotificationScheduler binding by handing a NotificationSchedulerImpl from an
 * injected provider to FloodlightAppModule.provideNotificationScheduler. get() fetches, casts and
 * delegates on every call. The static method accepts the implementation directly. Both throw
 * NullPointerException if the module returns null.
 */
package de.veldalin.bosch.toolbox2.boschdevice.internal.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;


import de.veldalin.bosch.toolbox2.boschdevice.internal.NotificationScheduler;
import de.veldalin.bosch.toolbox2.boschdevice.internal.NotificationSchedulerImpl;

public final class FloodlightAppModule_ProvideNotificationSchedulerFactory implements Provider {
  private final FloodlightAppModule module;

  /**
   * Raw Provider that must yield a NotificationSchedulerImpl; get() casts to that type and throws
   * ClassCastException otherwise.
   */
  private final Provider notificationSchedulerProvider;

  private FloodlightAppModule_ProvideNotificationSchedulerFactory(
      FloodlightAppModule module,
      Provider notificationSchedulerProvider) {
    this.module = module;
    this.notificationSchedulerProvider = notificationSchedulerProvider;
  }

  public static FloodlightAppModule_ProvideNotificationSchedulerFactory create(
      FloodlightAppModule module,
      Provider notificationSchedulerProvider) {
    return new FloodlightAppModule_ProvideNotificationSchedulerFactory(
        module,
        notificationSchedulerProvider);
  }

  /**
   * No scheduler is kept here, so every call goes through the provider and the module again.
   */
  @Override
  public NotificationScheduler get() {
    NotificationScheduler result =
        module.provideNotificationScheduler(
            (NotificationSchedulerImpl) notificationSchedulerProvider.get());
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }

  public static NotificationScheduler provideNotificationScheduler(
      FloodlightAppModule instance,
      NotificationSchedulerImpl notificationScheduler) {
    NotificationScheduler result = instance.provideNotificationScheduler(notificationScheduler);
    Preconditions.checkNotNullFromProvides(result);
    return result;
  }
}
