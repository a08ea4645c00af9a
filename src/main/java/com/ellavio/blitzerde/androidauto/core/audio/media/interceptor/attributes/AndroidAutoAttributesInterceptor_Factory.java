/*
 * Builds AndroidAutoAttributesInterceptor objects for Dagger: create stores a provider of
 * CarConnectionState, and each get call pulls a value from it and hands that to newInstance, which
 * calls the constructor.
 */
package com.ellavio.blitzerde.androidauto.core.audio.media.interceptor.attributes;

import com.ellavio.blitzerde.shared.car.CarConnectionState;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AndroidAutoAttributesInterceptor_Factory implements Factory<AndroidAutoAttributesInterceptor> {
  /**
   * This provider is read only inside get, so the state is fetched each time an interceptor is
   * built, not when the factory is made.
   */
  private final Provider<CarConnectionState> carConnectionStateProvider;

  private AndroidAutoAttributesInterceptor_Factory(
      Provider<CarConnectionState> carConnectionStateProvider) {
    this.carConnectionStateProvider = carConnectionStateProvider;
  }

  @Override
  public AndroidAutoAttributesInterceptor get() {
    return newInstance(carConnectionStateProvider.get());
  }

  public static AndroidAutoAttributesInterceptor_Factory create(
      Provider<CarConnectionState> carConnectionStateProvider) {
    return new AndroidAutoAttributesInterceptor_Factory(carConnectionStateProvider);
  }

  public static AndroidAutoAttributesInterceptor newInstance(
      CarConnectionState carConnectionState) {
    return new AndroidAutoAttributesInterceptor(carConnectionState);
  }
}
