/*
 * Builds a BackgroundLock from a Context held behind a provider; get() resolves the Context and
 * passes it to newInstance, which calls the constructor directly.
 */
package net.ixdavel.blitzerde.core.common;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BackgroundLock_Factory implements Factory<BackgroundLock> {
  private final Provider<Context> contextProvider;

  public BackgroundLock_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BackgroundLock get() {
    // Each call builds a new BackgroundLock; no instance is kept.
    return newInstance(contextProvider.get());
  }

  public static BackgroundLock_Factory create(Provider<Context> contextProvider) {
    return new BackgroundLock_Factory(contextProvider);
  }

  public static BackgroundLock newInstance(Context context) {
    return new BackgroundLock(context);
  }
}
