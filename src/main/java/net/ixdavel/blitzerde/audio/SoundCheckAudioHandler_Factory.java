/*
 * Builds SoundCheckAudioHandler objects for Dagger from an AudioPlayer and an Android Handler,
 * each drawn from its own Provider. On every call, get resolves audioPlayerProvider and then
 * handlerProvider and passes both to newInstance, which constructs a new handler object.
 * newInstance can also be called directly with values that are already resolved.
 */
package net.ixdavel.blitzerde.audio;

import android.os.Handler;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer;

public final class SoundCheckAudioHandler_Factory implements Factory<SoundCheckAudioHandler> {
  private final Provider<AudioPlayer> audioPlayerProvider;

  private final Provider<Handler> handlerProvider;

  public SoundCheckAudioHandler_Factory(Provider<AudioPlayer> audioPlayerProvider,
      Provider<Handler> handlerProvider) {
    this.audioPlayerProvider = audioPlayerProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public SoundCheckAudioHandler get() {
    return newInstance(audioPlayerProvider.get(), handlerProvider.get());
  }

  public static SoundCheckAudioHandler_Factory create(Provider<AudioPlayer> audioPlayerProvider,
      Provider<Handler> handlerProvider) {
    return new SoundCheckAudioHandler_Factory(audioPlayerProvider, handlerProvider);
  }

  /**
   * Nothing is cached here, so two calls with the same arguments still return two distinct
   * objects.
   */
  public static SoundCheckAudioHandler newInstance(AudioPlayer audioPlayer, Handler handler) {
    return new SoundCheckAudioHandler(audioPlayer, handler);
  }
}
