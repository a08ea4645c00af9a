/*
 * Constructs a MainViewModel from a context provider, the SDK, a GPS state provider and a black
 * mode handler. get resolves the four providers in declaration order and passes the values to
 * newInstance, which calls the constructor directly. create only wraps the providers. newInstance
 * also lets a caller build the view model from values it already holds.
 */
package net.ixdavel.blitzerde.activity.main;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.blackmode.BlackModeHandler;
import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.blitzerde.reporting.GpsStateProvider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Despite its name, this is a javax.inject Provider that yields a ContextProvider.
   * gpsStateProvider follows the same pattern.
   */
  private final Provider<ContextProvider> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<GpsStateProvider> gpsStateProvider;

  private final Provider<BlackModeHandler> blackModeHandlerProvider;

  public MainViewModel_Factory(Provider<ContextProvider> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<GpsStateProvider> gpsStateProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.gpsStateProvider = gpsStateProvider;
    this.blackModeHandlerProvider = blackModeHandlerProvider;
  }

  @Override
  public MainViewModel get() {
    // Nothing is cached: each get builds a new MainViewModel. A provider that throws stops
    // construction before the constructor runs.
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get(), gpsStateProvider.get(), blackModeHandlerProvider.get());
  }

  public static MainViewModel_Factory create(Provider<ContextProvider> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<GpsStateProvider> gpsStateProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider) {
    return new MainViewModel_Factory(contextProvider, blitzerdeSdkProvider, gpsStateProvider, blackModeHandlerProvider);
  }

  public static MainViewModel newInstance(ContextProvider contextProvider,
      BlitzerdeSdk blitzerdeSdk, GpsStateProvider gpsStateProvider,
      BlackModeHandler blackModeHandler) {
    return new MainViewModel(contextProvider, blitzerdeSdk, gpsStateProvider, blackModeHandler);
  }
}
