/*
 * Supplies AndroidAutoLifecycleTracker objects, which take no dependencies, so one shared factory
 * object serves all callers.
 */
package com.ellavio.blitzerde.androidauto.core;

import dagger.internal.Factory;

public final class AndroidAutoLifecycleTracker_Factory implements Factory<AndroidAutoLifecycleTracker> {
  @Override
  public AndroidAutoLifecycleTracker get() {
    return newInstance();
  }

  public static AndroidAutoLifecycleTracker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AndroidAutoLifecycleTracker newInstance() {
    return new AndroidAutoLifecycleTracker();
  }

  /**
   * The holder class delays creating the shared factory until create() first reads INSTANCE. Class
   * initialization makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final AndroidAutoLifecycleTracker_Factory INSTANCE = new AndroidAutoLifecycleTracker_Factory();
  }
}
