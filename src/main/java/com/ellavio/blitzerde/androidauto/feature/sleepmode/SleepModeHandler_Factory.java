/*
 * Builds SleepModeHandler objects from six dependencies: the BlitzerdeSdk, the NavigationSdk, the
 * radio stream player, the audio state repository, and the car session and connection states.
 * create keeps one provider per dependency. get resolves each in turn and forwards them to
 * newInstance, which only calls the constructor. The factory holds no state beyond these
 * providers, so every get call yields a separate handler. Whether the dependencies are shared
 * between handlers depends only on what the providers return.
 */
package com.ellavio.blitzerde.androidauto.feature.sleepmode;

import com.ellavio.blitzerde.shared.audio.AudioStateRepository;
import com.ellavio.blitzerde.shared.car.CarConnectionState;
import com.ellavio.blitzerde.shared.car.CarSessionState;
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.multiplatform.navigation.NavigationSdk;

public final class SleepModeHandler_Factory implements Factory<SleepModeHandler> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private final Provider<RadioStreamPlayer> radioStreamPlayerProvider;

  private final Provider<AudioStateRepository> audioStateRepositoryProvider;

  private final Provider<CarSessionState> carSessionStateProvider;

  private final Provider<CarConnectionState> carConnectionStateProvider;

  /**
   * Private; obtain the factory through create, which takes the providers in this same order.
   */
  private SleepModeHandler_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<NavigationSdk> navigationSdkProvider,
      Provider<RadioStreamPlayer> radioStreamPlayerProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider,
      Provider<CarSessionState> carSessionStateProvider,
      Provider<CarConnectionState> carConnectionStateProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.navigationSdkProvider = navigationSdkProvider;
    this.radioStreamPlayerProvider = radioStreamPlayerProvider;
    this.audioStateRepositoryProvider = audioStateRepositoryProvider;
    this.carSessionStateProvider = carSessionStateProvider;
    this.carConnectionStateProvider = carConnectionStateProvider;
  }

  /**
   * Resolves the providers left to right in constructor order and returns a new handler on each
   * call. If a provider throws, the exception propagates and no handler is made.
   */
  @Override
  public SleepModeHandler get() {
    return newInstance(blitzerdeSdkProvider.get(), navigationSdkProvider.get(), radioStreamPlayerProvider.get(), audioStateRepositoryProvider.get(), carSessionStateProvider.get(), carConnectionStateProvider.get());
  }

  public static SleepModeHandler_Factory create(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<NavigationSdk> navigationSdkProvider,
      Provider<RadioStreamPlayer> radioStreamPlayerProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider,
      Provider<CarSessionState> carSessionStateProvider,
      Provider<CarConnectionState> carConnectionStateProvider) {
    return new SleepModeHandler_Factory(blitzerdeSdkProvider, navigationSdkProvider, radioStreamPlayerProvider, audioStateRepositoryProvider, carSessionStateProvider, carConnectionStateProvider);
  }

  /**
   * Argument order mirrors the constructor. All six parameter types differ, so a reordered
   * constructor shows up here as a compile error rather than a silent swap.
   */
  public static SleepModeHandler newInstance(BlitzerdeSdk blitzerdeSdk,
      NavigationSdk navigationSdk, RadioStreamPlayer radioStreamPlayer,
      AudioStateRepository audioStateRepository, CarSessionState carSessionState,
      CarConnectionState carConnectionState) {
    return new SleepModeHandler(blitzerdeSdk, navigationSdk, radioStreamPlayer, audioStateRepository, carSessionState, carConnectionState);
  }
}
