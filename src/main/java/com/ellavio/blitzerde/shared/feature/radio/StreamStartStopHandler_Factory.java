/*
 * Creates StreamStartStopHandler objects from providers of the car session state, a StreamPlayer
 * and a StartDelayProvider. get() resolves the three providers in that order on each call and
 * passes the results to newInstance, which calls the handler constructor. create is a static form
 * of the constructor.
 */
package com.ellavio.blitzerde.shared.feature.radio;

import com.ellavio.blitzerde.shared.car.CarSessionState;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StreamStartStopHandler_Factory implements Factory<StreamStartStopHandler> {
  private final Provider<CarSessionState> carSessionStateProvider;

  private final Provider<StreamPlayer> streamPlayerProvider;

  /**
   * Yields a StartDelayProvider object itself, not a delay value; the field name matches its
   * type's name.
   */
  private final Provider<StartDelayProvider> startDelayProvider;

  public StreamStartStopHandler_Factory(Provider<CarSessionState> carSessionStateProvider,
      Provider<StreamPlayer> streamPlayerProvider,
      Provider<StartDelayProvider> startDelayProvider) {
    this.carSessionStateProvider = carSessionStateProvider;
    this.streamPlayerProvider = streamPlayerProvider;
    this.startDelayProvider = startDelayProvider;
  }

  @Override
  public StreamStartStopHandler get() {
    // Each call resolves streamPlayerProvider again, so the handler gets a new or a shared
    // StreamPlayer depending on that provider's binding.
    return newInstance(carSessionStateProvider.get(), streamPlayerProvider.get(), startDelayProvider.get());
  }

  public static StreamStartStopHandler_Factory create(
      Provider<CarSessionState> carSessionStateProvider,
      Provider<StreamPlayer> streamPlayerProvider,
      Provider<StartDelayProvider> startDelayProvider) {
    return new StreamStartStopHandler_Factory(carSessionStateProvider, streamPlayerProvider, startDelayProvider);
  }

  public static StreamStartStopHandler newInstance(CarSessionState carSessionState,
      StreamPlayer streamPlayer, StartDelayProvider startDelayProvider) {
    return new StreamStartStopHandler(carSessionState, streamPlayer, startDelayProvider);
  }
}
