/*
 * Supplies the TextToSpeechWarningDispatcher from
 * WarningModule.provideTextToSpeechWarningDispatcher, feeding it an AudioPlayer and a
 * ContextProvider. The constructor stores the module and both Providers. On every call, get()
 * resolves the AudioPlayer first and the ContextProvider second. The static helper then invokes
 * the module and throws if it returned null.
 */
package net.ixdavel.blitzerde.warning;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.blitzerde.warning.dispatcher.audio.TextToSpeechWarningDispatcher;
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer;

public final class WarningModule_ProvideTextToSpeechWarningDispatcherFactory implements Factory<TextToSpeechWarningDispatcher> {
  private final WarningModule module;

  private final Provider<AudioPlayer> audioPlayerProvider;

  private final Provider<ContextProvider> contextProvider;

  public WarningModule_ProvideTextToSpeechWarningDispatcherFactory(WarningModule module,
      Provider<AudioPlayer> audioPlayerProvider, Provider<ContextProvider> contextProvider) {
    this.module = module;
    this.audioPlayerProvider = audioPlayerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TextToSpeechWarningDispatcher get() {
    return provideTextToSpeechWarningDispatcher(module, audioPlayerProvider.get(), contextProvider.get());
  }

  /**
   * Only wraps the constructor. The arguments run module, AudioPlayer Provider, ContextProvider
   * Provider, the same order the module method takes its values.
   */
  public static WarningModule_ProvideTextToSpeechWarningDispatcherFactory create(
      WarningModule module, Provider<AudioPlayer> audioPlayerProvider,
      Provider<ContextProvider> contextProvider) {
    return new WarningModule_ProvideTextToSpeechWarningDispatcherFactory(module, audioPlayerProvider, contextProvider);
  }

  /**
   * A null from the module becomes a NullPointerException here, at creation time.
   */
  public static TextToSpeechWarningDispatcher provideTextToSpeechWarningDispatcher(
      WarningModule instance, AudioPlayer audioPlayer, ContextProvider contextProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideTextToSpeechWarningDispatcher(audioPlayer, contextProvider));
  }
}
