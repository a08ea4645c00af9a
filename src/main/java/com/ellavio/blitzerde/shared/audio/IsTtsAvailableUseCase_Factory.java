/*
 * Creates IsTtsAvailableUseCase objects: each get call asks the stored provider for a
 * TextToSpeechHandler and passes it through newInstance to the use case's constructor.
 */
package com.ellavio.blitzerde.shared.audio;

import com.ellavio.blitzerde.shared.audio.tts.TextToSpeechHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IsTtsAvailableUseCase_Factory implements Factory<IsTtsAvailableUseCase> {
  private final Provider<TextToSpeechHandler> textToSpeechHandlerProvider;

  public IsTtsAvailableUseCase_Factory(Provider<TextToSpeechHandler> textToSpeechHandlerProvider) {
    this.textToSpeechHandlerProvider = textToSpeechHandlerProvider;
  }

  /**
   * Builds a new use case per call; any sharing of the TextToSpeechHandler comes from the provider
   * alone.
   */
  @Override
  public IsTtsAvailableUseCase get() {
    return newInstance(textToSpeechHandlerProvider.get());
  }

  public static IsTtsAvailableUseCase_Factory create(
      Provider<TextToSpeechHandler> textToSpeechHandlerProvider) {
    return new IsTtsAvailableUseCase_Factory(textToSpeechHandlerProvider);
  }

  public static IsTtsAvailableUseCase newInstance(TextToSpeechHandler textToSpeechHandler) {
    return new IsTtsAvailableUseCase(textToSpeechHandler);
  }
}
