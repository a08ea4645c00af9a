/*
 * Builds MainScreenViewModel objects for the injector from eight dependencies. These cover
 * navigation, the BlitzerdeSdk, radio playback, audio state, the sleep mode handler, route detach
 * state, and two use cases that report whether navigation and radio UI are enabled. create
 * captures one provider per dependency, and get resolves all eight and hands them to newInstance,
 * which calls the constructor. No value is cached, so every get call creates a separate view
 * model.
 */
package com.ellavio.blitzerde.androidauto.screen.main;

import com.ellavio.blitzerde.androidauto.feature.sleepmode.SleepModeHandler;
import com.ellavio.blitzerde.androidauto.usacases.IsNavigationFeatureEnabledUseCase;
import com.ellavio.blitzerde.shared.audio.AudioStateRepository;
import com.ellavio.blitzerde.shared.feature.radio.IsRadioUiEnabledUseCase;
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider;

public final class MainScreenViewModel_Factory implements Factory<MainScreenViewModel> {
  /**
   * Providers are stored unresolved, so lookup is deferred until get and repeated on each call.
   */
  private final Provider<NavigationSdk> navigationSdkProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<RadioStreamPlayer> radioStreamPlayerProvider;

  private final Provider<AudioStateRepository> audioStateRepositoryProvider;

  private final Provider<SleepModeHandler> sleepModeHandlerProvider;

  /**
   * This field breaks the naming pattern of the others: it is a provider of a
   * RouteDetachStateProvider. newInstance receives the resolved RouteDetachStateProvider under the
   * same name.
   */
  private final Provider<RouteDetachStateProvider> detachStateProvider;

  private final Provider<IsNavigationFeatureEnabledUseCase> isNavigationFeatureEnabledUseCaseProvider;

  private final Provider<IsRadioUiEnabledUseCase> isRadioUiEnabledUseCaseProvider;

  private MainScreenViewModel_Factory(Provider<NavigationSdk> navigationSdkProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<RadioStreamPlayer> radioStreamPlayerProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider,
      Provider<SleepModeHandler> sleepModeHandlerProvider,
      Provider<RouteDetachStateProvider> detachStateProvider,
      Provider<IsNavigationFeatureEnabledUseCase> isNavigationFeatureEnabledUseCaseProvider,
      Provider<IsRadioUiEnabledUseCase> isRadioUiEnabledUseCaseProvider) {
    this.navigationSdkProvider = navigationSdkProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.radioStreamPlayerProvider = radioStreamPlayerProvider;
    this.audioStateRepositoryProvider = audioStateRepositoryProvider;
    this.sleepModeHandlerProvider = sleepModeHandlerProvider;
    this.detachStateProvider = detachStateProvider;
    this.isNavigationFeatureEnabledUseCaseProvider = isNavigationFeatureEnabledUseCaseProvider;
    this.isRadioUiEnabledUseCaseProvider = isRadioUiEnabledUseCaseProvider;
  }

  /**
   * Calls each provider's get exactly once, in constructor order. A provider that creates a new
   * object per call therefore contributes exactly one object to this view model. An exception from
   * any provider aborts construction.
   */
  @Override
  public MainScreenViewModel get() {
    return newInstance(navigationSdkProvider.get(), blitzerdeSdkProvider.get(), radioStreamPlayerProvider.get(), audioStateRepositoryProvider.get(), sleepModeHandlerProvider.get(), detachStateProvider.get(), isNavigationFeatureEnabledUseCaseProvider.get(), isRadioUiEnabledUseCaseProvider.get());
  }

  /**
   * Providers must be passed in the constructor's order. Because the constructor is private, this
   * is the only way to obtain the factory.
   */
  public static MainScreenViewModel_Factory create(
      Provider<NavigationSdk> navigationSdkProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<RadioStreamPlayer> radioStreamPlayerProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider,
      Provider<SleepModeHandler> sleepModeHandlerProvider,
      Provider<RouteDetachStateProvider> detachStateProvider,
      Provider<IsNavigationFeatureEnabledUseCase> isNavigationFeatureEnabledUseCaseProvider,
      Provider<IsRadioUiEnabledUseCase> isRadioUiEnabledUseCaseProvider) {
    return new MainScreenViewModel_Factory(navigationSdkProvider, blitzerdeSdkProvider, radioStreamPlayerProvider, audioStateRepositoryProvider, sleepModeHandlerProvider, detachStateProvider, isNavigationFeatureEnabledUseCaseProvider, isRadioUiEnabledUseCaseProvider);
  }

  /**
   * Builds the view model directly from already resolved values, skipping providers. All eight
   * parameter types differ, so a reordered constructor is caught at compile time rather than
   * silently swapping arguments.
   */
  public static MainScreenViewModel newInstance(NavigationSdk navigationSdk,
      BlitzerdeSdk blitzerdeSdk, RadioStreamPlayer radioStreamPlayer,
      AudioStateRepository audioStateRepository, SleepModeHandler sleepModeHandler,
      RouteDetachStateProvider detachStateProvider,
      IsNavigationFeatureEnabledUseCase isNavigationFeatureEnabledUseCase,
      IsRadioUiEnabledUseCase isRadioUiEnabledUseCase) {
    return new MainScreenViewModel(navigationSdk, blitzerdeSdk, radioStreamPlayer, audioStateRepository, sleepModeHandler, detachStateProvider, isNavigationFeatureEnabledUseCase, isRadioUiEnabledUseCase);
  }
}
