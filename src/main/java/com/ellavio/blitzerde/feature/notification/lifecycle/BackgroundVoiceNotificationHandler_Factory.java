/*
 * Creates BackgroundVoiceNotificationHandler objects for Dagger from providers of a Context, a
 * Lifecycle and an AudioPlayer. create() only stores the providers, so nothing is resolved until
 * get(). get() reads all three on each call and passes them by position to newInstance, which
 * calls the handler constructor.
 */
package com.ellavio.blitzerde.feature.notification.lifecycle;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.ellavio.blitzerde.shared.audio.player.AudioPlayer;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BackgroundVoiceNotificationHandler_Factory implements Factory<BackgroundVoiceNotificationHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<Lifecycle> lifecycleProvider;

  private final Provider<AudioPlayer> audioPlayerProvider;

  /**
   * The constructor stays private, so create() is the only way to build the factory.
   */
  private BackgroundVoiceNotificationHandler_Factory(Provider<Context> contextProvider,
      Provider<Lifecycle> lifecycleProvider, Provider<AudioPlayer> audioPlayerProvider) {
    this.contextProvider = contextProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.audioPlayerProvider = audioPlayerProvider;
  }

  @Override
  public BackgroundVoiceNotificationHandler get() {
    // The argument order must match newInstance: context, then lifecycle, then audio player.
    return newInstance(contextProvider.get(), lifecycleProvider.get(), audioPlayerProvider.get());
  }

  public static BackgroundVoiceNotificationHandler_Factory create(
      Provider<Context> contextProvider, Provider<Lifecycle> lifecycleProvider,
      Provider<AudioPlayer> audioPlayerProvider) {
    return new BackgroundVoiceNotificationHandler_Factory(contextProvider, lifecycleProvider, audioPlayerProvider);
  }

  public static BackgroundVoiceNotificationHandler newInstance(Context context,
      Lifecycle lifecycle, AudioPlayer audioPlayer) {
    return new BackgroundVoiceNotificationHandler(context, lifecycle, audioPlayer);
  }
}
