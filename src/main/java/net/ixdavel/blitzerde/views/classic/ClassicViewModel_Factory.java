/*
 * Builds ClassicViewModel objects from five providers, one per constructor argument. get resolves
 * all five providers and passes their values through newInstance, which calls the constructor, so
 * every get yields a new view model. create and the constructor only store the providers, and
 * nothing is resolved until get runs.
 */
package net.ixdavel.blitzerde.views.classic;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.blackmode.BlackModeHandler;
import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.blitzerde.reporting.GpsStateProvider;

public final class ClassicViewModel_Factory implements Factory<ClassicViewModel> {
  private final Provider<ContextProvider> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  private final Provider<BlackModeHandler> blackModeHandlerProvider;

  private final Provider<GpsStateProvider> gpsStateProvider;

  public ClassicViewModel_Factory(Provider<ContextProvider> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider,
      Provider<GpsStateProvider> gpsStateProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
    this.blackModeHandlerProvider = blackModeHandlerProvider;
    this.gpsStateProvider = gpsStateProvider;
  }

  /**
   * Provider values are fetched left to right in constructor order; if an early provider throws,
   * the later ones are never asked and no view model is built.
   */
  @Override
  public ClassicViewModel get() {
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get(), blitzerdeClientProvider.get(), blackModeHandlerProvider.get(), gpsStateProvider.get());
  }

  public static ClassicViewModel_Factory create(Provider<ContextProvider> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider,
      Provider<GpsStateProvider> gpsStateProvider) {
    return new ClassicViewModel_Factory(contextProvider, blitzerdeSdkProvider, blitzerdeClientProvider, blackModeHandlerProvider, gpsStateProvider);
  }

  /**
   * Takes ready values rather than providers, so a caller already holding the dependencies can
   * build the view model directly; the argument order must match the ClassicViewModel constructor
   * exactly.
   */
  public static ClassicViewModel newInstance(ContextProvider contextProvider,
      BlitzerdeSdk blitzerdeSdk, BlitzerdeClient blitzerdeClient,
      BlackModeHandler blackModeHandler, GpsStateProvider gpsStateProvider) {
    return new ClassicViewModel(contextProvider, blitzerdeSdk, blitzerdeClient, blackModeHandler, gpsStateProvider);
  }
}
