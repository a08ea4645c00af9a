/*
 * Supplies AndroidAutoBackgroundTracker objects from the no-argument constructor, a new one on
 * every get call, while create always returns one shared factory.
 */
package com.ellavio.blitzerde.androidauto.core;

import dagger.internal.Factory;

public final class AndroidAutoBackgroundTracker_Factory implements Factory<AndroidAutoBackgroundTracker> {
  @Override
  public AndroidAutoBackgroundTracker get() {
    return newInstance();
  }

  public static AndroidAutoBackgroundTracker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AndroidAutoBackgroundTracker newInstance() {
    return new AndroidAutoBackgroundTracker();
  }

  /**
   * The JVM initializes this holder class once, on first use from create, and does so
   * thread-safely.
   */
  private static final class InstanceHolder {
    static final AndroidAutoBackgroundTracker_Factory INSTANCE = new AndroidAutoBackgroundTracker_Factory();
  }
}
