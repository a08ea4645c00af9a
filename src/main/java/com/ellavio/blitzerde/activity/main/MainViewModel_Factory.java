/*
 * Builds MainViewModel instances for Dagger from four Providers held as fields. get() pulls one
 * value from each provider, in the constructor's argument order, and passes them to newInstance,
 * which calls the MainViewModel constructor. create() is the static way to wire up the factory.
 * newInstance can also be called directly with ready values, which skips the providers.
 */
package com.ellavio.blitzerde.activity.main;

import android.content.Context;

import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.reporting.GpsStateProvider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Providers are stored rather than their values, so each get() asks them again. Whether that
   * returns a fresh or a shared object depends on the Provider passed in.
   */
  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<GpsStateProvider> gpsStateProvider;

  private final Provider<BlackModeHandler> blackModeHandlerProvider;

  public MainViewModel_Factory(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<GpsStateProvider> gpsStateProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.gpsStateProvider = gpsStateProvider;
    this.blackModeHandlerProvider = blackModeHandlerProvider;
  }

  @Override
  public MainViewModel get() {
    // Nothing is cached here, so every call builds a new MainViewModel.
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get(), gpsStateProvider.get(), blackModeHandlerProvider.get());
  }

  public static MainViewModel_Factory create(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<GpsStateProvider> gpsStateProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider) {
    return new MainViewModel_Factory(contextProvider, blitzerdeSdkProvider, gpsStateProvider, blackModeHandlerProvider);
  }

  public static MainViewModel newInstance(Context context, BlitzerdeSdk blitzerdeSdk,
      GpsStateProvider gpsStateProvider, BlackModeHandler blackModeHandler) {
    return new MainViewModel(context, blitzerdeSdk, gpsStateProvider, blackModeHandler);
  }
}
