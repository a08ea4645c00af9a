/*
 * Supplies an AudioPlayer by resolving a Context and a ConfigurableAudioPlayer and passing both,
 * with the stored AudioModule, to providesAudioPlayer. get() routes through the static helper, so
 * both entry points share the null check, and nothing is cached between calls.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.shared.audio.player.AudioPlayer;
import com.ellavio.blitzerde.shared.audio.player.ConfigurableAudioPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AudioModule_ProvidesAudioPlayerFactory implements Factory<AudioPlayer> {
  private final AudioModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ConfigurableAudioPlayer> configurableAudioPlayerProvider;

  private AudioModule_ProvidesAudioPlayerFactory(AudioModule module,
      Provider<Context> contextProvider,
      Provider<ConfigurableAudioPlayer> configurableAudioPlayerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configurableAudioPlayerProvider = configurableAudioPlayerProvider;
  }

  @Override
  public AudioPlayer get() {
    // Java evaluates arguments left to right, so the Context is resolved before the
    // ConfigurableAudioPlayer; both are fetched on every call.
    return providesAudioPlayer(module, contextProvider.get(), configurableAudioPlayerProvider.get());
  }

  public static AudioModule_ProvidesAudioPlayerFactory create(AudioModule module,
      Provider<Context> contextProvider,
      Provider<ConfigurableAudioPlayer> configurableAudioPlayerProvider) {
    return new AudioModule_ProvidesAudioPlayerFactory(module, contextProvider, configurableAudioPlayerProvider);
  }

  public static AudioPlayer providesAudioPlayer(AudioModule instance, Context context,
      ConfigurableAudioPlayer configurableAudioPlayer) {
    // A null AudioPlayer from the module throws NullPointerException here rather than reaching the
    // place it is injected.
    return Preconditions.checkNotNullFromProvides(instance.providesAudioPlayer(context, configurableAudioPlayer));
  }
}
