/*
 * Supplies AndroidAutoConnection objects for Dagger; create always returns the one factory held by
 * the holder class, while get and newInstance construct a fresh connection on each call.
 */
package com.ellavio.blitzerde.shared.car;

import dagger.internal.Factory;

public final class AndroidAutoConnection_Factory implements Factory<AndroidAutoConnection> {
  @Override
  public AndroidAutoConnection get() {
    return newInstance();
  }

  public static AndroidAutoConnection_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AndroidAutoConnection newInstance() {
    return new AndroidAutoConnection();
  }

  private static final class InstanceHolder {
    private static final AndroidAutoConnection_Factory INSTANCE = new AndroidAutoConnection_Factory();
  }
}
