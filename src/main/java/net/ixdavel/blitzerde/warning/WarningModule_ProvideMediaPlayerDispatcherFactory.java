/*
 * Supplies a RawResourceMediaPlayerDispatcher by calling
 * WarningModule.provideMediaPlayerDispatcher with an AudioPlayer from the stored Provider. get()
 * does this on every call, so any reuse of one dispatcher depends on the Provider or on the module
 * method, not on this class.
 */
package net.ixdavel.blitzerde.warning;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.warning.dispatcher.audio.RawResourceMediaPlayerDispatcher;
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer;

public final class WarningModule_ProvideMediaPlayerDispatcherFactory implements Factory<RawResourceMediaPlayerDispatcher> {
  private final WarningModule module;

  private final Provider<AudioPlayer> audioPlayerProvider;

  public WarningModule_ProvideMediaPlayerDispatcherFactory(WarningModule module,
      Provider<AudioPlayer> audioPlayerProvider) {
    this.module = module;
    this.audioPlayerProvider = audioPlayerProvider;
  }

  @Override
  public RawResourceMediaPlayerDispatcher get() {
    return provideMediaPlayerDispatcher(module, audioPlayerProvider.get());
  }

  public static WarningModule_ProvideMediaPlayerDispatcherFactory create(WarningModule module,
      Provider<AudioPlayer> audioPlayerProvider) {
    return new WarningModule_ProvideMediaPlayerDispatcherFactory(module, audioPlayerProvider);
  }

  /**
   * The result passes through checkNotNullFromProvides. A module method that returns null
   * therefore raises an exception here, at creation, instead of handing a null dependency onward.
   */
  public static RawResourceMediaPlayerDispatcher provideMediaPlayerDispatcher(WarningModule instance,
      AudioPlayer audioPlayer) {
    return Preconditions.checkNotNullFromProvides(instance.provideMediaPlayerDispatcher(audioPlayer));
  }
}
