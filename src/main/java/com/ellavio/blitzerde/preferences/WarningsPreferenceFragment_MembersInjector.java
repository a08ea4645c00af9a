/*
 * Hands a WarningsPreferenceFragment its filter refresher. The single provider passed to create is
 * queried on each injectMembers call, and the static setter writes the result into the fragment's
 * field; that setter can also be called alone.
 */
package com.ellavio.blitzerde.preferences;

import com.ellavio.blitzerde.shared.warning.filter.FilterRefresher;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class WarningsPreferenceFragment_MembersInjector implements MembersInjector<WarningsPreferenceFragment> {
  private final Provider<FilterRefresher> filterRefresherProvider;

  private WarningsPreferenceFragment_MembersInjector(
      Provider<FilterRefresher> filterRefresherProvider) {
    this.filterRefresherProvider = filterRefresherProvider;
  }

  @Override
  public void injectMembers(WarningsPreferenceFragment instance) {
    // With a null instance, filterRefresherProvider.get() has already run before the setter
    // dereferences the instance and fails.
    injectFilterRefresher(instance, filterRefresherProvider.get());
  }

  public static MembersInjector<WarningsPreferenceFragment> create(
      Provider<FilterRefresher> filterRefresherProvider) {
    return new WarningsPreferenceFragment_MembersInjector(filterRefresherProvider);
  }

  public static void injectFilterRefresher(WarningsPreferenceFragment instance,
      FilterRefresher filterRefresher) {
    instance.filterRefresher = filterRefresher;
  }
}
