/*
 * Builds AutoStartHandler with a StartUpTypeProvider resolved right away and the AudioPlayer,
 * AutoStopNotificationDispatcher, CarConnectionState and KeepScreenOnHandler wrapped as Lazy
 * values. get resolves only the first provider, wraps the other four with DoubleCheck.lazy and
 * passes all five to newInstance. Those four dependencies are therefore built only when the
 * handler first calls get on the matching Lazy.
 */
package com.ellavio.blitzerde.feature.autostart;

import com.ellavio.blitzerde.activity.splash.StartUpTypeProvider;
import com.ellavio.blitzerde.feature.waking.KeepScreenOnHandler;
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer;
import com.ellavio.blitzerde.shared.car.CarConnectionState;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AutoStartHandler_Factory implements Factory<AutoStartHandler> {
  /**
   * The only dependency resolved at the moment the handler is constructed.
   */
  private final Provider<StartUpTypeProvider> startUpTypeProvider;

  private final Provider<AudioPlayer> audioPlayerProvider;

  private final Provider<AutoStopNotificationDispatcher> autoStopNotificationDispatcherProvider;

  private final Provider<CarConnectionState> carConnectionStateProvider;

  private final Provider<KeepScreenOnHandler> keepScreenOnHandlerProvider;

  private AutoStartHandler_Factory(Provider<StartUpTypeProvider> startUpTypeProvider,
      Provider<AudioPlayer> audioPlayerProvider,
      Provider<AutoStopNotificationDispatcher> autoStopNotificationDispatcherProvider,
      Provider<CarConnectionState> carConnectionStateProvider,
      Provider<KeepScreenOnHandler> keepScreenOnHandlerProvider) {
    this.startUpTypeProvider = startUpTypeProvider;
    this.audioPlayerProvider = audioPlayerProvider;
    this.autoStopNotificationDispatcherProvider = autoStopNotificationDispatcherProvider;
    this.carConnectionStateProvider = carConnectionStateProvider;
    this.keepScreenOnHandlerProvider = keepScreenOnHandlerProvider;
  }

  @Override
  public AutoStartHandler get() {
    // DoubleCheck.lazy gives each Lazy a provider it resolves at most once, returning that same
    // value on later calls; whether two handlers share these values depends on the providers
    // passed to create.
    return newInstance(startUpTypeProvider.get(), DoubleCheck.lazy(audioPlayerProvider), DoubleCheck.lazy(autoStopNotificationDispatcherProvider), DoubleCheck.lazy(carConnectionStateProvider), DoubleCheck.lazy(keepScreenOnHandlerProvider));
  }

  public static AutoStartHandler_Factory create(Provider<StartUpTypeProvider> startUpTypeProvider,
      Provider<AudioPlayer> audioPlayerProvider,
      Provider<AutoStopNotificationDispatcher> autoStopNotificationDispatcherProvider,
      Provider<CarConnectionState> carConnectionStateProvider,
      Provider<KeepScreenOnHandler> keepScreenOnHandlerProvider) {
    return new AutoStartHandler_Factory(startUpTypeProvider, audioPlayerProvider, autoStopNotificationDispatcherProvider, carConnectionStateProvider, keepScreenOnHandlerProvider);
  }

  /**
   * Takes four dependencies as Lazy, so a caller using this static method decides when, or
   * whether, they are built.
   */
  public static AutoStartHandler newInstance(StartUpTypeProvider startUpTypeProvider,
      Lazy<AudioPlayer> audioPlayerLazy,
      Lazy<AutoStopNotificationDispatcher> autoStopNotificationDispatcherLazy,
      Lazy<CarConnectionState> carConnectionStateLazy,
      Lazy<KeepScreenOnHandler> keepScreenOnHandlerLazy) {
    return new AutoStartHandler(startUpTypeProvider, audioPlayerLazy, autoStopNotificationDispatcherLazy, carConnectionStateLazy, keepScreenOnHandlerLazy);
  }
}
