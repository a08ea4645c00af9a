/*
 * Supplies the list of optimization configurations by asking a BatteryOptimizationModule for it,
 * using a Context taken from a provider. get() fetches the Context on each call and passes it to
 * the static provideConfigurations, which rejects a null result.
 */
package net.ixdavel.blitzerde.battery;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class BatteryOptimizationModule_ProvideConfigurationsFactory
    implements Factory<List<OptimizationConfigurationFactory.Configuration>> {
  private final BatteryOptimizationModule module;

  private final Provider<Context> contextProvider;

  public BatteryOptimizationModule_ProvideConfigurationsFactory(
      BatteryOptimizationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public List<OptimizationConfigurationFactory.Configuration> get() {
    // The Context is fetched and the module method runs again on every call, so no list is cached
    // here.
    return provideConfigurations(module, contextProvider.get());
  }

  public static BatteryOptimizationModule_ProvideConfigurationsFactory create(
      BatteryOptimizationModule module, Provider<Context> contextProvider) {
    return new BatteryOptimizationModule_ProvideConfigurationsFactory(module, contextProvider);
  }

  public static List<OptimizationConfigurationFactory.Configuration> provideConfigurations(
      BatteryOptimizationModule instance, Context context) {
    // checkNotNullFromProvides throws if the module returns null, so a caller of get() never
    // receives a null list.
    return Preconditions.checkNotNullFromProvides(instance.provideConfigurations(context));
  }
}
