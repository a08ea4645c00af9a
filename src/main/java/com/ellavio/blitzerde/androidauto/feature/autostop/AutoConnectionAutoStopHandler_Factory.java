/*
 * Builds AutoConnectionAutoStopHandler objects for dependency injection. create stores a Context
 * provider and a CarConnectionState provider. Each get call pulls one value from each and hands
 * them to newInstance, which calls the constructor.
 */
package com.ellavio.blitzerde.androidauto.feature.autostop;

import android.content.Context;

import com.ellavio.blitzerde.shared.car.CarConnectionState;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AutoConnectionAutoStopHandler_Factory implements Factory<AutoConnectionAutoStopHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<CarConnectionState> carConnectionStateProvider;

  private AutoConnectionAutoStopHandler_Factory(Provider<Context> contextProvider,
      Provider<CarConnectionState> carConnectionStateProvider) {
    this.contextProvider = contextProvider;
    this.carConnectionStateProvider = carConnectionStateProvider;
  }

  /**
   * Produces a new handler on every call. The Context is fetched before the CarConnectionState,
   * matching the constructor's parameter order.
   */
  @Override
  public AutoConnectionAutoStopHandler get() {
    return newInstance(contextProvider.get(), carConnectionStateProvider.get());
  }

  public static AutoConnectionAutoStopHandler_Factory create(
      Provider<Context> contextProvider, Provider<CarConnectionState> carConnectionStateProvider) {
    return new AutoConnectionAutoStopHandler_Factory(contextProvider, carConnectionStateProvider);
  }

  public static AutoConnectionAutoStopHandler newInstance(Context context,
      CarConnectionState carConnectionState) {
    return new AutoConnectionAutoStopHandler(context, carConnectionState);
  }
}
