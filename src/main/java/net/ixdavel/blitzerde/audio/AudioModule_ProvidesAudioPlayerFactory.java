/*
 * Builds an AudioPlayer for Dagger from three dependencies, a ContextProvider, an
 * AudioConfigProvider and a TextToSpeechHandler, each fetched from its own provider and passed to
 * AudioModule.providesAudioPlayer. The instance method get() and the static create and
 * providesAudioPlayer let a component either hold this factory as a Provider or call the module
 * method directly.
 */
package net.ixdavel.blitzerde.audio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.multiplatform.navigation.ui.audio.config.AudioConfigProvider;
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer;
import net.ixdavel.multiplatform.navigation.ui.audio.tts.TextToSpeechHandler;

public final class AudioModule_ProvidesAudioPlayerFactory implements Factory<AudioPlayer> {
  private final AudioModule module;

  private final Provider<ContextProvider> contextProvider;

  private final Provider<AudioConfigProvider> audioConfigProvider;

  private final Provider<TextToSpeechHandler> textToSpeechHandlerProvider;

  public AudioModule_ProvidesAudioPlayerFactory(AudioModule module,
      Provider<ContextProvider> contextProvider, Provider<AudioConfigProvider> audioConfigProvider,
      Provider<TextToSpeechHandler> textToSpeechHandlerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.audioConfigProvider = audioConfigProvider;
    this.textToSpeechHandlerProvider = textToSpeechHandlerProvider;
  }

  @Override
  public AudioPlayer get() {
    // Arguments are evaluated left to right, so the context is fetched before the config and the
    // speech handler. No result is cached here, so each get() asks all three providers again and
    // calls the module method anew.
    return providesAudioPlayer(module, contextProvider.get(), audioConfigProvider.get(), textToSpeechHandlerProvider.get());
  }

  public static AudioModule_ProvidesAudioPlayerFactory create(AudioModule module,
      Provider<ContextProvider> contextProvider, Provider<AudioConfigProvider> audioConfigProvider,
      Provider<TextToSpeechHandler> textToSpeechHandlerProvider) {
    return new AudioModule_ProvidesAudioPlayerFactory(module, contextProvider, audioConfigProvider, textToSpeechHandlerProvider);
  }

  public static AudioPlayer providesAudioPlayer(AudioModule instance,
      ContextProvider contextProvider, AudioConfigProvider audioConfigProvider,
      TextToSpeechHandler textToSpeechHandler) {
    return Preconditions.checkNotNullFromProvides(instance.providesAudioPlayer(contextProvider, audioConfigProvider, textToSpeechHandler));
  }
}
