/*
 * Creates AudioBottomSheetViewModel instances by calling its constructor with a ContextProvider
 * and a TestWarningDispatcher taken from their providers. Unlike the AudioModule factories, there
 * is no module object and no null check, because newInstance calls the constructor directly and a
 * constructor cannot yield null.
 */
package net.ixdavel.blitzerde.audio.sheet;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.blitzerde.core.common.warning.dispatcher.TestWarningDispatcher;

public final class AudioBottomSheetViewModel_Factory implements Factory<AudioBottomSheetViewModel> {
  private final Provider<ContextProvider> contextProvider;

  private final Provider<TestWarningDispatcher> testWarningDispatcherProvider;

  public AudioBottomSheetViewModel_Factory(Provider<ContextProvider> contextProvider,
      Provider<TestWarningDispatcher> testWarningDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.testWarningDispatcherProvider = testWarningDispatcherProvider;
  }

  @Override
  public AudioBottomSheetViewModel get() {
    // Every call builds a new view model and resolves both providers again; this class keeps no
    // reference to the instances it returns.
    return newInstance(contextProvider.get(), testWarningDispatcherProvider.get());
  }

  public static AudioBottomSheetViewModel_Factory create(
      Provider<ContextProvider> contextProvider,
      Provider<TestWarningDispatcher> testWarningDispatcherProvider) {
    return new AudioBottomSheetViewModel_Factory(contextProvider, testWarningDispatcherProvider);
  }

  public static AudioBottomSheetViewModel newInstance(ContextProvider contextProvider,
      TestWarningDispatcher testWarningDispatcher) {
    return new AudioBottomSheetViewModel(contextProvider, testWarningDispatcher);
  }
}
