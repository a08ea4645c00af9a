/*
 * Creates BatteryOptimizationPreferenceProvider objects from a Context supplier: get fetches a
 * Context and passes it to newInstance, which calls the constructor.
 */
package com.ellavio.blitzerde.feature.battery;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BatteryOptimizationPreferenceProvider_Factory implements Factory<BatteryOptimizationPreferenceProvider> {
  private final Provider<Context> contextProvider;

  private BatteryOptimizationPreferenceProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BatteryOptimizationPreferenceProvider get() {
    // Calls new on every invocation, so two get calls return two distinct objects even if the
    // supplier hands back the same Context.
    return newInstance(contextProvider.get());
  }

  public static BatteryOptimizationPreferenceProvider_Factory create(
      Provider<Context> contextProvider) {
    return new BatteryOptimizationPreferenceProvider_Factory(contextProvider);
  }

  public static BatteryOptimizationPreferenceProvider newInstance(Context context) {
    return new BatteryOptimizationPreferenceProvider(context);
  }
}
