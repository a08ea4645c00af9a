/*
 * Fills RatingFragment's queryParamProvider field on a fragment that already exists, since this
 * code does not create the fragment. injectMembers fetches a QueryParamProvider from the Provider
 * each time it runs and writes it through the static injector.
 */
package com.ellavio.blitzerde.feature.rating;

import com.ellavio.blitzerde.activity.webview.QueryParamProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RatingFragment_MembersInjector implements MembersInjector<RatingFragment> {
  private final Provider<QueryParamProvider> queryParamProvider;

  public RatingFragment_MembersInjector(Provider<QueryParamProvider> queryParamProvider) {
    this.queryParamProvider = queryParamProvider;
  }

  public static MembersInjector<RatingFragment> create(
      Provider<QueryParamProvider> queryParamProvider) {
    return new RatingFragment_MembersInjector(queryParamProvider);
  }

  @Override
  public void injectMembers(RatingFragment instance) {
    injectQueryParamProvider(instance, queryParamProvider.get());
  }

  /**
   * Injects an instance of {@code QueryParamProvider} into {@link
   * com.ellavio.blitzerde.feature.rating.RatingFragment#queryParamProvider}
   */
  public static void injectQueryParamProvider(RatingFragment instance,
      QueryParamProvider queryParamProvider) {
    // This is a direct field write from another class, so the field cannot be private. Calling
    // injectMembers again overwrites the earlier value.
    instance.queryParamProvider = queryParamProvider;
  }
}
