/*
 * Supplies a PrerecordedVoiceWarningDispatcher by passing a Context, an AudioPlayer and a
 * ResourcesProvider to WarningModule.provideClassicVoiceWarningDispatcher. Each of the three comes
 * from its own provider. The module and the providers are fixed at create. Every get resolves all
 * three inputs again and passes the module's result through a null check.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.shared.ResourcesProvider;
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer;
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.PrerecordedVoiceWarningDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class WarningModule_ProvideClassicVoiceWarningDispatcherFactory implements Factory<PrerecordedVoiceWarningDispatcher> {
  private final WarningModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AudioPlayer> audioPlayerProvider;

  /**
   * Holds a Provider whose get yields the ResourcesProvider handed to the module.
   */
  private final Provider<ResourcesProvider> resourcesProvider;

  private WarningModule_ProvideClassicVoiceWarningDispatcherFactory(WarningModule module,
      Provider<Context> contextProvider, Provider<AudioPlayer> audioPlayerProvider,
      Provider<ResourcesProvider> resourcesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.audioPlayerProvider = audioPlayerProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public PrerecordedVoiceWarningDispatcher get() {
    // Evaluated left to right: Context, then AudioPlayer, then ResourcesProvider, each once per
    // call.
    return provideClassicVoiceWarningDispatcher(module, contextProvider.get(), audioPlayerProvider.get(), resourcesProvider.get());
  }

  public static WarningModule_ProvideClassicVoiceWarningDispatcherFactory create(
      WarningModule module, Provider<Context> contextProvider,
      Provider<AudioPlayer> audioPlayerProvider, Provider<ResourcesProvider> resourcesProvider) {
    // The constructor is private, so this is the only way to build the factory. No provider is
    // called here.
    return new WarningModule_ProvideClassicVoiceWarningDispatcherFactory(module, contextProvider, audioPlayerProvider, resourcesProvider);
  }

  public static PrerecordedVoiceWarningDispatcher provideClassicVoiceWarningDispatcher(
      WarningModule instance, Context context, AudioPlayer audioPlayer,
      ResourcesProvider resourcesProvider) {
    // A null return from the module throws NullPointerException rather than being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideClassicVoiceWarningDispatcher(context, audioPlayer, resourcesProvider));
  }
}
