/*
 * Supplies EnergySavingModeNotificationHandler objects on request: create stores a Context
 * provider and an AudioPlayer provider, and each get call pulls one value from each and hands both
 * to the handler's constructor through newInstance. The two providers are the only state, and they
 * are fixed once the factory is built.
 */
package com.ellavio.blitzerde.feature.notification.energy;

import android.content.Context;

import com.ellavio.blitzerde.shared.audio.player.AudioPlayer;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EnergySavingModeNotificationHandler_Factory implements Factory<EnergySavingModeNotificationHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<AudioPlayer> audioPlayerProvider;

  public EnergySavingModeNotificationHandler_Factory(Provider<Context> contextProvider,
      Provider<AudioPlayer> audioPlayerProvider) {
    this.contextProvider = contextProvider;
    this.audioPlayerProvider = audioPlayerProvider;
  }

  /**
   * Each call builds a new handler; the Context is fetched before the AudioPlayer because Java
   * evaluates arguments left to right.
   */
  @Override
  public EnergySavingModeNotificationHandler get() {
    return newInstance(contextProvider.get(), audioPlayerProvider.get());
  }

  public static EnergySavingModeNotificationHandler_Factory create(
      Provider<Context> contextProvider, Provider<AudioPlayer> audioPlayerProvider) {
    return new EnergySavingModeNotificationHandler_Factory(contextProvider, audioPlayerProvider);
  }

  /**
   * Lets a caller that already holds both dependencies build a handler without any providers,
   * using the same constructor call as get.
   */
  public static EnergySavingModeNotificationHandler newInstance(Context context,
      AudioPlayer audioPlayer) {
    return new EnergySavingModeNotificationHandler(context, audioPlayer);
  }
}
