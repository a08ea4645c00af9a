/*
 * Builds TestWarningDispatcher objects for Dagger from three providers: a ContextProvider, a
 * SelectedAudioWarningDispatcher and a VibratingAudioWarningDispatcher. create only wraps the
 * providers and resolves nothing. get() resolves all three on each call and hands them to
 * newInstance, which passes them to the constructor in the same order.
 */
package net.ixdavel.blitzerde.warning.dispatcher.audio;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.ContextProvider;
import net.ixdavel.blitzerde.warning.dispatcher.VibratingAudioWarningDispatcher;

public final class TestWarningDispatcher_Factory implements Factory<TestWarningDispatcher> {
  private final Provider<ContextProvider> contextProvider;

  private final Provider<SelectedAudioWarningDispatcher> audioWarningDispatcherProvider;

  private final Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider;

  /**
   * Stores the providers without resolving them, so none of the dependencies is created when the
   * factory is built.
   */
  public TestWarningDispatcher_Factory(Provider<ContextProvider> contextProvider,
      Provider<SelectedAudioWarningDispatcher> audioWarningDispatcherProvider,
      Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.audioWarningDispatcherProvider = audioWarningDispatcherProvider;
    this.vibratingAudioWarningDispatcherProvider = vibratingAudioWarningDispatcherProvider;
  }

  @Override
  public TestWarningDispatcher get() {
    return newInstance(contextProvider.get(), audioWarningDispatcherProvider.get(), vibratingAudioWarningDispatcherProvider.get());
  }

  public static TestWarningDispatcher_Factory create(
      Provider<ContextProvider> contextProvider,
      Provider<SelectedAudioWarningDispatcher> audioWarningDispatcherProvider,
      Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider) {
    return new TestWarningDispatcher_Factory(contextProvider, audioWarningDispatcherProvider, vibratingAudioWarningDispatcherProvider);
  }

  /**
   * Lets callers build the dispatcher from dependencies they have already resolved, without going
   * through any providers.
   */
  public static TestWarningDispatcher newInstance(ContextProvider contextProvider,
      SelectedAudioWarningDispatcher audioWarningDispatcher,
      VibratingAudioWarningDispatcher vibratingAudioWarningDispatcher) {
    return new TestWarningDispatcher(contextProvider, audioWarningDispatcher, vibratingAudioWarningDispatcher);
  }
}
