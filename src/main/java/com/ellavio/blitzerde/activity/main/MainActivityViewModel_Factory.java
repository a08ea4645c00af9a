/*
 * Builds MainActivityViewModel for the dependency graph from eight inputs. create() stores one
 * provider for each input, get() resolves them all and passes them to newInstance(), and
 * newInstance() calls the constructor directly. The argument order in get(), create() and
 * newInstance() lines up one to one with the view model's constructor parameters, so a change to
 * that constructor must be made in all three places.
 */
package com.ellavio.blitzerde.activity.main;

import android.content.Context;

import com.ellavio.blitzerde.audio.config.usecases.IsAppVolumeAvailableUseCase;
import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler;
import com.ellavio.blitzerde.shared.map.style.StyleUrlProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.reporting.GpsStateProvider;

public final class MainActivityViewModel_Factory implements Factory<MainActivityViewModel> {
  /**
   * Each field holds a provider rather than a value, so dependencies are resolved only when get()
   * runs, not when the factory is built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<GpsStateProvider> gpsStateProvider;

  private final Provider<BlackModeHandler> blackModeHandlerProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private final Provider<IsAppVolumeAvailableUseCase> isAppVolumeAvailableUseCaseProvider;

  private final Provider<StyleUrlProvider> styleUrlProvider;

  private final Provider<MainViewSelectionHandler> mainViewSelectionHandlerProvider;

  /**
   * Private so instances come only from create(); it stores the providers and resolves none of
   * them.
   */
  private MainActivityViewModel_Factory(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<GpsStateProvider> gpsStateProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<IsAppVolumeAvailableUseCase> isAppVolumeAvailableUseCaseProvider,
      Provider<StyleUrlProvider> styleUrlProvider,
      Provider<MainViewSelectionHandler> mainViewSelectionHandlerProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.gpsStateProvider = gpsStateProvider;
    this.blackModeHandlerProvider = blackModeHandlerProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
    this.isAppVolumeAvailableUseCaseProvider = isAppVolumeAvailableUseCaseProvider;
    this.styleUrlProvider = styleUrlProvider;
    this.mainViewSelectionHandlerProvider = mainViewSelectionHandlerProvider;
  }

  @Override
  public MainActivityViewModel get() {
    // Calls every provider's get() on each invocation and builds a new view model each time;
    // whether the inputs themselves are shared depends on how those providers are bound. If any
    // provider throws, no view model is built.
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get(), gpsStateProvider.get(), blackModeHandlerProvider.get(), infotainmentComponentProvider.get(), isAppVolumeAvailableUseCaseProvider.get(), styleUrlProvider.get(), mainViewSelectionHandlerProvider.get());
  }

  /**
   * Static entry point for wiring code; the eight providers go in the same order as the
   * constructor's parameters.
   */
  public static MainActivityViewModel_Factory create(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<GpsStateProvider> gpsStateProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<IsAppVolumeAvailableUseCase> isAppVolumeAvailableUseCaseProvider,
      Provider<StyleUrlProvider> styleUrlProvider,
      Provider<MainViewSelectionHandler> mainViewSelectionHandlerProvider) {
    return new MainActivityViewModel_Factory(contextProvider, blitzerdeSdkProvider, gpsStateProvider, blackModeHandlerProvider, infotainmentComponentProvider, isAppVolumeAvailableUseCaseProvider, styleUrlProvider, mainViewSelectionHandlerProvider);
  }

  /**
   * Builds the view model from values that are already resolved, with no providers involved; get()
   * also routes through here, so both paths construct it the same way.
   */
  public static MainActivityViewModel newInstance(Context context, BlitzerdeSdk blitzerdeSdk,
      GpsStateProvider gpsStateProvider, BlackModeHandler blackModeHandler,
      InfotainmentComponent infotainmentComponent,
      IsAppVolumeAvailableUseCase isAppVolumeAvailableUseCase, StyleUrlProvider styleUrlProvider,
      MainViewSelectionHandler mainViewSelectionHandler) {
    return new MainActivityViewModel(context, blitzerdeSdk, gpsStateProvider, blackModeHandler, infotainmentComponent, isAppVolumeAvailableUseCase, styleUrlProvider, mainViewSelectionHandler);
  }
}
