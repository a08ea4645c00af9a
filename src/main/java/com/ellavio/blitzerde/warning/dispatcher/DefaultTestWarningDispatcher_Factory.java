/*
 * Builds a DefaultTestWarningDispatcher by its constructor from a ContextProvider, a
 * SelectedAudioWarningDispatcher and a VibratingAudioWarningDispatcher, each fetched from its own
 * injected provider. get() resolves the three providers in that order on every call and forwards
 * them to newInstance, which uses new, so each call produces a separate dispatcher. Whether the
 * two inner dispatchers are shared between such instances depends on how their own providers are
 * scoped.
 */
package com.ellavio.blitzerde.warning.dispatcher;

import com.ellavio.blitzerde.shared.ContextProvider;
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.SelectedAudioWarningDispatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultTestWarningDispatcher_Factory implements Factory<DefaultTestWarningDispatcher> {
  private final Provider<ContextProvider> contextProvider;

  private final Provider<SelectedAudioWarningDispatcher> audioWarningDispatcherProvider;

  /**
   * Resolved last in get(), after the context and the selected audio dispatcher.
   */
  private final Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider;

  public DefaultTestWarningDispatcher_Factory(Provider<ContextProvider> contextProvider,
      Provider<SelectedAudioWarningDispatcher> audioWarningDispatcherProvider,
      Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.audioWarningDispatcherProvider = audioWarningDispatcherProvider;
    this.vibratingAudioWarningDispatcherProvider = vibratingAudioWarningDispatcherProvider;
  }

  /**
   * No null check follows, as the object comes from a constructor call rather than a module
   * method.
   */
  @Override
  public DefaultTestWarningDispatcher get() {
    return newInstance(contextProvider.get(), audioWarningDispatcherProvider.get(), vibratingAudioWarningDispatcherProvider.get());
  }

  public static DefaultTestWarningDispatcher_Factory create(
      Provider<ContextProvider> contextProvider,
      Provider<SelectedAudioWarningDispatcher> audioWarningDispatcherProvider,
      Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider) {
    return new DefaultTestWarningDispatcher_Factory(contextProvider, audioWarningDispatcherProvider, vibratingAudioWarningDispatcherProvider);
  }

  /**
   * The two audio dispatchers are passed in the same order the constructor takes them, audio
   * first, vibrating second.
   */
  public static DefaultTestWarningDispatcher newInstance(ContextProvider contextProvider,
      SelectedAudioWarningDispatcher audioWarningDispatcher,
      VibratingAudioWarningDispatcher vibratingAudioWarningDispatcher) {
    return new DefaultTestWarningDispatcher(contextProvider, audioWarningDispatcher, vibratingAudioWarningDispatcher);
  }
}
