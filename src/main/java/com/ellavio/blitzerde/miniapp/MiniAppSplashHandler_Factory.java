/*
 * Supplies MiniAppSplashHandler objects, which take no dependencies, through one shared factory;
 * get still creates a new splash handler on each call.
 */
package com.ellavio.blitzerde.miniapp;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MiniAppSplashHandler_Factory implements Factory<MiniAppSplashHandler> {
  @Override
  public MiniAppSplashHandler get() {
    return newInstance();
  }

  public static MiniAppSplashHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MiniAppSplashHandler newInstance() {
    return new MiniAppSplashHandler();
  }

  // The JVM initializes this holder once, on the first create call, which is when the shared
  // factory is made.
  private static final class InstanceHolder {
    static final MiniAppSplashHandler_Factory INSTANCE = new MiniAppSplashHandler_Factory();
  }
}
