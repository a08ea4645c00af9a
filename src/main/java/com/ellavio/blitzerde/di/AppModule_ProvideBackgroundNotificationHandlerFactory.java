/*
 * Supplies BackgroundNotificationHandler to Dagger by delegating to
 * AppModule.provideBackgroundNotificationHandler. The module's method receives a ContextProvider,
 * an AudioPlayer and a WakeupHandler. get() resolves those three providers in that order on each
 * call and then runs the module method through the static provide method. Generated component code
 * can call that static method directly, without an instance of this factory.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.feature.notification.lifecycle.BackgroundNotificationHandler;
import com.ellavio.blitzerde.feature.waking.WakeupHandler;
import com.ellavio.blitzerde.shared.ContextProvider;
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideBackgroundNotificationHandlerFactory implements Factory<BackgroundNotificationHandler> {
  /**
   * Module whose instance method builds the handler; it is held directly because the module is
   * called on this object, not resolved through a provider.
   */
  private final AppModule module;

  private final Provider<ContextProvider> contextProvider;

  private final Provider<AudioPlayer> audioJobPlayerProvider;

  private final Provider<WakeupHandler> wakeupHandlerProvider;

  public AppModule_ProvideBackgroundNotificationHandlerFactory(AppModule module,
      Provider<ContextProvider> contextProvider, Provider<AudioPlayer> audioJobPlayerProvider,
      Provider<WakeupHandler> wakeupHandlerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.audioJobPlayerProvider = audioJobPlayerProvider;
    this.wakeupHandlerProvider = wakeupHandlerProvider;
  }

  @Override
  public BackgroundNotificationHandler get() {
    // A failure in any provider propagates before the module method is reached, since all three
    // arguments are evaluated first.
    return provideBackgroundNotificationHandler(module, contextProvider.get(), audioJobPlayerProvider.get(), wakeupHandlerProvider.get());
  }

  public static AppModule_ProvideBackgroundNotificationHandlerFactory create(AppModule module,
      Provider<ContextProvider> contextProvider, Provider<AudioPlayer> audioJobPlayerProvider,
      Provider<WakeupHandler> wakeupHandlerProvider) {
    return new AppModule_ProvideBackgroundNotificationHandlerFactory(module, contextProvider, audioJobPlayerProvider, wakeupHandlerProvider);
  }

  public static BackgroundNotificationHandler provideBackgroundNotificationHandler(AppModule instance,
      ContextProvider contextProvider, AudioPlayer audioJobPlayer, WakeupHandler wakeupHandler) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a
    // successful call always yields a non-null handler.
    return Preconditions.checkNotNullFromProvides(instance.provideBackgroundNotificationHandler(contextProvider, audioJobPlayer, wakeupHandler));
  }
}
