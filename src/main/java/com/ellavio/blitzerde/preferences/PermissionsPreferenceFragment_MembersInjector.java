/*
 * Supplies a PermissionsPreferenceFragment with a feature activation handler and a list of
 * DynamicPreference entries for battery optimization, each from its own provider. On every call,
 * injectMembers gets both values in that order and assigns them through the static setters.
 */
package com.ellavio.blitzerde.preferences;

import com.ellavio.blitzerde.preferences.system.FeatureActivationHandler;

import dagger.MembersInjector;
import dagger.internal.Provider;

import java.util.List;

@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class PermissionsPreferenceFragment_MembersInjector implements MembersInjector<PermissionsPreferenceFragment> {
  private final Provider<FeatureActivationHandler> featureActivationHandlerProvider;

  // Provides a whole List rather than single elements, and the fragment receives whatever list
  // object get() returns.
  private final Provider<List<DynamicPreference>> batteryOptimizationDynamicPreferencesProvider;

  private PermissionsPreferenceFragment_MembersInjector(
      Provider<FeatureActivationHandler> featureActivationHandlerProvider,
      Provider<List<DynamicPreference>> batteryOptimizationDynamicPreferencesProvider) {
    this.featureActivationHandlerProvider = featureActivationHandlerProvider;
    this.batteryOptimizationDynamicPreferencesProvider = batteryOptimizationDynamicPreferencesProvider;
  }

  @Override
  public void injectMembers(PermissionsPreferenceFragment instance) {
    // The handler is set first and the list second, so a failing list provider leaves the handler
    // already set on the fragment.
    injectFeatureActivationHandler(instance, featureActivationHandlerProvider.get());
    injectBatteryOptimizationDynamicPreferences(instance, batteryOptimizationDynamicPreferencesProvider.get());
  }

  public static MembersInjector<PermissionsPreferenceFragment> create(
      Provider<FeatureActivationHandler> featureActivationHandlerProvider,
      Provider<List<DynamicPreference>> batteryOptimizationDynamicPreferencesProvider) {
    return new PermissionsPreferenceFragment_MembersInjector(featureActivationHandlerProvider, batteryOptimizationDynamicPreferencesProvider);
  }

  public static void injectFeatureActivationHandler(PermissionsPreferenceFragment instance,
      FeatureActivationHandler featureActivationHandler) {
    instance.featureActivationHandler = featureActivationHandler;
  }

  public static void injectBatteryOptimizationDynamicPreferences(
      PermissionsPreferenceFragment instance,
      List<DynamicPreference> batteryOptimizationDynamicPreferences) {
    // Stores the list reference as given, with no copy, so changes made to that list elsewhere
    // show up in the fragment, and the reverse.
    instance.batteryOptimizationDynamicPreferences = batteryOptimizationDynamicPreferences;
  }
}
