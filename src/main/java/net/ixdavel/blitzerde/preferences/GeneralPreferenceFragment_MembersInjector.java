/*
 * Fills three injected fields of a GeneralPreferenceFragment: a LocaleProvider, a
 * QueryParamProvider and a FeatureActivationHandler. The injector holds one provider per field.
 * injectMembers resolves all three at call time and writes them through static setters, which code
 * holding ready values can call on their own. Nothing is cached between calls, so a second
 * injectMembers call replaces every field with new lookups.
 */
package net.ixdavel.blitzerde.preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.ixdavel.blitzerde.activity.webview.QueryParamProvider;
import net.ixdavel.blitzerde.preferences.system.FeatureActivationHandler;
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider;

public final class GeneralPreferenceFragment_MembersInjector implements MembersInjector<GeneralPreferenceFragment> {
  private final Provider<LocaleProvider> localeProvider;

  private final Provider<QueryParamProvider> queryParamProvider;

  private final Provider<FeatureActivationHandler> featureActivationHandlerProvider;

  public GeneralPreferenceFragment_MembersInjector(Provider<LocaleProvider> localeProvider,
      Provider<QueryParamProvider> queryParamProvider,
      Provider<FeatureActivationHandler> featureActivationHandlerProvider) {
    this.localeProvider = localeProvider;
    this.queryParamProvider = queryParamProvider;
    this.featureActivationHandlerProvider = featureActivationHandlerProvider;
  }

  public static MembersInjector<GeneralPreferenceFragment> create(
      Provider<LocaleProvider> localeProvider, Provider<QueryParamProvider> queryParamProvider,
      Provider<FeatureActivationHandler> featureActivationHandlerProvider) {
    return new GeneralPreferenceFragment_MembersInjector(localeProvider, queryParamProvider, featureActivationHandlerProvider);
  }

  @Override
  public void injectMembers(GeneralPreferenceFragment instance) {
    // Fields are set locale first, then query parameters, then feature activation; if a provider
    // throws, the earlier fields stay assigned and the later ones keep their old values.
    injectLocaleProvider(instance, localeProvider.get());
    injectQueryParamProvider(instance, queryParamProvider.get());
    injectFeatureActivationHandler(instance, featureActivationHandlerProvider.get());
  }

  public static void injectLocaleProvider(GeneralPreferenceFragment instance,
      LocaleProvider localeProvider) {
    // The direct assignment needs the fragment field to be non-private and visible in this
    // package.
    instance.localeProvider = localeProvider;
  }

  public static void injectQueryParamProvider(GeneralPreferenceFragment instance,
      QueryParamProvider queryParamProvider) {
    instance.queryParamProvider = queryParamProvider;
  }

  public static void injectFeatureActivationHandler(GeneralPreferenceFragment instance,
      FeatureActivationHandler featureActivationHandler) {
    instance.featureActivationHandler = featureActivationHandler;
  }
}
