/*
 * Fills the three injected fields of an AutoStartPreferenceFragment: an Android Handler, a
 * QueryParamProvider and a FeatureActivationHandler. injectMembers resolves each one from its
 * stored provider at call time and writes it through the matching static setter. The fragment
 * therefore receives whatever the providers return at that moment, not values captured when the
 * injector was created. Calling injectMembers again overwrites all three fields with new lookups.
 */
package net.ixdavel.blitzerde.preferences;

import android.os.Handler;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.ixdavel.blitzerde.activity.webview.QueryParamProvider;
import net.ixdavel.blitzerde.preferences.system.FeatureActivationHandler;

public final class AutoStartPreferenceFragment_MembersInjector implements MembersInjector<AutoStartPreferenceFragment> {
  private final Provider<Handler> handlerProvider;

  private final Provider<QueryParamProvider> queryParamProvider;

  private final Provider<FeatureActivationHandler> featureActivationHandlerProvider;

  public AutoStartPreferenceFragment_MembersInjector(Provider<Handler> handlerProvider,
      Provider<QueryParamProvider> queryParamProvider,
      Provider<FeatureActivationHandler> featureActivationHandlerProvider) {
    this.handlerProvider = handlerProvider;
    this.queryParamProvider = queryParamProvider;
    this.featureActivationHandlerProvider = featureActivationHandlerProvider;
  }

  public static MembersInjector<AutoStartPreferenceFragment> create(
      Provider<Handler> handlerProvider, Provider<QueryParamProvider> queryParamProvider,
      Provider<FeatureActivationHandler> featureActivationHandlerProvider) {
    return new AutoStartPreferenceFragment_MembersInjector(handlerProvider, queryParamProvider, featureActivationHandlerProvider);
  }

  @Override
  public void injectMembers(AutoStartPreferenceFragment instance) {
    // Assignment runs handler, then query parameters, then feature activation; an exception from a
    // later provider leaves the earlier fields already set.
    injectHandler(instance, handlerProvider.get());
    injectQueryParamProvider(instance, queryParamProvider.get());
    injectFeatureActivationHandler(instance, featureActivationHandlerProvider.get());
  }

  public static void injectHandler(AutoStartPreferenceFragment instance, Handler handler) {
    // Plain field write with no null check, so a null passed by the caller is stored as is.
    instance.handler = handler;
  }

  public static void injectQueryParamProvider(AutoStartPreferenceFragment instance,
      QueryParamProvider queryParamProvider) {
    instance.queryParamProvider = queryParamProvider;
  }

  public static void injectFeatureActivationHandler(AutoStartPreferenceFragment instance,
      FeatureActivationHandler featureActivationHandler) {
    instance.featureActivationHandler = featureActivationHandler;
  }
}
