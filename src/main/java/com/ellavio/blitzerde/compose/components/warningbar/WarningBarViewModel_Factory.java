/*
 * Builds WarningBarViewModel for Dagger. Each get call pulls a BlitzerdeSdk from the stored
 * provider and passes it to newInstance, so every call returns a new view model.
 */
package com.ellavio.blitzerde.compose.components.warningbar;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class WarningBarViewModel_Factory implements Factory<WarningBarViewModel> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  public WarningBarViewModel_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public WarningBarViewModel get() {
    // The provider is asked here, at call time, rather than in the constructor, so the SDK binding
    // is resolved only when a view model is actually requested.
    return newInstance(blitzerdeSdkProvider.get());
  }

  public static WarningBarViewModel_Factory create(Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new WarningBarViewModel_Factory(blitzerdeSdkProvider);
  }

  public static WarningBarViewModel newInstance(BlitzerdeSdk blitzerdeSdk) {
    return new WarningBarViewModel(blitzerdeSdk);
  }
}
