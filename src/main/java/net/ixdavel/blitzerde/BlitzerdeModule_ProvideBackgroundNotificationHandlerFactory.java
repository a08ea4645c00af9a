/*
 * Builds a BackgroundNotificationHandler by resolving a context provider, an audio player and a
 * wakeup handler and passing them to BlitzerdeModule's instance method. get() repeats that work on
 * every call, since this class caches nothing. The static method wraps the module call in a
 * not-null check.
 */
package net.ixdavel.blitzerde;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.blitzerde.notification.lifecycle.BackgroundNotificationHandler;
import net.ixdavel.blitzerde.waking.WakeupHandler;
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BlitzerdeModule_ProvideBackgroundNotificationHandlerFactory implements Factory<BackgroundNotificationHandler> {
  // Needed because provideBackgroundNotificationHandler is an instance method of the module, not a
  // static one.
  private final BlitzerdeModule module;

  private final Provider<ContextProvider> contextProvider;

  private final Provider<AudioPlayer> audioJobPlayerProvider;

  private final Provider<WakeupHandler> wakeupHandlerProvider;

  public BlitzerdeModule_ProvideBackgroundNotificationHandlerFactory(BlitzerdeModule module,
      Provider<ContextProvider> contextProvider, Provider<AudioPlayer> audioJobPlayerProvider,
      Provider<WakeupHandler> wakeupHandlerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.audioJobPlayerProvider = audioJobPlayerProvider;
    this.wakeupHandlerProvider = wakeupHandlerProvider;
  }

  @Override
  public BackgroundNotificationHandler get() {
    // Each of the three providers is asked anew on every call, so their own scoping decides
    // whether instances are shared.
    return provideBackgroundNotificationHandler(module, contextProvider.get(), audioJobPlayerProvider.get(), wakeupHandlerProvider.get());
  }

  public static BlitzerdeModule_ProvideBackgroundNotificationHandlerFactory create(
      BlitzerdeModule module, Provider<ContextProvider> contextProvider,
      Provider<AudioPlayer> audioJobPlayerProvider,
      Provider<WakeupHandler> wakeupHandlerProvider) {
    return new BlitzerdeModule_ProvideBackgroundNotificationHandlerFactory(module, contextProvider, audioJobPlayerProvider, wakeupHandlerProvider);
  }

  public static BackgroundNotificationHandler provideBackgroundNotificationHandler(
      BlitzerdeModule instance, ContextProvider contextProvider, AudioPlayer audioJobPlayer,
      WakeupHandler wakeupHandler) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // dependents never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideBackgroundNotificationHandler(contextProvider, audioJobPlayer, wakeupHandler));
  }
}
