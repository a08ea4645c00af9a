/*
 * Supplies BatteryOptimizationNotificationHandler instances to Dagger. It reads a Context from its
 * provider on each get() call and passes it to the handler constructor, so each call yields a new
 * handler.
 */
package com.ellavio.blitzerde.feature.notification.energy;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BatteryOptimizationNotificationHandler_Factory implements Factory<BatteryOptimizationNotificationHandler> {
  private final Provider<Context> contextProvider;

  private BatteryOptimizationNotificationHandler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BatteryOptimizationNotificationHandler get() {
    return newInstance(contextProvider.get());
  }

  public static BatteryOptimizationNotificationHandler_Factory create(
      Provider<Context> contextProvider) {
    return new BatteryOptimizationNotificationHandler_Factory(contextProvider);
  }

  /**
   * Lets a caller that already holds a Context build the handler directly, without going through a
   * provider.
   */
  public static BatteryOptimizationNotificationHandler newInstance(Context context) {
    return new BatteryOptimizationNotificationHandler(context);
  }
}
