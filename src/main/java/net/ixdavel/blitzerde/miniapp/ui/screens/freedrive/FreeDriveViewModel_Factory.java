/*
 * Supplies Dagger with FreeDriveViewModel instances, built from five providers: BlitzerdeSdk,
 * BlackModeHandler, BlitzerdeClient, an Android Context and MiniAppSplashHandler. The constructor
 * and create only store the providers, so nothing is resolved until get runs. get then resolves
 * each provider once and passes the values to newInstance, which is the only place the view model
 * constructor is called.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.freedrive;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.blackmode.BlackModeHandler;
import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.blitzerde.miniapp.MiniAppSplashHandler;

public final class FreeDriveViewModel_Factory implements Factory<FreeDriveViewModel> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<BlackModeHandler> blackModeHandlerProvider;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MiniAppSplashHandler> miniAppSplashHandlerProvider;

  public FreeDriveViewModel_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider, Provider<Context> contextProvider,
      Provider<MiniAppSplashHandler> miniAppSplashHandlerProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.blackModeHandlerProvider = blackModeHandlerProvider;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
    this.contextProvider = contextProvider;
    this.miniAppSplashHandlerProvider = miniAppSplashHandlerProvider;
  }

  @Override
  public FreeDriveViewModel get() {
    // The five providers are resolved left to right, so if one throws, the later ones are never
    // asked and no view model is built. Each call returns a new instance.
    return newInstance(blitzerdeSdkProvider.get(), blackModeHandlerProvider.get(), blitzerdeClientProvider.get(), contextProvider.get(), miniAppSplashHandlerProvider.get());
  }

  public static FreeDriveViewModel_Factory create(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider, Provider<Context> contextProvider,
      Provider<MiniAppSplashHandler> miniAppSplashHandlerProvider) {
    return new FreeDriveViewModel_Factory(blitzerdeSdkProvider, blackModeHandlerProvider, blitzerdeClientProvider, contextProvider, miniAppSplashHandlerProvider);
  }

  /**
   * Static, so a caller that already holds resolved dependencies can build the view model without
   * wrapping them in providers. The argument order must match the FreeDriveViewModel constructor.
   */
  public static FreeDriveViewModel newInstance(BlitzerdeSdk blitzerdeSdk,
      BlackModeHandler blackModeHandler, BlitzerdeClient blitzerdeClient, Context context,
      MiniAppSplashHandler miniAppSplashHandler) {
    return new FreeDriveViewModel(blitzerdeSdk, blackModeHandler, blitzerdeClient, context, miniAppSplashHandler);
  }
}
