/*
 * Fills a MiniAppPreferenceFragment's QueryParamProvider and FeatureActivationHandler fields.
 * injectMembers resolves both from the stored providers when it is called and assigns them through
 * static setters, so the fragment gets the values current at injection time. The setters are
 * public and static, so either field can also be set without an injector instance.
 */
package net.ixdavel.blitzerde.preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.ixdavel.blitzerde.activity.webview.QueryParamProvider;
import net.ixdavel.blitzerde.preferences.system.FeatureActivationHandler;

public final class MiniAppPreferenceFragment_MembersInjector implements MembersInjector<MiniAppPreferenceFragment> {
  private final Provider<QueryParamProvider> queryParamProvider;

  private final Provider<FeatureActivationHandler> featureActivationHandlerProvider;

  public MiniAppPreferenceFragment_MembersInjector(Provider<QueryParamProvider> queryParamProvider,
      Provider<FeatureActivationHandler> featureActivationHandlerProvider) {
    this.queryParamProvider = queryParamProvider;
    this.featureActivationHandlerProvider = featureActivationHandlerProvider;
  }

  public static MembersInjector<MiniAppPreferenceFragment> create(
      Provider<QueryParamProvider> queryParamProvider,
      Provider<FeatureActivationHandler> featureActivationHandlerProvider) {
    return new MiniAppPreferenceFragment_MembersInjector(queryParamProvider, featureActivationHandlerProvider);
  }

  @Override
  public void injectMembers(MiniAppPreferenceFragment instance) {
    // Query parameters are set before the feature activation handler; if the second provider
    // throws, only the first field has been updated.
    injectQueryParamProvider(instance, queryParamProvider.get());
    injectFeatureActivationHandler(instance, featureActivationHandlerProvider.get());
  }

  public static void injectQueryParamProvider(MiniAppPreferenceFragment instance,
      QueryParamProvider queryParamProvider) {
    // No null check; whatever the caller passes is stored.
    instance.queryParamProvider = queryParamProvider;
  }

  public static void injectFeatureActivationHandler(MiniAppPreferenceFragment instance,
      FeatureActivationHandler featureActivationHandler) {
    instance.featureActivationHandler = featureActivationHandler;
  }
}
