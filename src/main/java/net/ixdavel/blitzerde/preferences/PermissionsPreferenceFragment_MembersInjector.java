/*
 * Fills three injected fields of a PermissionsPreferenceFragment: a FeatureActivationHandler, a
 * list of battery-optimization configurations and a QueryParamProvider. injectMembers resolves
 * each stored provider at call time and writes the value through a static setter, in that order.
 * The list is handed over as the very object the provider returned. The fragment therefore holds
 * the same List reference as its source. The static setters can also be called on their own by
 * code that already holds the values.
 */
package net.ixdavel.blitzerde.preferences;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import net.ixdavel.blitzerde.activity.webview.QueryParamProvider;
import net.ixdavel.blitzerde.battery.OptimizationConfigurationFactory;
import net.ixdavel.blitzerde.preferences.system.FeatureActivationHandler;

public final class PermissionsPreferenceFragment_MembersInjector implements MembersInjector<PermissionsPreferenceFragment> {
  private final Provider<FeatureActivationHandler> featureActivationHandlerProvider;

  /**
   * Supplies the whole list in one get() call, not one element per call; an empty list is stored
   * like any other.
   */
  private final Provider<List<OptimizationConfigurationFactory.Configuration>> batteryOptimizationConfigurationsProvider;

  private final Provider<QueryParamProvider> queryParamProvider;

  public PermissionsPreferenceFragment_MembersInjector(
      Provider<FeatureActivationHandler> featureActivationHandlerProvider,
      Provider<List<OptimizationConfigurationFactory.Configuration>> batteryOptimizationConfigurationsProvider,
      Provider<QueryParamProvider> queryParamProvider) {
    this.featureActivationHandlerProvider = featureActivationHandlerProvider;
    this.batteryOptimizationConfigurationsProvider = batteryOptimizationConfigurationsProvider;
    this.queryParamProvider = queryParamProvider;
  }

  public static MembersInjector<PermissionsPreferenceFragment> create(
      Provider<FeatureActivationHandler> featureActivationHandlerProvider,
      Provider<List<OptimizationConfigurationFactory.Configuration>> batteryOptimizationConfigurationsProvider,
      Provider<QueryParamProvider> queryParamProvider) {
    return new PermissionsPreferenceFragment_MembersInjector(featureActivationHandlerProvider, batteryOptimizationConfigurationsProvider, queryParamProvider);
  }

  @Override
  public void injectMembers(PermissionsPreferenceFragment instance) {
    injectFeatureActivationHandler(instance, featureActivationHandlerProvider.get());
    // Runs after the feature activation handler is set and before the query parameters; a provider
    // failure here leaves the first field set and the third untouched.
    injectBatteryOptimizationConfigurations(instance, batteryOptimizationConfigurationsProvider.get());
    injectQueryParamProvider(instance, queryParamProvider.get());
  }

  public static void injectFeatureActivationHandler(PermissionsPreferenceFragment instance,
      FeatureActivationHandler featureActivationHandler) {
    instance.featureActivationHandler = featureActivationHandler;
  }

  public static void injectBatteryOptimizationConfigurations(
      PermissionsPreferenceFragment instance,
      List<OptimizationConfigurationFactory.Configuration> batteryOptimizationConfigurations) {
    // Stores the reference itself without copying, so the fragment sees exactly the list the
    // provider returned.
    instance.batteryOptimizationConfigurations = batteryOptimizationConfigurations;
  }

  public static void injectQueryParamProvider(PermissionsPreferenceFragment instance,
      QueryParamProvider queryParamProvider) {
    instance.queryParamProvider = queryParamProvider;
  }
}
