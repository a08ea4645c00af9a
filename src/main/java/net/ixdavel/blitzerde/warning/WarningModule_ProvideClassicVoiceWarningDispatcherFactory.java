/*
 * Supplies the PrerecordedVoiceWarningDispatcher by delegating to
 * WarningModule.provideClassicVoiceWarningDispatcher. The factory keeps the module instance plus
 * Providers for AudioPlayer and ContextProvider. Each get() resolves the AudioPlayer first and the
 * ContextProvider second, then forwards both through the static helper, which rejects a null
 * result from the module method.
 */
package net.ixdavel.blitzerde.warning;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.blitzerde.warning.dispatcher.audio.PrerecordedVoiceWarningDispatcher;
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer;

public final class WarningModule_ProvideClassicVoiceWarningDispatcherFactory implements Factory<PrerecordedVoiceWarningDispatcher> {
  private final WarningModule module;

  private final Provider<AudioPlayer> audioPlayerProvider;

  private final Provider<ContextProvider> contextProvider;

  public WarningModule_ProvideClassicVoiceWarningDispatcherFactory(WarningModule module,
      Provider<AudioPlayer> audioPlayerProvider, Provider<ContextProvider> contextProvider) {
    this.module = module;
    this.audioPlayerProvider = audioPlayerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PrerecordedVoiceWarningDispatcher get() {
    return provideClassicVoiceWarningDispatcher(module, audioPlayerProvider.get(), contextProvider.get());
  }

  public static WarningModule_ProvideClassicVoiceWarningDispatcherFactory create(WarningModule module,
      Provider<AudioPlayer> audioPlayerProvider, Provider<ContextProvider> contextProvider) {
    return new WarningModule_ProvideClassicVoiceWarningDispatcherFactory(module, audioPlayerProvider, contextProvider);
  }

  /**
   * Static, so wiring code with already resolved arguments can call the module method directly. If
   * the module returns null, checkNotNullFromProvides throws a NullPointerException here instead
   * of letting a null dependency spread.
   */
  public static PrerecordedVoiceWarningDispatcher provideClassicVoiceWarningDispatcher(
      WarningModule instance, AudioPlayer audioPlayer, ContextProvider contextProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideClassicVoiceWarningDispatcher(audioPlayer, contextProvider));
  }
}
