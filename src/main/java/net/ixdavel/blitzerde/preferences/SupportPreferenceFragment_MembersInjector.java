/*
 * Fills a SupportPreferenceFragment's MapCacheHandler and SessionFileLogger fields. injectMembers
 * takes one value from each stored provider when it is called and assigns it through the matching
 * static setter. The setters can also be called on their own when the values are already at hand.
 * They write the fragment fields directly, so those fields must be visible in this package.
 */
package net.ixdavel.blitzerde.preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.filelogging.SessionFileLogger;
import net.ixdavel.blitzerde.views.navigation.map.cache.MapCacheHandler;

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
    // The map cache handler is set first; an exception from the logger provider leaves it assigned
    // and the logger field unchanged.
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
