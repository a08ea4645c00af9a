/*
 * Produces the WarningDispatcher by handing two dispatchers to
 * WarningModule.provideWarningDispatcher: a SelectedAudioWarningDispatcher and a
 * VibratingAudioWarningDispatcher, each from its own provider. How the two become one
 * WarningDispatcher is decided by the module, not here. The module and both providers are fixed at
 * create, and each get resolves both inputs afresh.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.warning.WarningDispatcher;
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.SelectedAudioWarningDispatcher;
import com.ellavio.blitzerde.warning.dispatcher.VibratingAudioWarningDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class WarningModule_ProvideWarningDispatcherFactory implements Factory<WarningDispatcher> {
  private final WarningModule module;

  private final Provider<SelectedAudioWarningDispatcher> selectedAudioWarningDispatcherProvider;

  private final Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider;

  private WarningModule_ProvideWarningDispatcherFactory(WarningModule module,
      Provider<SelectedAudioWarningDispatcher> selectedAudioWarningDispatcherProvider,
      Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider) {
    this.module = module;
    this.selectedAudioWarningDispatcherProvider = selectedAudioWarningDispatcherProvider;
    this.vibratingAudioWarningDispatcherProvider = vibratingAudioWarningDispatcherProvider;
  }

  @Override
  public WarningDispatcher get() {
    // Both dispatchers are requested on every call, the selected one first, then the vibrating
    // one.
    return provideWarningDispatcher(module, selectedAudioWarningDispatcherProvider.get(), vibratingAudioWarningDispatcherProvider.get());
  }

  public static WarningModule_ProvideWarningDispatcherFactory create(WarningModule module,
      Provider<SelectedAudioWarningDispatcher> selectedAudioWarningDispatcherProvider,
      Provider<VibratingAudioWarningDispatcher> vibratingAudioWarningDispatcherProvider) {
    // The constructor is private, so this is the only way in. Neither provider is called until
    // get.
    return new WarningModule_ProvideWarningDispatcherFactory(module, selectedAudioWarningDispatcherProvider, vibratingAudioWarningDispatcherProvider);
  }

  public static WarningDispatcher provideWarningDispatcher(WarningModule instance,
      SelectedAudioWarningDispatcher selectedAudioWarningDispatcher,
      VibratingAudioWarningDispatcher vibratingAudioWarningDispatcher) {
    // Static so callers holding both dispatchers can skip the providers. A null result from the
    // module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideWarningDispatcher(selectedAudioWarningDispatcher, vibratingAudioWarningDispatcher));
  }
}
