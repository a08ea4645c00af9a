/*
 * Builds QuickSettingsBottomSheetViewModel instances for dependency injection from four providers:
 * a test warning dispatcher, the audio state and output type repositories, and the app volume
 * availability use case. The constructor or create only stores the providers. get() resolves each
 * one and passes the results to newInstance, which calls the view model constructor. Because the
 * providers are held and not resolved, building the factory does no work on the dependencies.
 */
package com.ellavio.blitzerde.screens.quicksettings;

import com.ellavio.blitzerde.audio.OutputTypeRepository;
import com.ellavio.blitzerde.audio.config.usecases.IsAppVolumeAvailableUseCase;
import com.ellavio.blitzerde.shared.audio.AudioStateRepository;
import com.ellavio.blitzerde.shared.warning.dispatcher.TestWarningDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class QuickSettingsBottomSheetViewModel_Factory implements Factory<QuickSettingsBottomSheetViewModel> {
  private final Provider<TestWarningDispatcher> testWarningDispatcherProvider;

  private final Provider<AudioStateRepository> audioStateRepositoryProvider;

  private final Provider<OutputTypeRepository> outputTypeRepositoryProvider;

  private final Provider<IsAppVolumeAvailableUseCase> isAppVolumeAvailableUseCaseProvider;

  public QuickSettingsBottomSheetViewModel_Factory(
      Provider<TestWarningDispatcher> testWarningDispatcherProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider,
      Provider<OutputTypeRepository> outputTypeRepositoryProvider,
      Provider<IsAppVolumeAvailableUseCase> isAppVolumeAvailableUseCaseProvider) {
    this.testWarningDispatcherProvider = testWarningDispatcherProvider;
    this.audioStateRepositoryProvider = audioStateRepositoryProvider;
    this.outputTypeRepositoryProvider = outputTypeRepositoryProvider;
    this.isAppVolumeAvailableUseCaseProvider = isAppVolumeAvailableUseCaseProvider;
  }

  @Override
  public QuickSettingsBottomSheetViewModel get() {
    // Calls each provider's get() in argument order on every call, so each call yields a new view
    // model; whether its dependencies are shared or new depends on how each provider is bound.
    return newInstance(testWarningDispatcherProvider.get(), audioStateRepositoryProvider.get(), outputTypeRepositoryProvider.get(), isAppVolumeAvailableUseCaseProvider.get());
  }

  /**
   * Static equivalent of the constructor, returning a factory that holds the given providers.
   */
  public static QuickSettingsBottomSheetViewModel_Factory create(
      Provider<TestWarningDispatcher> testWarningDispatcherProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider,
      Provider<OutputTypeRepository> outputTypeRepositoryProvider,
      Provider<IsAppVolumeAvailableUseCase> isAppVolumeAvailableUseCaseProvider) {
    return new QuickSettingsBottomSheetViewModel_Factory(testWarningDispatcherProvider, audioStateRepositoryProvider, outputTypeRepositoryProvider, isAppVolumeAvailableUseCaseProvider);
  }

  /**
   * Builds the view model from dependencies that are already resolved, for callers that hold
   * instances rather than providers; argument order matches the view model constructor.
   */
  public static QuickSettingsBottomSheetViewModel newInstance(
      TestWarningDispatcher testWarningDispatcher, AudioStateRepository audioStateRepository,
      OutputTypeRepository outputTypeRepository,
      IsAppVolumeAvailableUseCase isAppVolumeAvailableUseCase) {
    return new QuickSettingsBottomSheetViewModel(testWarningDispatcher, audioStateRepository, outputTypeRepository, isAppVolumeAvailableUseCase);
  }
}
