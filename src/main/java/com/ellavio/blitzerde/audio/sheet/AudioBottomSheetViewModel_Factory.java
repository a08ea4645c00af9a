/*
 * Builds AudioBottomSheetViewModel instances for Dagger from four dependency providers: context,
 * test-warning dispatcher, audio state repository and output type repository. create() keeps the
 * providers unresolved. get() resolves all four at call time and passes them to newInstance(),
 * which calls the constructor. This factory caches nothing, so reuse of the view model is left to
 * whatever ViewModel store requests it.
 */
package com.ellavio.blitzerde.audio.sheet;

import android.content.Context;

import com.ellavio.blitzerde.audio.OutputTypeRepository;
import com.ellavio.blitzerde.shared.audio.AudioStateRepository;
import com.ellavio.blitzerde.shared.warning.dispatcher.TestWarningDispatcher;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AudioBottomSheetViewModel_Factory implements Factory<AudioBottomSheetViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<TestWarningDispatcher> testWarningDispatcherProvider;

  private final Provider<AudioStateRepository> audioStateRepositoryProvider;

  private final Provider<OutputTypeRepository> outputTypeRepositoryProvider;

  /**
   * Private, so create() is the only way to obtain a factory. The stored providers are not called
   * until get().
   */
  private AudioBottomSheetViewModel_Factory(Provider<Context> contextProvider,
      Provider<TestWarningDispatcher> testWarningDispatcherProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider,
      Provider<OutputTypeRepository> outputTypeRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.testWarningDispatcherProvider = testWarningDispatcherProvider;
    this.audioStateRepositoryProvider = audioStateRepositoryProvider;
    this.outputTypeRepositoryProvider = outputTypeRepositoryProvider;
  }

  @Override
  public AudioBottomSheetViewModel get() {
    // Resolves the providers in constructor order on each call, and every call returns a new view
    // model. If any provider throws, no view model is built.
    return newInstance(contextProvider.get(), testWarningDispatcherProvider.get(), audioStateRepositoryProvider.get(), outputTypeRepositoryProvider.get());
  }

  /**
   * Wraps the four providers without resolving them, so building this factory creates no
   * repositories or dispatcher.
   */
  public static AudioBottomSheetViewModel_Factory create(Provider<Context> contextProvider,
      Provider<TestWarningDispatcher> testWarningDispatcherProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider,
      Provider<OutputTypeRepository> outputTypeRepositoryProvider) {
    return new AudioBottomSheetViewModel_Factory(contextProvider, testWarningDispatcherProvider, audioStateRepositoryProvider, outputTypeRepositoryProvider);
  }

  /**
   * Takes already-resolved dependencies and forwards them unchanged, in constructor order, to the
   * view-model constructor.
   */
  public static AudioBottomSheetViewModel newInstance(Context context,
      TestWarningDispatcher testWarningDispatcher, AudioStateRepository audioStateRepository,
      OutputTypeRepository outputTypeRepository) {
    return new AudioBottomSheetViewModel(context, testWarningDispatcher, audioStateRepository, outputTypeRepository);
  }
}
