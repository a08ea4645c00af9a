/*
 * Sets ViewPreferenceFragment's queryParamProvider field on a fragment that is already
 * constructed. create() wraps the Provider in an injector. injectMembers then resolves one
 * QueryParamProvider per call and passes it to the static method, which other code may also call
 * when it has a value in hand.
 */
package com.ellavio.blitzerde.preferences;

import com.ellavio.blitzerde.activity.webview.QueryParamProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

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
    injectQueryParamProvider(instance, queryParamProvider.get());
  }

  /**
   * Injects an instance of {@code QueryParamProvider} into {@link
   * com.ellavio.blitzerde.preferences.ViewPreferenceFragment#queryParamProvider}
   */
  public static void injectQueryParamProvider(ViewPreferenceFragment instance,
      QueryParamProvider queryParamProvider) {
    // The field is assigned directly, so it needs at least package access. Injecting again
    // replaces the earlier value.
    instance.queryParamProvider = queryParamProvider;
  }
}
