/*
 * Fills a WarningsPreferenceFragment's filterRefresher and queryParamProvider fields from two
 * providers that are kept from construction. injectMembers fetches each value and hands it to the
 * matching static setter, which writes the field directly. A caller can also use the static
 * setters with ready-made values and skip the providers.
 */
package net.ixdavel.blitzerde.preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.ixdavel.blitzerde.activity.webview.QueryParamProvider;
import net.ixdavel.blitzerde.core.common.warning.filter.FilterRefresher;

public final class WarningsPreferenceFragment_MembersInjector implements
    MembersInjector<WarningsPreferenceFragment> {
  private final Provider<FilterRefresher> filterRefresherProvider;

  private final Provider<QueryParamProvider> queryParamProvider;

  public WarningsPreferenceFragment_MembersInjector(
      Provider<FilterRefresher> filterRefresherProvider,
      Provider<QueryParamProvider> queryParamProvider) {
    this.filterRefresherProvider = filterRefresherProvider;
    this.queryParamProvider = queryParamProvider;
  }

  public static MembersInjector<WarningsPreferenceFragment> create(
      Provider<FilterRefresher> filterRefresherProvider,
      Provider<QueryParamProvider> queryParamProvider) {
    return new WarningsPreferenceFragment_MembersInjector(filterRefresherProvider, queryParamProvider);
  }

  @Override
  public void injectMembers(WarningsPreferenceFragment instance) {
    // The filter refresher is fetched and set before the query parameter provider. If this get()
    // throws, this call sets neither field.
    injectFilterRefresher(instance, filterRefresherProvider.get());
    injectQueryParamProvider(instance, queryParamProvider.get());
  }

  public static void injectFilterRefresher(WarningsPreferenceFragment instance,
      FilterRefresher filterRefresher) {
    // The field is assigned directly, so it must be visible within this package. There is no null
    // check.
    instance.filterRefresher = filterRefresher;
  }

  public static void injectQueryParamProvider(WarningsPreferenceFragment instance,
      QueryParamProvider queryParamProvider) {
    instance.queryParamProvider = queryParamProvider;
  }
}
