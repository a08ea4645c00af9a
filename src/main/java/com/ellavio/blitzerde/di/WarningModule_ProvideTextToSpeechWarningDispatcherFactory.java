/*
 * Supplies TextToSpeechWarningDispatcher to Dagger through
 * WarningModule.provideTextToSpeechWarningDispatcher. The module method is given an AudioPlayer
 * and a ContextProvider. get() resolves the two providers in that order and calls the module on
 * each request, while create() only stores the module and the providers.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.ContextProvider;
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer;
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.TextToSpeechWarningDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WarningModule_ProvideTextToSpeechWarningDispatcherFactory implements Factory<TextToSpeechWarningDispatcher> {
  private final WarningModule module;

  private final Provider<AudioPlayer> audioPlayerProvider;

  private final Provider<ContextProvider> contextProvider;

  /**
   * The constructor takes the audio player before the context provider, the same order the module
   * method expects; callers of create() must keep that order.
   */
  public WarningModule_ProvideTextToSpeechWarningDispatcherFactory(WarningModule module,
      Provider<AudioPlayer> audioPlayerProvider, Provider<ContextProvider> contextProvider) {
    this.module = module;
    this.audioPlayerProvider = audioPlayerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TextToSpeechWarningDispatcher get() {
    // Both providers are resolved on every get(), so a new module call happens per request,
    // whatever those providers return.
    return provideTextToSpeechWarningDispatcher(module, audioPlayerProvider.get(), contextProvider.get());
  }

  public static WarningModule_ProvideTextToSpeechWarningDispatcherFactory create(
      WarningModule module, Provider<AudioPlayer> audioPlayerProvider,
      Provider<ContextProvider> contextProvider) {
    return new WarningModule_ProvideTextToSpeechWarningDispatcherFactory(module, audioPlayerProvider, contextProvider);
  }

  public static TextToSpeechWarningDispatcher provideTextToSpeechWarningDispatcher(
      WarningModule instance, AudioPlayer audioPlayer, ContextProvider contextProvider) {
    // A null dispatcher from the module is rejected here with a NullPointerException, so injected
    // consumers never see null.
    return Preconditions.checkNotNullFromProvides(instance.provideTextToSpeechWarningDispatcher(audioPlayer, contextProvider));
  }
}
