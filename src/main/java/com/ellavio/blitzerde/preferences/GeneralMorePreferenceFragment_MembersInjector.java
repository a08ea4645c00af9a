/*
 * Fills a GeneralMorePreferenceFragment's map cache handler and session file logger fields from
 * two Dagger providers. create wraps the providers, and injectMembers takes one value from each
 * and hands it to the matching static setter. The setters write straight into the fragment's
 * fields, so the fragment must keep those fields non-private and in this package.
 */
package com.ellavio.blitzerde.preferences;

import com.ellavio.blitzerde.shared.logging.file.SessionFileLogger;
import com.ellavio.blitzerde.shared.map.map.cache.MapCacheHandler;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class GeneralMorePreferenceFragment_MembersInjector implements MembersInjector<GeneralMorePreferenceFragment> {
  // Held for the injector's lifetime, and get() is called again on every injectMembers call, so
  // one injector can serve many fragments.
  private final Provider<MapCacheHandler> mapCacheHandlerProvider;

  private final Provider<SessionFileLogger> sessionFileLoggerProvider;

  private GeneralMorePreferenceFragment_MembersInjector(
      Provider<MapCacheHandler> mapCacheHandlerProvider,
      Provider<SessionFileLogger> sessionFileLoggerProvider) {
    this.mapCacheHandlerProvider = mapCacheHandlerProvider;
    this.sessionFileLoggerProvider = sessionFileLoggerProvider;
  }

  @Override
  public void injectMembers(GeneralMorePreferenceFragment instance) {
    // The map cache handler is set before the logger, so if the logger provider throws, the
    // fragment keeps the handler but gets no logger.
    injectMapCacheHandler(instance, mapCacheHandlerProvider.get());
    injectSessionFileLogger(instance, sessionFileLoggerProvider.get());
  }

  public static MembersInjector<GeneralMorePreferenceFragment> create(
      Provider<MapCacheHandler> mapCacheHandlerProvider,
      Provider<SessionFileLogger> sessionFileLoggerProvider) {
    return new GeneralMorePreferenceFragment_MembersInjector(mapCacheHandlerProvider, sessionFileLoggerProvider);
  }

  public static void injectMapCacheHandler(GeneralMorePreferenceFragment instance,
      MapCacheHandler mapCacheHandler) {
    instance.mapCacheHandler = mapCacheHandler;
  }

  public static void injectSessionFileLogger(GeneralMorePreferenceFragment instance,
      SessionFileLogger sessionFileLogger) {
    instance.sessionFileLogger = sessionFileLogger;
  }
}
