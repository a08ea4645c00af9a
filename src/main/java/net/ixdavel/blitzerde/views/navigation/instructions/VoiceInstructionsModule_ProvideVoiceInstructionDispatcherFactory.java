/*
 * Supplies a VoiceInstructionDispatcher by taking an AudioPlayer from its provider and passing it
 * to VoiceInstructionsModule.provideVoiceInstructionDispatcher. Because Factory extends Provider,
 * an instance of this class can serve as the dispatcher provider that the handler factory in this
 * package takes.
 */
package net.ixdavel.blitzerde.views.navigation.instructions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer;
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionDispatcher;

public final class VoiceInstructionsModule_ProvideVoiceInstructionDispatcherFactory implements Factory<VoiceInstructionDispatcher> {
  private final VoiceInstructionsModule module;

  private final Provider<AudioPlayer> audioPlayerProvider;

  public VoiceInstructionsModule_ProvideVoiceInstructionDispatcherFactory(
      VoiceInstructionsModule module, Provider<AudioPlayer> audioPlayerProvider) {
    this.module = module;
    this.audioPlayerProvider = audioPlayerProvider;
  }

  /**
   * The AudioPlayer provider is consulted on every call and no dispatcher is kept. Whether callers
   * share one dispatcher therefore depends on the module and the binding, not on this class.
   */
  @Override
  public VoiceInstructionDispatcher get() {
    return provideVoiceInstructionDispatcher(module, audioPlayerProvider.get());
  }

  public static VoiceInstructionsModule_ProvideVoiceInstructionDispatcherFactory create(
      VoiceInstructionsModule module, Provider<AudioPlayer> audioPlayerProvider) {
    return new VoiceInstructionsModule_ProvideVoiceInstructionDispatcherFactory(module, audioPlayerProvider);
  }

  /**
   * A null returned by the module triggers a NullPointerException instead of being injected.
   */
  public static VoiceInstructionDispatcher provideVoiceInstructionDispatcher(
      VoiceInstructionsModule instance, AudioPlayer audioPlayer) {
    return Preconditions.checkNotNullFromProvides(instance.provideVoiceInstructionDispatcher(audioPlayer));
  }
}
