/*
 * Supplies InAppNotificationRowViewModel objects to Dagger by reading an
 * InAppNotificationRepository from its provider and passing it to the view model constructor. Each
 * get() builds a new view model, but whether the repository is shared depends on the provider.
 */
package com.ellavio.blitzerde.feature.notification.compose;

import com.ellavio.blitzerde.feature.notification.InAppNotificationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InAppNotificationRowViewModel_Factory implements Factory<InAppNotificationRowViewModel> {
  private final Provider<InAppNotificationRepository> notificationRepositoryProvider;

  private InAppNotificationRowViewModel_Factory(
      Provider<InAppNotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public InAppNotificationRowViewModel get() {
    // The repository is resolved here at call time, not when the factory is created.
    return newInstance(notificationRepositoryProvider.get());
  }

  public static InAppNotificationRowViewModel_Factory create(
      Provider<InAppNotificationRepository> notificationRepositoryProvider) {
    return new InAppNotificationRowViewModel_Factory(notificationRepositoryProvider);
  }

  public static InAppNotificationRowViewModel newInstance(
      InAppNotificationRepository notificationRepository) {
    return new InAppNotificationRowViewModel(notificationRepository);
  }
}
