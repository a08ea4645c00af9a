/*
 * Supplies Dagger with WarningViewModel instances, built from a BlitzerdeSdk and a
 * BlackModeHandler. The stored providers are resolved only when get runs, and newInstance performs
 * the single constructor call.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.warning;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.blackmode.BlackModeHandler;

public final class WarningViewModel_Factory implements Factory<WarningViewModel> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<BlackModeHandler> blackModeHandlerProvider;

  public WarningViewModel_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.blackModeHandlerProvider = blackModeHandlerProvider;
  }

  @Override
  public WarningViewModel get() {
    // Both providers are asked on every call in constructor order, SDK first, so each get yields a
    // separate view model.
    return newInstance(blitzerdeSdkProvider.get(), blackModeHandlerProvider.get());
  }

  public static WarningViewModel_Factory create(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider) {
    return new WarningViewModel_Factory(blitzerdeSdkProvider, blackModeHandlerProvider);
  }

  /**
   * Lets code that already has both dependencies build the view model directly, without providers.
   */
  public static WarningViewModel newInstance(BlitzerdeSdk blitzerdeSdk,
      BlackModeHandler blackModeHandler) {
    return new WarningViewModel(blitzerdeSdk, blackModeHandler);
  }
}
