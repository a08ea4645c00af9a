/*
 * Builds DeveloperInfoViewModel instances for the dependency graph: create() stores a provider of
 * the info source, each get() pulls a value from it, and newInstance() passes that value to the
 * view model's constructor.
 */
package com.ellavio.blitzerde.activity.main;

import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeveloperInfoViewModel_Factory implements Factory<DeveloperInfoViewModel> {
  private final Provider<DeveloperInfoProvider> developerInfoProvider;

  private DeveloperInfoViewModel_Factory(Provider<DeveloperInfoProvider> developerInfoProvider) {
    this.developerInfoProvider = developerInfoProvider;
  }

  @Override
  public DeveloperInfoViewModel get() {
    // Resolves the provider again on every call, so each get() yields a new view model rather than
    // a cached one.
    return newInstance(developerInfoProvider.get());
  }

  public static DeveloperInfoViewModel_Factory create(
      Provider<DeveloperInfoProvider> developerInfoProvider) {
    return new DeveloperInfoViewModel_Factory(developerInfoProvider);
  }

  public static DeveloperInfoViewModel newInstance(DeveloperInfoProvider developerInfoProvider) {
    return new DeveloperInfoViewModel(developerInfoProvider);
  }
}
