/*
 * Creates a WarningViewModel from the BlitzerdeSdk and a BlackModeHandler. create stores one
 * provider per dependency, get resolves both on each call, and newInstance invokes the constructor
 * with them.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.warning;

import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class WarningViewModel_Factory implements Factory<WarningViewModel> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<BlackModeHandler> blackModeHandlerProvider;

  private WarningViewModel_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.blackModeHandlerProvider = blackModeHandlerProvider;
  }

  @Override
  public WarningViewModel get() {
    // Nothing is cached here: two get calls produce two view models. They share dependencies only
    // if the providers return the same objects.
    return newInstance(blitzerdeSdkProvider.get(), blackModeHandlerProvider.get());
  }

  public static WarningViewModel_Factory create(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider) {
    return new WarningViewModel_Factory(blitzerdeSdkProvider, blackModeHandlerProvider);
  }

  public static WarningViewModel newInstance(BlitzerdeSdk blitzerdeSdk,
      BlackModeHandler blackModeHandler) {
    return new WarningViewModel(blitzerdeSdk, blackModeHandler);
  }
}
