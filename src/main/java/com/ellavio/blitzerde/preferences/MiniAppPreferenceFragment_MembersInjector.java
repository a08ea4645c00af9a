/*
 * Gives a MiniAppPreferenceFragment its feature activation handler. create stores one provider,
 * and each injectMembers call takes a new get() result from it and writes it into the fragment's
 * field through the static setter.
 */
package com.ellavio.blitzerde.preferences;

import com.ellavio.blitzerde.preferences.system.FeatureActivationHandler;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class MiniAppPreferenceFragment_MembersInjector implements MembersInjector<MiniAppPreferenceFragment> {
  private final Provider<FeatureActivationHandler> featureActivationHandlerProvider;

  private MiniAppPreferenceFragment_MembersInjector(
      Provider<FeatureActivationHandler> featureActivationHandlerProvider) {
    this.featureActivationHandlerProvider = featureActivationHandlerProvider;
  }

  @Override
  public void injectMembers(MiniAppPreferenceFragment instance) {
    injectFeatureActivationHandler(instance, featureActivationHandlerProvider.get());
  }

  public static MembersInjector<MiniAppPreferenceFragment> create(
      Provider<FeatureActivationHandler> featureActivationHandlerProvider) {
    return new MiniAppPreferenceFragment_MembersInjector(featureActivationHandlerProvider);
  }

  // Writes the field directly with no null check, so passing null clears whatever handler the
  // fragment held.
  public static void injectFeatureActivationHandler(MiniAppPreferenceFragment instance,
      FeatureActivationHandler featureActivationHandler) {
    instance.featureActivationHandler = featureActivationHandler;
  }
}
