/*
 * Builds a SessionFileLogger directly through its constructor, passing a ContextProvider and the
 * BlitzerdeSdk fetched from injected providers. Since get() calls new each time, every call
 * creates a separate logger, so any sharing must come from a scope applied around this factory.
 */
package com.ellavio.blitzerde.shared.feature.filelogging;

import com.ellavio.blitzerde.shared.ContextProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class SessionFileLogger_Factory implements Factory<SessionFileLogger> {
  private final Provider<ContextProvider> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  public SessionFileLogger_Factory(Provider<ContextProvider> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  /**
   * ContextProvider is resolved first, then the SDK, and both are asked for again on every call.
   */
  @Override
  public SessionFileLogger get() {
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get());
  }

  public static SessionFileLogger_Factory create(Provider<ContextProvider> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new SessionFileLogger_Factory(contextProvider, blitzerdeSdkProvider);
  }

  /**
   * Lets callers construct a logger from existing dependencies without going through providers.
   */
  public static SessionFileLogger newInstance(ContextProvider contextProvider,
      BlitzerdeSdk blitzerdeSdk) {
    return new SessionFileLogger(contextProvider, blitzerdeSdk);
  }
}
