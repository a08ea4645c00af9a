/*
 * Supplies the list of DynamicPreference entries for the battery feature by asking a
 * BatteryOptimizationModule instance, feeding it a Context and a
 * BatteryOptimizationPreferenceProvider taken from two providers. The static create method builds
 * the factory, get resolves both dependencies on each call, and the static provideConfigurations
 * helper makes the module call and checks the result for null.
 */
package com.ellavio.blitzerde.feature.battery;

import android.content.Context;

import com.ellavio.blitzerde.preferences.DynamicPreference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BatteryOptimizationModule_ProvideConfigurationsFactory implements Factory<List<DynamicPreference>> {
  // Module whose provideConfigurations method builds the list; the same instance serves every get
  // call.
  private final BatteryOptimizationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BatteryOptimizationPreferenceProvider> batteryOptimizationPreferenceProvider;

  private BatteryOptimizationModule_ProvideConfigurationsFactory(BatteryOptimizationModule module,
      Provider<Context> contextProvider,
      Provider<BatteryOptimizationPreferenceProvider> batteryOptimizationPreferenceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.batteryOptimizationPreferenceProvider = batteryOptimizationPreferenceProvider;
  }

  @Override
  public List<DynamicPreference> get() {
    // Both providers are asked again on each call, and Java evaluates arguments left to right, so
    // the Context is obtained first.
    return provideConfigurations(module, contextProvider.get(), batteryOptimizationPreferenceProvider.get());
  }

  public static BatteryOptimizationModule_ProvideConfigurationsFactory create(
      BatteryOptimizationModule module, Provider<Context> contextProvider,
      Provider<BatteryOptimizationPreferenceProvider> batteryOptimizationPreferenceProvider) {
    return new BatteryOptimizationModule_ProvideConfigurationsFactory(module, contextProvider, batteryOptimizationPreferenceProvider);
  }

  public static List<DynamicPreference> provideConfigurations(BatteryOptimizationModule instance,
      Context context, BatteryOptimizationPreferenceProvider batteryOptimizationPreferenceProvider) {
    // A null list from the module makes checkNotNullFromProvides throw a NullPointerException
    // instead of handing null on to callers.
    return Preconditions.checkNotNullFromProvides(instance.provideConfigurations(context, batteryOptimizationPreferenceProvider));
  }
}
