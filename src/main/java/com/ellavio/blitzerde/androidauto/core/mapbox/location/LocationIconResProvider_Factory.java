/*
 * Creates LocationIconResProvider objects from the app's SDK object and a NavigationSdk. get()
 * obtains both through the stored providers, and newInstance hands them to the constructor.
 * LocationComponentMapHandler_Factory takes this type as one of its inputs, so this factory can
 * supply that one.
 */
package com.ellavio.blitzerde.androidauto.core.mapbox.location;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.multiplatform.navigation.NavigationSdk;

public final class LocationIconResProvider_Factory implements Factory<LocationIconResProvider> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<NavigationSdk> navigationSdkProvider;

  public LocationIconResProvider_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<NavigationSdk> navigationSdkProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.navigationSdkProvider = navigationSdkProvider;
  }

  @Override
  public LocationIconResProvider get() {
    // Each call builds a new object; repeated calls do not share one.
    return newInstance(blitzerdeSdkProvider.get(), navigationSdkProvider.get());
  }

  public static LocationIconResProvider_Factory create(
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<NavigationSdk> navigationSdkProvider) {
    return new LocationIconResProvider_Factory(blitzerdeSdkProvider, navigationSdkProvider);
  }

  public static LocationIconResProvider newInstance(BlitzerdeSdk blitzerdeSdk,
      NavigationSdk navigationSdk) {
    return new LocationIconResProvider(blitzerdeSdk, navigationSdk);
  }
}
