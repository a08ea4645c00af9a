/*
 * Creates SplitScreenTracker objects that have no dependencies. Each get call returns a new
 * tracker, so this factory by itself never shares a tracker between callers.
 */
package com.ellavio.blitzerde.androidauto.core;

import dagger.internal.Factory;

public final class SplitScreenTracker_Factory implements Factory<SplitScreenTracker> {
  @Override
  public SplitScreenTracker get() {
    return newInstance();
  }

  public static SplitScreenTracker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SplitScreenTracker newInstance() {
    return new SplitScreenTracker();
  }

  private static final class InstanceHolder {
    static final SplitScreenTracker_Factory INSTANCE = new SplitScreenTracker_Factory();
  }
}
