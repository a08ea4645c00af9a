/*
 * Builds a DeveloperScreenViewModel from a DeveloperInfoProvider supplied by Dagger. create wraps
 * the provider, get resolves it and calls newInstance, and newInstance runs the view model
 * constructor.
 */
package com.ellavio.blitzerde.activity.developer;

import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeveloperScreenViewModel_Factory implements Factory<DeveloperScreenViewModel> {
  private final Provider<DeveloperInfoProvider> developerInfoProvider;

  private DeveloperScreenViewModel_Factory(
      Provider<DeveloperInfoProvider> developerInfoProvider) {
    this.developerInfoProvider = developerInfoProvider;
  }

  @Override
  public DeveloperScreenViewModel get() {
    // The provider is resolved on every call, so each get returns a new view model.
    return newInstance(developerInfoProvider.get());
  }

  public static DeveloperScreenViewModel_Factory create(
      Provider<DeveloperInfoProvider> developerInfoProvider) {
    return new DeveloperScreenViewModel_Factory(developerInfoProvider);
  }

  public static DeveloperScreenViewModel newInstance(DeveloperInfoProvider developerInfoProvider) {
    return new DeveloperScreenViewModel(developerInfoProvider);
  }
}
