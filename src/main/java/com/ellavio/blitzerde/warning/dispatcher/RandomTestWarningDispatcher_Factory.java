/*
 * Builds RandomTestWarningDispatcher objects for Dagger from three providers: a ContextProvider, a
 * SelectedAudioWarningDispatcher and a VibratingAudioWarningDispatcher. create stores the
 * providers in a new factory. get pulls one value from each and forwards them through newInstance
 * to the constructor in the same fixed order.
 */
package com.ellavio.blitzerde.warning.dispatcher;

import com.ellavio.blitzerde.shared.ContextProvider;
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.SelectedAudioWarningDispatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RandomTestWarningDispatcher_Factory implements Factory<RandomTestWarningDispatcher> {
  private final Provider<ContextProvider> contextProvider;

  private final Provider<SelectedAudioWarningDispatcher> audioWarningDispatcherProvider;

  private final Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider;

  public RandomTestWarningDispatcher_Factory(Provider<ContextProvider> contextProvider,
      Provider<SelectedAudioWarningDispatcher> audioWarningDispatcherProvider,
      Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.audioWarningDispatcherProvider = audioWarningDispatcherProvider;
    this.vibratingAudioWarningDispatcherProvider = vibratingAudioWarningDispatcherProvider;
  }

  @Override
  public RandomTestWarningDispatcher get() {
    // The three providers are queried left to right on every call. The arguments must stay in the
    // constructor's order: context, then selected audio dispatcher, then vibrating dispatcher.
    return newInstance(contextProvider.get(), audioWarningDispatcherProvider.get(), vibratingAudioWarningDispatcherProvider.get());
  }

  public static RandomTestWarningDispatcher_Factory create(
      Provider<ContextProvider> contextProvider,
      Provider<SelectedAudioWarningDispatcher> audioWarningDispatcherProvider,
      Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider) {
    return new RandomTestWarningDispatcher_Factory(contextProvider, audioWarningDispatcherProvider, vibratingAudioWarningDispatcherProvider);
  }

  /**
   * This static entry skips the providers, so callers can pass ready-made dependencies straight to
   * the constructor.
   */
  public static RandomTestWarningDispatcher newInstance(ContextProvider contextProvider,
      SelectedAudioWarningDispatcher audioWarningDispatcher,
      VibratingAudioWarningDispatcher vibratingAudioWarningDispatcher) {
    return new RandomTestWarningDispatcher(contextProvider, audioWarningDispatcher, vibratingAudioWarningDispatcher);
  }
}
