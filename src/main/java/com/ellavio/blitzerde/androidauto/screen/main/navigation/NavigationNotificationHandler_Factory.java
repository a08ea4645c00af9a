/*
 * Builds NavigationNotificationHandler objects for Dagger from a navigation SDK and a
 * DistanceConverter. create() stores the two providers, and get() resolves them on each call and
 * passes the results to newInstance(), which runs the handler's constructor. newInstance() also
 * serves callers that already hold both dependencies.
 */
package com.ellavio.blitzerde.androidauto.screen.main.navigation;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.multiplatform.navigation.NavigationSdk;

public final class NavigationNotificationHandler_Factory implements Factory<NavigationNotificationHandler> {
  private final Provider<NavigationSdk> navigationSdkProvider;

  /**
   * The converter type is written fully qualified because it is not imported.
   */
  private final Provider<net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter> distanceConverterProvider;

  private NavigationNotificationHandler_Factory(Provider<NavigationSdk> navigationSdkProvider,
      Provider<net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter> distanceConverterProvider) {
    this.navigationSdkProvider = navigationSdkProvider;
    this.distanceConverterProvider = distanceConverterProvider;
  }

  @Override
  public NavigationNotificationHandler get() {
    // Each call constructs a new handler. Whether the SDK and converter instances are shared
    // between handlers depends only on what the providers return.
    return newInstance(navigationSdkProvider.get(), distanceConverterProvider.get());
  }

  public static NavigationNotificationHandler_Factory create(
      Provider<NavigationSdk> navigationSdkProvider,
      Provider<net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter> distanceConverterProvider) {
    return new NavigationNotificationHandler_Factory(navigationSdkProvider, distanceConverterProvider);
  }

  public static NavigationNotificationHandler newInstance(NavigationSdk navigationSdk,
      net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter distanceConverter) {
    return new NavigationNotificationHandler(navigationSdk, distanceConverter);
  }
}
