/*
 * Supplies MapboxLocationComponentDelegate objects, which take no dependencies: create returns one
 * shared factory, and get and newInstance build a new delegate on each call.
 */
package com.ellavio.blitzerde.androidauto.core.map.mapbox.location;

import dagger.internal.Factory;

public final class MapboxLocationComponentDelegate_Factory implements Factory<MapboxLocationComponentDelegate> {
  @Override
  public MapboxLocationComponentDelegate get() {
    return newInstance();
  }

  public static MapboxLocationComponentDelegate_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MapboxLocationComponentDelegate newInstance() {
    return new MapboxLocationComponentDelegate();
  }

  /**
   * The JVM initializes this holder class once, on its first use by create.
   */
  private static final class InstanceHolder {
    static final MapboxLocationComponentDelegate_Factory INSTANCE = new MapboxLocationComponentDelegate_Factory();
  }
}
