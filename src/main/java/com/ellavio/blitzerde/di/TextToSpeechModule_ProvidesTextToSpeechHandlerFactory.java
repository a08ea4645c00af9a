/*
 * Supplies a TextToSpeechHandler by passing a Context and a LocaleProvider, each fetched from its
 * own provider, to TextToSpeechModule.providesTextToSpeechHandler.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.shared.audio.tts.TextToSpeechHandler;
import com.ellavio.blitzerde.shared.localization.LocaleProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TextToSpeechModule_ProvidesTextToSpeechHandlerFactory implements Factory<TextToSpeechHandler> {
  private final TextToSpeechModule module;

  private final Provider<Context> contextProvider;

  /**
   * Holds a Provider that yields the LocaleProvider, not the LocaleProvider itself. get unwraps it
   * on every call.
   */
  private final Provider<LocaleProvider> localeProvider;

  private TextToSpeechModule_ProvidesTextToSpeechHandlerFactory(TextToSpeechModule module,
      Provider<Context> contextProvider, Provider<LocaleProvider> localeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.localeProvider = localeProvider;
  }

  @Override
  public TextToSpeechHandler get() {
    // The Context is fetched before the LocaleProvider, each once per call, and the module method
    // runs on every call.
    return providesTextToSpeechHandler(module, contextProvider.get(), localeProvider.get());
  }

  public static TextToSpeechModule_ProvidesTextToSpeechHandlerFactory create(
      TextToSpeechModule module, Provider<Context> contextProvider,
      Provider<LocaleProvider> localeProvider) {
    return new TextToSpeechModule_ProvidesTextToSpeechHandlerFactory(module, contextProvider, localeProvider);
  }

  public static TextToSpeechHandler providesTextToSpeechHandler(TextToSpeechModule instance,
      Context context, LocaleProvider localeProvider) {
    // Static entry point for callers that already hold both dependencies. A null return from the
    // module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesTextToSpeechHandler(context, localeProvider));
  }
}
