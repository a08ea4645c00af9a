/*
 * Supplies a VoiceInstructionDispatcher by passing an AudioPlayer from its provider to
 * VoiceInstructionsModule.provideVoiceInstructionDispatcher. The voice instruction handler factory
 * in this package takes the same dispatcher type as one of its inputs.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.audio.player.AudioPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionDispatcher;

public final class VoiceInstructionsModule_ProvideVoiceInstructionDispatcherFactory implements Factory<VoiceInstructionDispatcher> {
  private final VoiceInstructionsModule module;

  private final Provider<AudioPlayer> audioPlayerProvider;

  private VoiceInstructionsModule_ProvideVoiceInstructionDispatcherFactory(
      VoiceInstructionsModule module, Provider<AudioPlayer> audioPlayerProvider) {
    this.module = module;
    this.audioPlayerProvider = audioPlayerProvider;
  }

  @Override
  public VoiceInstructionDispatcher get() {
    // One AudioPlayer is requested per call, and the module method runs each time with it.
    return provideVoiceInstructionDispatcher(module, audioPlayerProvider.get());
  }

  public static VoiceInstructionsModule_ProvideVoiceInstructionDispatcherFactory create(
      VoiceInstructionsModule module, Provider<AudioPlayer> audioPlayerProvider) {
    // The constructor is private, so this is the only way to build the factory. It stores the
    // provider without calling it.
    return new VoiceInstructionsModule_ProvideVoiceInstructionDispatcherFactory(module, audioPlayerProvider);
  }

  public static VoiceInstructionDispatcher provideVoiceInstructionDispatcher(
      VoiceInstructionsModule instance, AudioPlayer audioPlayer) {
    // A null return from the module throws NullPointerException instead of reaching whoever asked
    // for the dispatcher.
    return Preconditions.checkNotNullFromProvides(instance.provideVoiceInstructionDispatcher(audioPlayer));
  }
}
