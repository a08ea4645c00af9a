/*
 * Creates a ConfirmationViewModel whose only dependency is the BlitzerdeSdk. get reads the stored
 * provider each time and hands the value to newInstance, which calls the constructor.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.confirmation;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class ConfirmationViewModel_Factory implements Factory<ConfirmationViewModel> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private ConfirmationViewModel_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public ConfirmationViewModel get() {
    // No instance is cached, so each call yields a new view model.
    return newInstance(blitzerdeSdkProvider.get());
  }

  public static ConfirmationViewModel_Factory create(Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new ConfirmationViewModel_Factory(blitzerdeSdkProvider);
  }

  public static ConfirmationViewModel newInstance(BlitzerdeSdk blitzerdeSdk) {
    return new ConfirmationViewModel(blitzerdeSdk);
  }
}
