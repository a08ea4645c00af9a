/*
 * Supplies a LifecycleObserver by resolving a ContextProvider, an AudioPlayer and a WakeupHandler
 * and passing them to BlitzerdeModule.provideLifecycleObserver. The constructor or create only
 * stores the module and the three providers. get resolves the dependencies, and the static
 * provideLifecycleObserver makes the module call and checks its result for null.
 */
package net.ixdavel.blitzerde;

import androidx.lifecycle.LifecycleObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.blitzerde.waking.WakeupHandler;
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer;

public final class BlitzerdeModule_ProvideLifecycleObserverFactory implements Factory<LifecycleObserver> {
  private final BlitzerdeModule module;

  private final Provider<ContextProvider> contextProvider;

  private final Provider<AudioPlayer> audioJobPlayerProvider;

  private final Provider<WakeupHandler> wakeupHandlerProvider;

  public BlitzerdeModule_ProvideLifecycleObserverFactory(BlitzerdeModule module,
      Provider<ContextProvider> contextProvider, Provider<AudioPlayer> audioJobPlayerProvider,
      Provider<WakeupHandler> wakeupHandlerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.audioJobPlayerProvider = audioJobPlayerProvider;
    this.wakeupHandlerProvider = wakeupHandlerProvider;
  }

  /**
   * Keeps no result of its own: each call asks all three providers again, left to right, and calls
   * the module again, so any reuse of one observer depends on those providers and the module.
   */
  @Override
  public LifecycleObserver get() {
    return provideLifecycleObserver(module, contextProvider.get(), audioJobPlayerProvider.get(), wakeupHandlerProvider.get());
  }

  public static BlitzerdeModule_ProvideLifecycleObserverFactory create(BlitzerdeModule module,
      Provider<ContextProvider> contextProvider, Provider<AudioPlayer> audioJobPlayerProvider,
      Provider<WakeupHandler> wakeupHandlerProvider) {
    return new BlitzerdeModule_ProvideLifecycleObserverFactory(module, contextProvider, audioJobPlayerProvider, wakeupHandlerProvider);
  }

  /**
   * Callable without a factory instance when the arguments are already at hand; a null from the
   * module becomes a NullPointerException instead of reaching the caller.
   */
  public static LifecycleObserver provideLifecycleObserver(BlitzerdeModule instance,
      ContextProvider contextProvider, AudioPlayer audioJobPlayer, WakeupHandler wakeupHandler) {
    return Preconditions.checkNotNullFromProvides(instance.provideLifecycleObserver(contextProvider, audioJobPlayer, wakeupHandler));
  }
}
