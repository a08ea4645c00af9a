/*
 * Builds NotificationSettingsViewModel objects for Dagger from a MapCacheHandler. The factory
 * holds its provider and resolves it anew on every get(), then hands the result to newInstance().
 */
package com.ellavio.blitzerde.androidauto.screen.settings;

import com.ellavio.blitzerde.shared.map.map.cache.MapCacheHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationSettingsViewModel_Factory implements Factory<NotificationSettingsViewModel> {
  private final Provider<MapCacheHandler> mapCacheHandlerProvider;

  /**
   * Private; create() is the entry point, and the provider is stored without being called.
   */
  private NotificationSettingsViewModel_Factory(Provider<MapCacheHandler> mapCacheHandlerProvider) {
    this.mapCacheHandlerProvider = mapCacheHandlerProvider;
  }

  @Override
  public NotificationSettingsViewModel get() {
    // A new view model is built each call; the cache handler is whatever the provider returns at
    // that moment.
    return newInstance(mapCacheHandlerProvider.get());
  }

  public static NotificationSettingsViewModel_Factory create(
      Provider<MapCacheHandler> mapCacheHandlerProvider) {
    return new NotificationSettingsViewModel_Factory(mapCacheHandlerProvider);
  }

  public static NotificationSettingsViewModel newInstance(MapCacheHandler mapCacheHandler) {
    return new NotificationSettingsViewModel(mapCacheHandler);
  }
}
