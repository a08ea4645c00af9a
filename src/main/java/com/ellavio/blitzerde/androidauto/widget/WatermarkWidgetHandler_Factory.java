/*
 * Supplies WatermarkWidgetHandler objects for Dagger; with no dependencies, create() returns one
 * shared factory whose get() makes a new handler each time.
 */
package com.ellavio.blitzerde.androidauto.widget;

import dagger.internal.Factory;

public final class WatermarkWidgetHandler_Factory implements Factory<WatermarkWidgetHandler> {
  @Override
  public WatermarkWidgetHandler get() {
    return newInstance();
  }

  public static WatermarkWidgetHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WatermarkWidgetHandler newInstance() {
    return new WatermarkWidgetHandler();
  }

  /**
   * The JVM initializes this class, and so the single factory, on the first create() call, with no
   * explicit locking.
   */
  private static final class InstanceHolder {
    static final WatermarkWidgetHandler_Factory INSTANCE = new WatermarkWidgetHandler_Factory();
  }
}
