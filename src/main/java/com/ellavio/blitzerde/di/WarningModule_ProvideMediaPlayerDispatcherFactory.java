/*
 * Supplies a RawResourceMediaPlayerDispatcher by passing an AudioPlayer from its provider to
 * WarningModule.provideMediaPlayerDispatcher.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.audio.player.AudioPlayer;
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.RawResourceMediaPlayerDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class WarningModule_ProvideMediaPlayerDispatcherFactory implements Factory<RawResourceMediaPlayerDispatcher> {
  private final WarningModule module;

  private final Provider<AudioPlayer> audioPlayerProvider;

  private WarningModule_ProvideMediaPlayerDispatcherFactory(WarningModule module,
      Provider<AudioPlayer> audioPlayerProvider) {
    this.module = module;
    this.audioPlayerProvider = audioPlayerProvider;
  }

  @Override
  public RawResourceMediaPlayerDispatcher get() {
    // One AudioPlayer is requested on each call, and the module method runs each time. Nothing is
    // cached here.
    return provideMediaPlayerDispatcher(module, audioPlayerProvider.get());
  }

  public static WarningModule_ProvideMediaPlayerDispatcherFactory create(WarningModule module,
      Provider<AudioPlayer> audioPlayerProvider) {
    // The only way to build this factory. The provider is stored, not called.
    return new WarningModule_ProvideMediaPlayerDispatcherFactory(module, audioPlayerProvider);
  }

  public static RawResourceMediaPlayerDispatcher provideMediaPlayerDispatcher(WarningModule instance,
      AudioPlayer audioPlayer) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideMediaPlayerDispatcher(audioPlayer));
  }
}
