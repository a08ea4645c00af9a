/*
 * Constructs BatterySavingModeNotificationHandler objects. get() reads a ContextProvider and an
 * AudioPlayer from the two stored providers and passes them to newInstance, which calls the
 * handler's constructor. create wraps the factory constructor in a static method. No instance is
 * cached here, so each get() call yields a new handler.
 */
package net.ixdavel.blitzerde.notification.energy;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer;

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
    // An exception from either provider propagates out of get() unchanged, and no handler is
    // built.
    return newInstance(contextProvider.get(), audioPlayerProvider.get());
  }

  public static BatterySavingModeNotificationHandler_Factory create(
      Provider<ContextProvider> contextProvider, Provider<AudioPlayer> audioPlayerProvider) {
    return new BatterySavingModeNotificationHandler_Factory(contextProvider, audioPlayerProvider);
  }

  public static BatterySavingModeNotificationHandler newInstance(ContextProvider contextProvider,
      AudioPlayer audioPlayer) {
    return new BatterySavingModeNotificationHandler(contextProvider, audioPlayer);
  }
}
