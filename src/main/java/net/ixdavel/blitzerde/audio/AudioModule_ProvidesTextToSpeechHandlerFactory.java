/*
 * Produces a TextToSpeechHandler for Dagger by resolving a ContextProvider and a LocaleProvider
 * and passing both to AudioModule.providesTextToSpeechHandler. The AudioPlayer factory in this
 * package takes a TextToSpeechHandler of this same type as one of its inputs.
 */
package net.ixdavel.blitzerde.audio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.multiplatform.navigation.ui.audio.tts.TextToSpeechHandler;
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider;

public final class AudioModule_ProvidesTextToSpeechHandlerFactory implements Factory<TextToSpeechHandler> {
  /**
   * The module object is held because providesTextToSpeechHandler is an instance method of
   * AudioModule.
   */
  private final AudioModule module;

  private final Provider<ContextProvider> contextProvider;

  private final Provider<LocaleProvider> localeProvider;

  public AudioModule_ProvidesTextToSpeechHandlerFactory(AudioModule module,
      Provider<ContextProvider> contextProvider, Provider<LocaleProvider> localeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.localeProvider = localeProvider;
  }

  @Override
  public TextToSpeechHandler get() {
    return providesTextToSpeechHandler(module, contextProvider.get(), localeProvider.get());
  }

  public static AudioModule_ProvidesTextToSpeechHandlerFactory create(AudioModule module,
      Provider<ContextProvider> contextProvider, Provider<LocaleProvider> localeProvider) {
    return new AudioModule_ProvidesTextToSpeechHandlerFactory(module, contextProvider, localeProvider);
  }

  public static TextToSpeechHandler providesTextToSpeechHandler(AudioModule instance,
      ContextProvider contextProvider, LocaleProvider localeProvider) {
    // A null return from the module method becomes a NullPointerException here rather than being
    // handed on to the caller.
    return Preconditions.checkNotNullFromProvides(instance.providesTextToSpeechHandler(contextProvider, localeProvider));
  }
}
