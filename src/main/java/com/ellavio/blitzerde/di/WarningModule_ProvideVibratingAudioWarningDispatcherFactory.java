/*
 * Supplies a VibratingAudioWarningDispatcher through WarningModule. get() resolves the
 * ContextProvider at call time, not at construction, and hands it with the module to the static
 * helper. That helper also serves callers that already hold both values. Every get() calls the
 * module method again.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.ContextProvider;
import com.ellavio.blitzerde.warning.dispatcher.VibratingAudioWarningDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WarningModule_ProvideVibratingAudioWarningDispatcherFactory implements Factory<VibratingAudioWarningDispatcher> {
  private final WarningModule module;

  private final Provider<ContextProvider> contextProvider;

  public WarningModule_ProvideVibratingAudioWarningDispatcherFactory(WarningModule module,
      Provider<ContextProvider> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public VibratingAudioWarningDispatcher get() {
    // The Provider is queried on each call, so the context object comes from whatever the binding
    // returns at that moment.
    return provideVibratingAudioWarningDispatcher(module, contextProvider.get());
  }

  public static WarningModule_ProvideVibratingAudioWarningDispatcherFactory create(
      WarningModule module, Provider<ContextProvider> contextProvider) {
    return new WarningModule_ProvideVibratingAudioWarningDispatcherFactory(module, contextProvider);
  }

  public static VibratingAudioWarningDispatcher provideVibratingAudioWarningDispatcher(
      WarningModule instance, ContextProvider contextProvider) {
    // A null dispatcher from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideVibratingAudioWarningDispatcher(contextProvider));
  }
}
