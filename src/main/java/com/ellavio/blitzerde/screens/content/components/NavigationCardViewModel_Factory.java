/*
 * Builds a NavigationCardViewModel from a NavigationSdk, a DistanceConverter and a
 * DurationConverter, each held as a Provider. create() only stores the providers. get() resolves
 * all three and forwards them to newInstance(), which calls the constructor. Nothing is cached, so
 * each get() returns a new ViewModel.
 */
package com.ellavio.blitzerde.screens.content.components;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.multiplatform.navigation.NavigationSdk;
import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter;
import net.ixdavel.multiplatform.navigation.ui.formatter.DurationConverter;

/**
 * This factory is used to create instances of {@linkplain NavigationCardViewModel} objects. It provides a way to
 * inject dependencies into {@linkplain NavigationCardViewModel}.
 */
public final class NavigationCardViewModel_Factory implements Factory<NavigationCardViewModel> {
  private final Provider<NavigationSdk> navigationSdkProvider;

  private final Provider<DistanceConverter> distanceConverterProvider;

  private final Provider<DurationConverter> durationConverterProvider;

  /**
   * Stores the providers without resolving them, so a failing binding surfaces only when get() is
   * called.
   */
  private NavigationCardViewModel_Factory(Provider<NavigationSdk> navigationSdkProvider,
      Provider<DistanceConverter> distanceConverterProvider,
      Provider<DurationConverter> durationConverterProvider) {
    this.navigationSdkProvider = navigationSdkProvider;
    this.distanceConverterProvider = distanceConverterProvider;
    this.durationConverterProvider = durationConverterProvider;
  }

  @Override
  public NavigationCardViewModel get() {
    // Arguments are evaluated left to right, so the providers are queried as SDK, distance, then
    // duration, which matches the constructor's parameter order.
    return newInstance(navigationSdkProvider.get(), distanceConverterProvider.get(), durationConverterProvider.get());
  }

  /**
   * Creates a new instance of {@linkplain NavigationCardViewModel_Factory} with dependencies injected.
   */
  public static NavigationCardViewModel_Factory create(
      Provider<NavigationSdk> navigationSdkProvider,
      Provider<DistanceConverter> distanceConverterProvider,
      Provider<DurationConverter> durationConverterProvider) {
    return new NavigationCardViewModel_Factory(navigationSdkProvider, distanceConverterProvider, durationConverterProvider);
  }

  /**
   * Instantiates a new instance of {@linkplain NavigationCardViewModel}.
   */
  public static NavigationCardViewModel newInstance(NavigationSdk navigationSdk,
      DistanceConverter distanceConverter, DurationConverter durationConverter) {
    // Calls the constructor directly, so it can be used without the factory when the three values
    // are already at hand.
    return new NavigationCardViewModel(navigationSdk, distanceConverter, durationConverter);
  }
}
