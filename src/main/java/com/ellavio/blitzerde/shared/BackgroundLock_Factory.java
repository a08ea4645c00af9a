/*
 * Supplies BackgroundLock instances for Dagger through one shared factory held in a lazily loaded
 * holder class; every get call constructs a new, dependency-free lock.
 */
package com.ellavio.blitzerde.shared;

import dagger.internal.Factory;

public final class BackgroundLock_Factory implements Factory<BackgroundLock> {
  @Override
  public BackgroundLock get() {
    return newInstance();
  }

  public static BackgroundLock_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BackgroundLock newInstance() {
    return new BackgroundLock();
  }

  private static final class InstanceHolder {
    private static final BackgroundLock_Factory INSTANCE = new BackgroundLock_Factory();
  }
}
