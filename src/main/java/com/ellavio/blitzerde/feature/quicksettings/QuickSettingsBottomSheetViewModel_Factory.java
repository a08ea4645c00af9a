/*
 * Supplies QuickSettingsBottomSheetViewModel instances to Dagger from five providers: test warning
 * dispatch, audio state, output type, the app-volume availability use case and main view
 * selection. create() stores the providers without resolving them. get() resolves each one at call
 * time and forwards all five to newInstance, which calls the view model constructor. Every get()
 * constructs a new view model, while each dependency is as shared or as fresh as its provider
 * makes it.
 */
package com.ellavio.blitzerde.feature.quicksettings;

import com.ellavio.blitzerde.activity.main.MainViewSelectionHandler;
import com.ellavio.blitzerde.audio.OutputTypeRepository;
import com.ellavio.blitzerde.audio.config.usecases.IsAppVolumeAvailableUseCase;
import com.ellavio.blitzerde.shared.audio.AudioStateRepository;
import com.ellavio.blitzerde.shared.warning.dispatcher.TestWarningDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class QuickSettingsBottomSheetViewModel_Factory implements Factory<QuickSettingsBottomSheetViewModel> {
  /**
   * These fields are final and set once in the constructor, so a factory instance always resolves
   * the same five providers.
   */
  private final Provider<TestWarningDispatcher> testWarningDispatcherProvider;

  private final Provider<AudioStateRepository> audioStateRepositoryProvider;

  private final Provider<OutputTypeRepository> outputTypeRepositoryProvider;

  private final Provider<IsAppVolumeAvailableUseCase> isAppVolumeAvailableUseCaseProvider;

  private final Provider<MainViewSelectionHandler> mainViewSelectionHandlerProvider;

  private QuickSettingsBottomSheetViewModel_Factory(
      Provider<TestWarningDispatcher> testWarningDispatcherProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider,
      Provider<OutputTypeRepository> outputTypeRepositoryProvider,
      Provider<IsAppVolumeAvailableUseCase> isAppVolumeAvailableUseCaseProvider,
      Provider<MainViewSelectionHandler> mainViewSelectionHandlerProvider) {
    this.testWarningDispatcherProvider = testWarningDispatcherProvider;
    this.audioStateRepositoryProvider = audioStateRepositoryProvider;
    this.outputTypeRepositoryProvider = outputTypeRepositoryProvider;
    this.isAppVolumeAvailableUseCaseProvider = isAppVolumeAvailableUseCaseProvider;
    this.mainViewSelectionHandlerProvider = mainViewSelectionHandlerProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers are read in constructor-parameter
   * order. If one of them throws, the later ones are not asked and no view model is built.
   */
  @Override
  public QuickSettingsBottomSheetViewModel get() {
    return newInstance(testWarningDispatcherProvider.get(), audioStateRepositoryProvider.get(), outputTypeRepositoryProvider.get(), isAppVolumeAvailableUseCaseProvider.get(), mainViewSelectionHandlerProvider.get());
  }

  public static QuickSettingsBottomSheetViewModel_Factory create(
      Provider<TestWarningDispatcher> testWarningDispatcherProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider,
      Provider<OutputTypeRepository> outputTypeRepositoryProvider,
      Provider<IsAppVolumeAvailableUseCase> isAppVolumeAvailableUseCaseProvider,
      Provider<MainViewSelectionHandler> mainViewSelectionHandlerProvider) {
    return new QuickSettingsBottomSheetViewModel_Factory(testWarningDispatcherProvider, audioStateRepositoryProvider, outputTypeRepositoryProvider, isAppVolumeAvailableUseCaseProvider, mainViewSelectionHandlerProvider);
  }

  /**
   * Takes dependencies that are already resolved, so a caller can build the view model without
   * providers. get() and create() follow the parameter order set here.
   */
  public static QuickSettingsBottomSheetViewModel newInstance(
      TestWarningDispatcher testWarningDispatcher, AudioStateRepository audioStateRepository,
      OutputTypeRepository outputTypeRepository,
      IsAppVolumeAvailableUseCase isAppVolumeAvailableUseCase,
      MainViewSelectionHandler mainViewSelectionHandler) {
    return new QuickSettingsBottomSheetViewModel(testWarningDispatcher, audioStateRepository, outputTypeRepository, isAppVolumeAvailableUseCase, mainViewSelectionHandler);
  }
}
