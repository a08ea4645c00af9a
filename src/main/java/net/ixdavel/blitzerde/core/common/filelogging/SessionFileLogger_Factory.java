/*
 * Builds SessionFileLogger objects from a ContextProvider and the BlitzerdeSdk, each supplied
 * through a provider. get() resolves both on each call and hands them to newInstance, the one
 * place that calls the constructor, so code using the factory and direct callers of newInstance
 * build the logger the same way.
 */
package net.ixdavel.blitzerde.core.common.filelogging;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.core.common.ContextProvider;

public final class SessionFileLogger_Factory implements Factory<SessionFileLogger> {
  /**
   * Holds a provider of ContextProvider, not of a Context itself.
   */
  private final Provider<ContextProvider> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  public SessionFileLogger_Factory(
      Provider<ContextProvider> contextProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public SessionFileLogger get() {
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get());
  }

  public static SessionFileLogger_Factory create(
      Provider<ContextProvider> contextProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new SessionFileLogger_Factory(contextProvider, blitzerdeSdkProvider);
  }

  public static SessionFileLogger newInstance(
      ContextProvider contextProvider, BlitzerdeSdk blitzerdeSdk) {
    return new SessionFileLogger(contextProvider, blitzerdeSdk);
  }
}
