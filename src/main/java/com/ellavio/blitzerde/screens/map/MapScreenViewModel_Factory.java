/*
 * Creates MapScreenViewModel for Dagger from providers of the SDK and of the connection and
 * GPS-accuracy use cases. The providers are stored at construction and queried only in get. Each
 * get call fetches one value from every provider and hands the three to newInstance, which calls
 * the view model constructor directly.
 */
package com.ellavio.blitzerde.screens.map;

import com.ellavio.blitzerde.shared.usecases.IsConnectedUseCase;
import com.ellavio.blitzerde.shared.usecases.IsGpsAccurateUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class MapScreenViewModel_Factory implements Factory<MapScreenViewModel> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<IsConnectedUseCase> isConnectedUseCaseProvider;

  private final Provider<IsGpsAccurateUseCase> isGpsAccurateUseCaseProvider;

  public MapScreenViewModel_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<IsConnectedUseCase> isConnectedUseCaseProvider,
      Provider<IsGpsAccurateUseCase> isGpsAccurateUseCaseProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.isConnectedUseCaseProvider = isConnectedUseCaseProvider;
    this.isGpsAccurateUseCaseProvider = isGpsAccurateUseCaseProvider;
  }

  @Override
  public MapScreenViewModel get() {
    // The lookups run on every call, so two get calls give two view models. Whether those share
    // the SDK or the use cases depends on the scopes of those bindings.
    return newInstance(blitzerdeSdkProvider.get(), isConnectedUseCaseProvider.get(), isGpsAccurateUseCaseProvider.get());
  }

  public static MapScreenViewModel_Factory create(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<IsConnectedUseCase> isConnectedUseCaseProvider,
      Provider<IsGpsAccurateUseCase> isGpsAccurateUseCaseProvider) {
    return new MapScreenViewModel_Factory(blitzerdeSdkProvider, isConnectedUseCaseProvider, isGpsAccurateUseCaseProvider);
  }

  public static MapScreenViewModel newInstance(BlitzerdeSdk blitzerdeSdk,
      IsConnectedUseCase isConnectedUseCase, IsGpsAccurateUseCase isGpsAccurateUseCase) {
    return new MapScreenViewModel(blitzerdeSdk, isConnectedUseCase, isGpsAccurateUseCase);
  }
}
