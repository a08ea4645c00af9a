/*
 * Supplies AndroidAutoLocationProviderSwitcher instances through Dagger's Factory interface,
 * holding providers for a MultiSourceLocationProvider and an AndroidAutoSessionState. Dagger calls
 * create with both providers. Each get then resolves them and passes the results to newInstance,
 * which runs the switcher's constructor.
 */
package com.ellavio.blitzerde.androidauto.core.location;

import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState;
import com.ellavio.blitzerde.shared.location.provider.MultiSourceLocationProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AndroidAutoLocationProviderSwitcher_Factory implements Factory<AndroidAutoLocationProviderSwitcher> {
  private final Provider<MultiSourceLocationProvider> multiSourceLocationProvider;

  private final Provider<AndroidAutoSessionState> androidAutoSessionStateProvider;

  /**
   * The constructor is private, so create is the only way to get a factory. Neither provider is
   * checked for null here, so a null provider surfaces as a NullPointerException only when get
   * runs.
   */
  private AndroidAutoLocationProviderSwitcher_Factory(
      Provider<MultiSourceLocationProvider> multiSourceLocationProvider,
      Provider<AndroidAutoSessionState> androidAutoSessionStateProvider) {
    this.multiSourceLocationProvider = multiSourceLocationProvider;
    this.androidAutoSessionStateProvider = androidAutoSessionStateProvider;
  }

  @Override
  public AndroidAutoLocationProviderSwitcher get() {
    // Both providers are resolved on every call, in the constructor's parameter order, and a new
    // switcher is returned each time.
    return newInstance(multiSourceLocationProvider.get(), androidAutoSessionStateProvider.get());
  }

  public static AndroidAutoLocationProviderSwitcher_Factory create(
      Provider<MultiSourceLocationProvider> multiSourceLocationProvider,
      Provider<AndroidAutoSessionState> androidAutoSessionStateProvider) {
    return new AndroidAutoLocationProviderSwitcher_Factory(multiSourceLocationProvider, androidAutoSessionStateProvider);
  }

  public static AndroidAutoLocationProviderSwitcher newInstance(
      MultiSourceLocationProvider multiSourceLocationProvider,
      AndroidAutoSessionState androidAutoSessionState) {
    return new AndroidAutoLocationProviderSwitcher(multiSourceLocationProvider, androidAutoSessionState);
  }
}
