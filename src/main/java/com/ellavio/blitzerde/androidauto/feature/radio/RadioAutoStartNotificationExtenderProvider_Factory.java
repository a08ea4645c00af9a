/*
 * Creates RadioAutoStartNotificationExtenderProvider objects, which take no dependencies. One
 * shared, stateless factory therefore serves all callers, while get still builds a new instance
 * each time.
 */
package com.ellavio.blitzerde.androidauto.feature.radio;

import dagger.internal.Factory;

public final class RadioAutoStartNotificationExtenderProvider_Factory implements Factory<RadioAutoStartNotificationExtenderProvider> {
  @Override
  public RadioAutoStartNotificationExtenderProvider get() {
    return newInstance();
  }

  public static RadioAutoStartNotificationExtenderProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RadioAutoStartNotificationExtenderProvider newInstance() {
    return new RadioAutoStartNotificationExtenderProvider();
  }

  /**
   * Lazy holder: the JVM creates INSTANCE once, thread-safely, when create first touches it.
   */
  private static final class InstanceHolder {
    static final RadioAutoStartNotificationExtenderProvider_Factory INSTANCE = new RadioAutoStartNotificationExtenderProvider_Factory();
  }
}
