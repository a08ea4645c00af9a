/*
 * Implements Dagger's MembersInjector for ViewPreferenceFragment. It holds a provider of
 * QueryParamProvider, and when injectMembers runs it fetches one value and writes it into the
 * fragment's queryParamProvider field.
 */
package net.ixdavel.blitzerde.preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.ixdavel.blitzerde.activity.webview.QueryParamProvider;

public final class ViewPreferenceFragment_MembersInjector implements MembersInjector<ViewPreferenceFragment> {
  private final Provider<QueryParamProvider> queryParamProvider;

  public ViewPreferenceFragment_MembersInjector(Provider<QueryParamProvider> queryParamProvider) {
    this.queryParamProvider = queryParamProvider;
  }

  public static MembersInjector<ViewPreferenceFragment> create(
      Provider<QueryParamProvider> queryParamProvider) {
    return new ViewPreferenceFragment_MembersInjector(queryParamProvider);
  }

  @Override
  public void injectMembers(ViewPreferenceFragment instance) {
    // get() is called on every injection, so the fragment receives whatever the provider returns
    // at that moment.
    injectQueryParamProvider(instance, queryParamProvider.get());
  }

  public static void injectQueryParamProvider(ViewPreferenceFragment instance,
      QueryParamProvider queryParamProvider) {
    instance.queryParamProvider = queryParamProvider;
  }
}
