/*
 * Builds CustomLocationCarMapDataHandler objects for Dagger. create wraps three providers. Each
 * get call then pulls a Context, a LocationProvider and a LocationIconResProvider from those
 * providers and passes them to newInstance, which runs the handler constructor.
 */
package com.ellavio.blitzerde.androidauto.core.map.maplibre.data;

import android.content.Context;

import com.ellavio.blitzerde.androidauto.core.map.location.LocationIconResProvider;
import com.ellavio.blitzerde.shared.location.provider.LocationProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CustomLocationCarMapDataHandler_Factory implements Factory<CustomLocationCarMapDataHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<LocationProvider> locationProvider;

  private final Provider<LocationIconResProvider> locationIconResProvider;

  private CustomLocationCarMapDataHandler_Factory(Provider<Context> contextProvider,
      Provider<LocationProvider> locationProvider,
      Provider<LocationIconResProvider> locationIconResProvider) {
    this.contextProvider = contextProvider;
    this.locationProvider = locationProvider;
    this.locationIconResProvider = locationIconResProvider;
  }

  @Override
  public CustomLocationCarMapDataHandler get() {
    return newInstance(contextProvider.get(), locationProvider.get(), locationIconResProvider.get());
  }

  public static CustomLocationCarMapDataHandler_Factory create(
      Provider<Context> contextProvider, Provider<LocationProvider> locationProvider,
      Provider<LocationIconResProvider> locationIconResProvider) {
    return new CustomLocationCarMapDataHandler_Factory(contextProvider, locationProvider, locationIconResProvider);
  }

  /**
   * The arguments follow the order of the handler constructor. Code that already holds the three
   * dependencies can build a handler this way without any providers.
   */
  public static CustomLocationCarMapDataHandler newInstance(Context context,
      LocationProvider locationProvider, LocationIconResProvider locationIconResProvider) {
    return new CustomLocationCarMapDataHandler(context, locationProvider, locationIconResProvider);
  }
}
