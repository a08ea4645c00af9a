/*
 * Builds BatterySavingModeNotificationHandler by calling its constructor directly, with no module
 * in between. get() pulls a ContextProvider and an AudioPlayer from their Providers and forwards
 * them to newInstance. Other code can call newInstance directly when it already holds both
 * objects. The inputs are not checked for null, and each get() yields a new handler.
 */
package com.ellavio.blitzerde.feature.notification.energy;

import com.ellavio.blitzerde.shared.ContextProvider;
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BatterySavingModeNotificationHandler_Factory implements Factory<BatterySavingModeNotificationHandler> {
  private final Provider<ContextProvider> contextProvider;

  private final Provider<AudioPlayer> audioPlayerProvider;

  public BatterySavingModeNotificationHandler_Factory(Provider<ContextProvider> contextProvider,
      Provider<AudioPlayer> audioPlayerProvider) {
    this.contextProvider = contextProvider;
    this.audioPlayerProvider = audioPlayerProvider;
  }

  @Override
  public BatterySavingModeNotificationHandler get() {
    // Both Providers are resolved on each call, context first, then audio player.
    return newInstance(contextProvider.get(), audioPlayerProvider.get());
  }

  public static BatterySavingModeNotificationHandler_Factory create(
      Provider<ContextProvider> contextProvider, Provider<AudioPlayer> audioPlayerProvider) {
    return new BatterySavingModeNotificationHandler_Factory(contextProvider, audioPlayerProvider);
  }

  public static BatterySavingModeNotificationHandler newInstance(ContextProvider contextProvider,
      AudioPlayer audioPlayer) {
    // Arguments follow the handler's constructor order: context first, then audio player.
    return new BatterySavingModeNotificationHandler(contextProvider, audioPlayer);
  }
}
