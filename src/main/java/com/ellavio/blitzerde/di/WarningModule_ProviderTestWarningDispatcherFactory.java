/*
 * Supplies the TestWarningDispatcher by resolving a file-based dispatcher, a random dispatcher, a
 * vibrating audio dispatcher and a classic-voice availability use case, then passing all four to
 * WarningModule.providerTestWarningDispatcher. get resolves every provider before the module runs,
 * so each of the four objects is built on each call, whichever the module ends up using. The
 * static providerTestWarningDispatcher serves callers that already hold the objects and rejects a
 * null result.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.audio.usecase.IsClassicVoiceAvailableUseCase;
import com.ellavio.blitzerde.shared.warning.dispatcher.FileTestWarningDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.RandomTestWarningDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.TestWarningDispatcher;
import com.ellavio.blitzerde.warning.dispatcher.VibratingAudioWarningDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class WarningModule_ProviderTestWarningDispatcherFactory implements Factory<TestWarningDispatcher> {
  private final WarningModule module;

  /**
   * Providers are held rather than instances, so nothing is constructed until get is called.
   */
  private final Provider<FileTestWarningDispatcher> fileTestWarningDispatcherProvider;

  private final Provider<RandomTestWarningDispatcher> randomTestWarningDispatcherProvider;

  private final Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider;

  private final Provider<IsClassicVoiceAvailableUseCase> isClassicVoiceAvailableUseCaseProvider;

  private WarningModule_ProviderTestWarningDispatcherFactory(WarningModule module,
      Provider<FileTestWarningDispatcher> fileTestWarningDispatcherProvider,
      Provider<RandomTestWarningDispatcher> randomTestWarningDispatcherProvider,
      Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider,
      Provider<IsClassicVoiceAvailableUseCase> isClassicVoiceAvailableUseCaseProvider) {
    this.module = module;
    this.fileTestWarningDispatcherProvider = fileTestWarningDispatcherProvider;
    this.randomTestWarningDispatcherProvider = randomTestWarningDispatcherProvider;
    this.vibratingAudioWarningDispatcherProvider = vibratingAudioWarningDispatcherProvider;
    this.isClassicVoiceAvailableUseCaseProvider = isClassicVoiceAvailableUseCaseProvider;
  }

  @Override
  public TestWarningDispatcher get() {
    // The four providers are resolved left to right on every call; the returned dispatcher is
    // shared only as far as the module and the providers make it so.
    return providerTestWarningDispatcher(module, fileTestWarningDispatcherProvider.get(), randomTestWarningDispatcherProvider.get(), vibratingAudioWarningDispatcherProvider.get(), isClassicVoiceAvailableUseCaseProvider.get());
  }

  public static WarningModule_ProviderTestWarningDispatcherFactory create(WarningModule module,
      Provider<FileTestWarningDispatcher> fileTestWarningDispatcherProvider,
      Provider<RandomTestWarningDispatcher> randomTestWarningDispatcherProvider,
      Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider,
      Provider<IsClassicVoiceAvailableUseCase> isClassicVoiceAvailableUseCaseProvider) {
    // Stores the providers unresolved; because the constructor is private, this is the only way to
    // obtain the factory.
    return new WarningModule_ProviderTestWarningDispatcherFactory(module, fileTestWarningDispatcherProvider, randomTestWarningDispatcherProvider, vibratingAudioWarningDispatcherProvider, isClassicVoiceAvailableUseCaseProvider);
  }

  public static TestWarningDispatcher providerTestWarningDispatcher(WarningModule instance,
      FileTestWarningDispatcher fileTestWarningDispatcher,
      RandomTestWarningDispatcher randomTestWarningDispatcher,
      VibratingAudioWarningDispatcher vibratingAudioWarningDispatcher,
      IsClassicVoiceAvailableUseCase isClassicVoiceAvailableUseCase) {
    // checkNotNullFromProvides throws if the module returns null, so a missing dispatcher fails
    // here and not at its first use.
    return Preconditions.checkNotNullFromProvides(instance.providerTestWarningDispatcher(fileTestWarningDispatcher, randomTestWarningDispatcher, vibratingAudioWarningDispatcher, isClassicVoiceAvailableUseCase));
  }
}
