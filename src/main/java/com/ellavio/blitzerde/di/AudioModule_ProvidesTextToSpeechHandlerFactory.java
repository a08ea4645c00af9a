/*
 * Supplies a TextToSpeechHandler by delegating to AudioModule.providesTextToSpeechHandler. The
 * constructor only stores the module and two Providers. Each get() then resolves a ContextProvider
 * and a LocaleProvider and passes them, with the module, to the static helper, which rejects a
 * null result. Nothing is cached here, so every get() runs the module method again.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.ContextProvider;
import com.ellavio.blitzerde.shared.audio.tts.TextToSpeechHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider;

public final class AudioModule_ProvidesTextToSpeechHandlerFactory implements Factory<TextToSpeechHandler> {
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
    // Java evaluates arguments left to right, so the context is resolved before the locale.
    return providesTextToSpeechHandler(module, contextProvider.get(), localeProvider.get());
  }

  public static AudioModule_ProvidesTextToSpeechHandlerFactory create(AudioModule module,
      Provider<ContextProvider> contextProvider, Provider<LocaleProvider> localeProvider) {
    return new AudioModule_ProvidesTextToSpeechHandlerFactory(module, contextProvider, localeProvider);
  }

  public static TextToSpeechHandler providesTextToSpeechHandler(AudioModule instance,
      ContextProvider contextProvider, LocaleProvider localeProvider) {
    // If the module method returns null, this throws NullPointerException instead of handing null
    // to the caller.
    return Preconditions.checkNotNullFromProvides(instance.providesTextToSpeechHandler(contextProvider, localeProvider));
  }
}
