/*
 * Fills the map cache handler and session file logger fields of a SupportPreferenceFragment from
 * two Dagger providers. The injector keeps the providers, and injectMembers fetches one value from
 * each and hands it to a static setter. Each setter assigns the fragment's field directly, so
 * those fields must stay visible to this package rather than private.
 */
package com.ellavio.blitzerde.preferences;

import com.ellavio.blitzerde.shared.logging.file.SessionFileLogger;
import com.ellavio.blitzerde.views.navigation.map.cache.MapCacheHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SupportPreferenceFragment_MembersInjector implements MembersInjector<SupportPreferenceFragment> {
  private final Provider<MapCacheHandler> mapCacheHandlerProvider;

  private final Provider<SessionFileLogger> sessionFileLoggerProvider;

  public SupportPreferenceFragment_MembersInjector(
      Provider<MapCacheHandler> mapCacheHandlerProvider,
      Provider<SessionFileLogger> sessionFileLoggerProvider) {
    this.mapCacheHandlerProvider = mapCacheHandlerProvider;
    this.sessionFileLoggerProvider = sessionFileLoggerProvider;
  }

  public static MembersInjector<SupportPreferenceFragment> create(
      Provider<MapCacheHandler> mapCacheHandlerProvider,
      Provider<SessionFileLogger> sessionFileLoggerProvider) {
    return new SupportPreferenceFragment_MembersInjector(mapCacheHandlerProvider, sessionFileLoggerProvider);
  }

  @Override
  public void injectMembers(SupportPreferenceFragment instance) {
    // Both providers are asked again on every call, so whether a fragment receives shared or fresh
    // objects depends on how the providers are bound.
    injectMapCacheHandler(instance, mapCacheHandlerProvider.get());
    injectSessionFileLogger(instance, sessionFileLoggerProvider.get());
  }

  public static void injectMapCacheHandler(SupportPreferenceFragment instance,
      MapCacheHandler mapCacheHandler) {
    instance.mapCacheHandler = mapCacheHandler;
  }

  public static void injectSessionFileLogger(SupportPreferenceFragment instance,
      SessionFileLogger sessionFileLogger) {
    instance.sessionFileLogger = sessionFileLogger;
  }
}
