/*
 * Creates StartupAudioAnnouncementHandler instances from an AudioPlayer and an Android Handler,
 * both supplied by providers. create wraps the two providers in a factory, and get() resolves the
 * player first and then the handler before passing both to newInstance.
 */
package net.ixdavel.blitzerde.core.common.audio;

import android.os.Handler;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer;

public final class StartupAudioAnnouncementHandler_Factory
    implements Factory<StartupAudioAnnouncementHandler> {
  private final Provider<AudioPlayer> audioPlayerProvider;

  private final Provider<Handler> handlerProvider;

  public StartupAudioAnnouncementHandler_Factory(
      Provider<AudioPlayer> audioPlayerProvider, Provider<Handler> handlerProvider) {
    this.audioPlayerProvider = audioPlayerProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public StartupAudioAnnouncementHandler get() {
    // Both providers are asked again on each call, so whether player and handler are shared
    // between handlers depends only on how those providers are bound.
    return newInstance(audioPlayerProvider.get(), handlerProvider.get());
  }

  public static StartupAudioAnnouncementHandler_Factory create(
      Provider<AudioPlayer> audioPlayerProvider, Provider<Handler> handlerProvider) {
    return new StartupAudioAnnouncementHandler_Factory(audioPlayerProvider, handlerProvider);
  }

  public static StartupAudioAnnouncementHandler newInstance(
      AudioPlayer audioPlayer, Handler handler) {
    return new StartupAudioAnnouncementHandler(audioPlayer, handler);
  }
}
