/*
 * Builds NavigationManagerHandler objects for Dagger from a navigation SDK and a multi-source
 * location provider. create() only stores the two providers; neither is asked for a value until
 * get() runs. get() then fetches both and hands them to newInstance(), which calls the handler's
 * constructor. newInstance() can also be called directly when both dependencies are already at
 * hand.
 */
package com.ellavio.blitzerde.androidauto.screen.main.navigation;

import com.ellavio.blitzerde.shared.location.provider.MultiSourceLocationProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.multiplatform.navigation.NavigationSdk;

public final class NavigationManagerHandler_Factory implements Factory<NavigationManagerHandler> {
  private final Provider<NavigationSdk> navigationSdkProvider;

  private final Provider<MultiSourceLocationProvider> multiSourceLocationProvider;

  /**
   * Private, so create() is the only way to get this factory; the providers are kept as they are
   * and nothing is resolved here.
   */
  private NavigationManagerHandler_Factory(Provider<NavigationSdk> navigationSdkProvider,
      Provider<MultiSourceLocationProvider> multiSourceLocationProvider) {
    this.navigationSdkProvider = navigationSdkProvider;
    this.multiSourceLocationProvider = multiSourceLocationProvider;
  }

  @Override
  public NavigationManagerHandler get() {
    // Every call builds a new handler; the SDK is requested before the location provider because
    // Java evaluates arguments left to right.
    return newInstance(navigationSdkProvider.get(), multiSourceLocationProvider.get());
  }

  public static NavigationManagerHandler_Factory create(
      Provider<NavigationSdk> navigationSdkProvider,
      Provider<MultiSourceLocationProvider> multiSourceLocationProvider) {
    return new NavigationManagerHandler_Factory(navigationSdkProvider, multiSourceLocationProvider);
  }

  public static NavigationManagerHandler newInstance(NavigationSdk navigationSdk,
      MultiSourceLocationProvider multiSourceLocationProvider) {
    return new NavigationManagerHandler(navigationSdk, multiSourceLocationProvider);
  }
}
