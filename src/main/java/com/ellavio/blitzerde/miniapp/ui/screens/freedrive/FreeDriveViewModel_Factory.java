/*
 * Assembles a FreeDriveViewModel from five dependencies: a Context, the BlitzerdeSdk, a
 * BlackModeHandler, a BlitzerdeClient and the MiniAppSplashHandler. create captures a provider for
 * each one. get resolves all five and passes them to newInstance, which forwards them to the
 * constructor in the same order. The providers decide whether dependencies are shared between view
 * models, because this factory holds no instances itself.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.freedrive;

import android.content.Context;

import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler;
import com.ellavio.blitzerde.miniapp.MiniAppSplashHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.communication.BlitzerdeClient;

public final class FreeDriveViewModel_Factory implements Factory<FreeDriveViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<BlackModeHandler> blackModeHandlerProvider;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  /**
   * Last of the five providers, matching the last constructor parameter; get reads the providers
   * in the same order as the fields.
   */
  private final Provider<MiniAppSplashHandler> miniAppSplashHandlerProvider;

  private FreeDriveViewModel_Factory(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<MiniAppSplashHandler> miniAppSplashHandlerProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.blackModeHandlerProvider = blackModeHandlerProvider;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
    this.miniAppSplashHandlerProvider = miniAppSplashHandlerProvider;
  }

  @Override
  public FreeDriveViewModel get() {
    // Every get call resolves all five providers and builds a new view model. If any provider
    // throws, construction stops before the constructor runs.
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get(), blackModeHandlerProvider.get(), blitzerdeClientProvider.get(), miniAppSplashHandlerProvider.get());
  }

  public static FreeDriveViewModel_Factory create(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<MiniAppSplashHandler> miniAppSplashHandlerProvider) {
    return new FreeDriveViewModel_Factory(contextProvider, blitzerdeSdkProvider, blackModeHandlerProvider, blitzerdeClientProvider, miniAppSplashHandlerProvider);
  }

  /**
   * Builds the view model from values the caller already holds, without going through providers.
   * The argument order mirrors the FreeDriveViewModel constructor.
   */
  public static FreeDriveViewModel newInstance(Context context, BlitzerdeSdk blitzerdeSdk,
      BlackModeHandler blackModeHandler, BlitzerdeClient blitzerdeClient,
      MiniAppSplashHandler miniAppSplashHandler) {
    return new FreeDriveViewModel(context, blitzerdeSdk, blackModeHandler, blitzerdeClient, miniAppSplashHandler);
  }
}
