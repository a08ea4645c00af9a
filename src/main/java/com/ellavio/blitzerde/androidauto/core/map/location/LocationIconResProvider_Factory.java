/*
 * Creates LocationIconResProvider objects for Dagger from four dependencies: BlitzerdeSdk,
 * NavigationSdk, IsRedesignEnabledUseCase and IsLightStyleActiveUseCase. create stores a provider
 * for each, and get resolves all four when called and passes them to newInstance, which calls the
 * constructor in that same order. The factory keeps no state beyond the four providers and caches
 * no result.
 */
package com.ellavio.blitzerde.androidauto.core.map.location;

import com.ellavio.blitzerde.shared.map.style.IsLightStyleActiveUseCase;
import com.ellavio.blitzerde.shared.usecases.IsRedesignEnabledUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.multiplatform.navigation.NavigationSdk;

public final class LocationIconResProvider_Factory implements Factory<LocationIconResProvider> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<NavigationSdk> navigationSdkProvider;

  private final Provider<IsRedesignEnabledUseCase> isRedesignEnabledUseCaseProvider;

  private final Provider<IsLightStyleActiveUseCase> isLightStyleActiveUseCaseProvider;

  /**
   * The constructor is private, so instances come only from create, which forwards the four
   * providers unchanged and in the same order.
   */
  private LocationIconResProvider_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<NavigationSdk> navigationSdkProvider,
      Provider<IsRedesignEnabledUseCase> isRedesignEnabledUseCaseProvider,
      Provider<IsLightStyleActiveUseCase> isLightStyleActiveUseCaseProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.navigationSdkProvider = navigationSdkProvider;
    this.isRedesignEnabledUseCaseProvider = isRedesignEnabledUseCaseProvider;
    this.isLightStyleActiveUseCaseProvider = isLightStyleActiveUseCaseProvider;
  }

  @Override
  public LocationIconResProvider get() {
    // All four providers are queried on every call, so each new LocationIconResProvider gets
    // whatever instances they return at that moment. The four types differ, so reordering the
    // arguments would fail to compile rather than silently swap them.
    return newInstance(blitzerdeSdkProvider.get(), navigationSdkProvider.get(), isRedesignEnabledUseCaseProvider.get(), isLightStyleActiveUseCaseProvider.get());
  }

  public static LocationIconResProvider_Factory create(
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<NavigationSdk> navigationSdkProvider,
      Provider<IsRedesignEnabledUseCase> isRedesignEnabledUseCaseProvider,
      Provider<IsLightStyleActiveUseCase> isLightStyleActiveUseCaseProvider) {
    return new LocationIconResProvider_Factory(blitzerdeSdkProvider, navigationSdkProvider, isRedesignEnabledUseCaseProvider, isLightStyleActiveUseCaseProvider);
  }

  public static LocationIconResProvider newInstance(BlitzerdeSdk blitzerdeSdk,
      NavigationSdk navigationSdk, IsRedesignEnabledUseCase isRedesignEnabledUseCase,
      IsLightStyleActiveUseCase isLightStyleActiveUseCase) {
    return new LocationIconResProvider(blitzerdeSdk, navigationSdk, isRedesignEnabledUseCase, isLightStyleActiveUseCase);
  }
}
