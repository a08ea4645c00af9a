/*
 * Builds PreferencesAudioConfigProvider objects for Dagger from six dependency providers. create()
 * stores the providers without resolving them. get() resolves each one when it is called and
 * passes the results to newInstance(), which calls the constructor directly. Whether a dependency
 * is new or shared on each call depends on how the supplied Provider is scoped, not on this
 * factory.
 */
package com.ellavio.blitzerde.audio.config;

import android.content.Context;

import com.ellavio.blitzerde.audio.OutputTypeRepository;
import com.ellavio.blitzerde.audio.config.usecases.IsAppVolumeAvailableUseCase;
import com.ellavio.blitzerde.audio.config.usecases.IsNavigationAttributeAvailableUseCase;
import com.ellavio.blitzerde.shared.car.CarConnectionState;
import com.ellavio.blitzerde.shared.car.CarSessionState;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PreferencesAudioConfigProvider_Factory implements Factory<PreferencesAudioConfigProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<OutputTypeRepository> outputTypeRepositoryProvider;

  private final Provider<IsAppVolumeAvailableUseCase> isAppVolumeAvailableUseCaseProvider;

  private final Provider<IsNavigationAttributeAvailableUseCase> isNavigationAttributeAvailableUseCaseProvider;

  private final Provider<CarSessionState> carSessionStateProvider;

  private final Provider<CarConnectionState> carConnectionStateProvider;

  /**
   * The constructor is private, so instances come only through create(). The providers are kept
   * unresolved, so no dependency is built until get() runs.
   */
  private PreferencesAudioConfigProvider_Factory(Provider<Context> contextProvider,
      Provider<OutputTypeRepository> outputTypeRepositoryProvider,
      Provider<IsAppVolumeAvailableUseCase> isAppVolumeAvailableUseCaseProvider,
      Provider<IsNavigationAttributeAvailableUseCase> isNavigationAttributeAvailableUseCaseProvider,
      Provider<CarSessionState> carSessionStateProvider,
      Provider<CarConnectionState> carConnectionStateProvider) {
    this.contextProvider = contextProvider;
    this.outputTypeRepositoryProvider = outputTypeRepositoryProvider;
    this.isAppVolumeAvailableUseCaseProvider = isAppVolumeAvailableUseCaseProvider;
    this.isNavigationAttributeAvailableUseCaseProvider = isNavigationAttributeAvailableUseCaseProvider;
    this.carSessionStateProvider = carSessionStateProvider;
    this.carConnectionStateProvider = carConnectionStateProvider;
  }

  @Override
  public PreferencesAudioConfigProvider get() {
    // Providers are resolved in constructor-argument order on every call. With unscoped providers,
    // each call yields a new config provider with fresh dependencies. An exception from any
    // provider propagates before construction starts.
    return newInstance(contextProvider.get(), outputTypeRepositoryProvider.get(), isAppVolumeAvailableUseCaseProvider.get(), isNavigationAttributeAvailableUseCaseProvider.get(), carSessionStateProvider.get(), carConnectionStateProvider.get());
  }

  /**
   * Only wraps the six providers and touches none of them, so building the factory never creates a
   * dependency.
   */
  public static PreferencesAudioConfigProvider_Factory create(Provider<Context> contextProvider,
      Provider<OutputTypeRepository> outputTypeRepositoryProvider,
      Provider<IsAppVolumeAvailableUseCase> isAppVolumeAvailableUseCaseProvider,
      Provider<IsNavigationAttributeAvailableUseCase> isNavigationAttributeAvailableUseCaseProvider,
      Provider<CarSessionState> carSessionStateProvider,
      Provider<CarConnectionState> carConnectionStateProvider) {
    return new PreferencesAudioConfigProvider_Factory(contextProvider, outputTypeRepositoryProvider, isAppVolumeAvailableUseCaseProvider, isNavigationAttributeAvailableUseCaseProvider, carSessionStateProvider, carConnectionStateProvider);
  }

  /**
   * Lets callers that already hold all six dependencies build the config provider without Provider
   * indirection. No null checks are made here, and every argument is forwarded as given.
   */
  public static PreferencesAudioConfigProvider newInstance(Context context,
      OutputTypeRepository outputTypeRepository,
      IsAppVolumeAvailableUseCase isAppVolumeAvailableUseCase,
      IsNavigationAttributeAvailableUseCase isNavigationAttributeAvailableUseCase,
      CarSessionState carSessionState, CarConnectionState carConnectionState) {
    return new PreferencesAudioConfigProvider(context, outputTypeRepository, isAppVolumeAvailableUseCase, isNavigationAttributeAvailableUseCase, carSessionState, carConnectionState);
  }
}
