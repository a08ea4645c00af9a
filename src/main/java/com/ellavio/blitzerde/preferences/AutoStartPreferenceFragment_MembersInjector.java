/*
 * Sets the featureActivationHandler field of an AutoStartPreferenceFragment after the fragment has
 * been created. injectMembers reads the stored provider once per call and delegates to
 * injectFeatureActivationHandler, which assigns the field directly.
 */
package com.ellavio.blitzerde.preferences;

import com.ellavio.blitzerde.preferences.system.FeatureActivationHandler;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AutoStartPreferenceFragment_MembersInjector implements MembersInjector<AutoStartPreferenceFragment> {
  private final Provider<FeatureActivationHandler> featureActivationHandlerProvider;

  private AutoStartPreferenceFragment_MembersInjector(
      Provider<FeatureActivationHandler> featureActivationHandlerProvider) {
    this.featureActivationHandlerProvider = featureActivationHandlerProvider;
  }

  @Override
  public void injectMembers(AutoStartPreferenceFragment instance) {
    // Calling injectMembers again resolves the provider again and overwrites the field.
    injectFeatureActivationHandler(instance, featureActivationHandlerProvider.get());
  }

  public static MembersInjector<AutoStartPreferenceFragment> create(
      Provider<FeatureActivationHandler> featureActivationHandlerProvider) {
    return new AutoStartPreferenceFragment_MembersInjector(featureActivationHandlerProvider);
  }

  public static void injectFeatureActivationHandler(AutoStartPreferenceFragment instance,
      FeatureActivationHandler featureActivationHandler) {
    instance.featureActivationHandler = featureActivationHandler;
  }
}
