/*
 * Supplies the GrpcConfig by passing a LocaleProvider and a CarSessionState, each resolved from
 * its Provider, to BlitzerdeSdkModule's provideConfigurationProvider. That module method's result
 * is the GrpcConfig type that the client factory above takes as a dependency.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.car.CarSessionState;
import com.ellavio.blitzerde.shared.communication.grpc.GrpcConfig;
import com.ellavio.blitzerde.shared.localization.LocaleProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class BlitzerdeSdkModule_ProvideConfigurationProviderFactory implements Factory<GrpcConfig> {
  private final BlitzerdeSdkModule module;

  private final Provider<LocaleProvider> localeProvider;

  private final Provider<CarSessionState> carSessionStateProvider;

  private BlitzerdeSdkModule_ProvideConfigurationProviderFactory(BlitzerdeSdkModule module,
      Provider<LocaleProvider> localeProvider,
      Provider<CarSessionState> carSessionStateProvider) {
    this.module = module;
    this.localeProvider = localeProvider;
    this.carSessionStateProvider = carSessionStateProvider;
  }

  @Override
  public GrpcConfig get() {
    // The locale is resolved first and the car session state second, both on each call; this class
    // caches no GrpcConfig.
    return provideConfigurationProvider(module, localeProvider.get(), carSessionStateProvider.get());
  }

  public static BlitzerdeSdkModule_ProvideConfigurationProviderFactory create(
      BlitzerdeSdkModule module, Provider<LocaleProvider> localeProvider,
      Provider<CarSessionState> carSessionStateProvider) {
    return new BlitzerdeSdkModule_ProvideConfigurationProviderFactory(module, localeProvider, carSessionStateProvider);
  }

  public static GrpcConfig provideConfigurationProvider(BlitzerdeSdkModule instance,
      LocaleProvider localeProvider, CarSessionState carSessionState) {
    // Throws NullPointerException if the module returns null for the config.
    return Preconditions.checkNotNullFromProvides(instance.provideConfigurationProvider(localeProvider, carSessionState));
  }
}
