/*
 * Creates WarningBarViewModel objects for Dagger. The factory keeps a single provider of the
 * BlitzerdeSdk; get asks that provider for a value and passes it to newInstance, which calls the
 * view model constructor directly.
 */
package com.ellavio.blitzerde.screens.content.components.warningbar;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WarningBarViewModel_Factory implements Factory<WarningBarViewModel> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private WarningBarViewModel_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public WarningBarViewModel get() {
    // Each call builds a new view model, and the SDK it receives is whatever the provider returns
    // at that moment.
    return newInstance(blitzerdeSdkProvider.get());
  }

  public static WarningBarViewModel_Factory create(
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new WarningBarViewModel_Factory(blitzerdeSdkProvider);
  }

  public static WarningBarViewModel newInstance(BlitzerdeSdk blitzerdeSdk) {
    return new WarningBarViewModel(blitzerdeSdk);
  }
}
