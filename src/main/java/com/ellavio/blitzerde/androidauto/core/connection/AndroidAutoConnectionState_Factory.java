package com.ellavio.blitzerde.androidauto.core.connection;

import com.ellavio.blitzerde.shared.BackgroundLock;
import com.ellavio.blitzerde.shared.car.AndroidAutoConnection;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds an AndroidAutoConnectionState from the background lock and the Android Auto connection.
 */
public final class AndroidAutoConnectionState_Factory implements Factory<AndroidAutoConnectionState> {
  private final Provider<BackgroundLock> backgroundLockProvider;

  private final Provider<AndroidAutoConnection> androidAutoConnectionProvider;

  public AndroidAutoConnectionState_Factory(Provider<BackgroundLock> backgroundLockProvider,
      Provider<AndroidAutoConnection> androidAutoConnectionProvider) {
    this.backgroundLockProvider = backgroundLockProvider;
    this.androidAutoConnectionProvider = androidAutoConnectionProvider;
  }

  @Override
  public AndroidAutoConnectionState get() {
    // The lock is resolved before the connection. Each call yields a distinct state object, even
    // if both providers return the same lock and connection as before.
    return newInstance(backgroundLockProvider.get(), androidAutoConnectionProvider.get());
  }

  public static AndroidAutoConnectionState_Factory create(
      Provider<BackgroundLock> backgroundLockProvider,
      Provider<AndroidAutoConnection> androidAutoConnectionProvider) {
    return new AndroidAutoConnectionState_Factory(backgroundLockProvider, androidAutoConnectionProvider);
  }

  public static AndroidAutoConnectionState newInstance(BackgroundLock backgroundLock,
      AndroidAutoConnection androidAutoConnection) {
    return new AndroidAutoConnectionState(backgroundLock, androidAutoConnection);
  }
}
