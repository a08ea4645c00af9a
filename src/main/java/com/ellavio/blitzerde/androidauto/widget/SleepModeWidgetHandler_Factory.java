/*
 * Supplies SleepModeWidgetHandler objects for Dagger; the handler needs no dependencies, so one
 * shared factory builds a new handler on each get().
 */
package com.ellavio.blitzerde.androidauto.widget;

import dagger.internal.Factory;

public final class SleepModeWidgetHandler_Factory implements Factory<SleepModeWidgetHandler> {
  @Override
  public SleepModeWidgetHandler get() {
    return newInstance();
  }

  public static SleepModeWidgetHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SleepModeWidgetHandler newInstance() {
    return new SleepModeWidgetHandler();
  }

  /**
   * Holder idiom: the JVM creates INSTANCE on the first create() call, and class initialization
   * makes this thread-safe without locking.
   */
  private static final class InstanceHolder {
    static final SleepModeWidgetHandler_Factory INSTANCE = new SleepModeWidgetHandler_Factory();
  }
}
