/*
 * Sets a GeneralPreferenceFragment's locale provider and feature activation handler fields from
 * two providers stored at construction. On each call, injectMembers reads each provider once, in
 * that order, and passes the values through the static setters, which other code can also call to
 * set one field alone.
 */
package com.ellavio.blitzerde.preferences;

import com.ellavio.blitzerde.preferences.system.FeatureActivationHandler;
import com.ellavio.blitzerde.shared.localization.LocaleProvider;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class GeneralPreferenceFragment_MembersInjector implements MembersInjector<GeneralPreferenceFragment> {
  // Named without the Provider suffix, but it holds a Provider<LocaleProvider>, not a
  // LocaleProvider; its get() yields the value stored in the fragment.
  private final Provider<LocaleProvider> localeProvider;

  private final Provider<FeatureActivationHandler> featureActivationHandlerProvider;

  private GeneralPreferenceFragment_MembersInjector(Provider<LocaleProvider> localeProvider,
      Provider<FeatureActivationHandler> featureActivationHandlerProvider) {
    this.localeProvider = localeProvider;
    this.featureActivationHandlerProvider = featureActivationHandlerProvider;
  }

  @Override
  public void injectMembers(GeneralPreferenceFragment instance) {
    // With a null instance, localeProvider.get() still runs before the setter throws
    // NullPointerException.
    injectLocaleProvider(instance, localeProvider.get());
    injectFeatureActivationHandler(instance, featureActivationHandlerProvider.get());
  }

  public static MembersInjector<GeneralPreferenceFragment> create(
      Provider<LocaleProvider> localeProvider,
      Provider<FeatureActivationHandler> featureActivationHandlerProvider) {
    return new GeneralPreferenceFragment_MembersInjector(localeProvider, featureActivationHandlerProvider);
  }

  public static void injectLocaleProvider(GeneralPreferenceFragment instance,
      LocaleProvider localeProvider) {
    instance.localeProvider = localeProvider;
  }

  public static void injectFeatureActivationHandler(GeneralPreferenceFragment instance,
      FeatureActivationHandler featureActivationHandler) {
    instance.featureActivationHandler = featureActivationHandler;
  }
}
