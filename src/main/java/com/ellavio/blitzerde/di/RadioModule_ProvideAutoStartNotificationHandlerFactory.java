/*
 * Builds a RadioAutoStartNotificationHandler for Dagger by handing a Context, a RadioStreamPlayer
 * and a RadioAutoStartNotificationExtenderProvider to
 * RadioModule.provideAutoStartNotificationHandler. The factory keeps the module and three
 * providers given to create. On each get it pulls one value from each provider and routes them
 * through the static provide method, which rejects a null result. Nothing is cached here, so every
 * get reaches the module again.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.androidauto.feature.radio.RadioAutoStartNotificationExtenderProvider;
import com.ellavio.blitzerde.shared.feature.radio.RadioAutoStartNotificationHandler;
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RadioModule_ProvideAutoStartNotificationHandlerFactory implements Factory<RadioAutoStartNotificationHandler> {
  private final RadioModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RadioStreamPlayer> radioStreamPlayerProvider;

  private final Provider<RadioAutoStartNotificationExtenderProvider> radioAutoStartNotificationExtenderProvider;

  private RadioModule_ProvideAutoStartNotificationHandlerFactory(RadioModule module,
      Provider<Context> contextProvider, Provider<RadioStreamPlayer> radioStreamPlayerProvider,
      Provider<RadioAutoStartNotificationExtenderProvider> radioAutoStartNotificationExtenderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.radioStreamPlayerProvider = radioStreamPlayerProvider;
    this.radioAutoStartNotificationExtenderProvider = radioAutoStartNotificationExtenderProvider;
  }

  @Override
  public RadioAutoStartNotificationHandler get() {
    // Java evaluates arguments left to right, so the context is fetched first, then the player,
    // then the extender provider. Each provider is asked exactly once per call.
    return provideAutoStartNotificationHandler(module, contextProvider.get(), radioStreamPlayerProvider.get(), radioAutoStartNotificationExtenderProvider.get());
  }

  public static RadioModule_ProvideAutoStartNotificationHandlerFactory create(RadioModule module,
      Provider<Context> contextProvider, Provider<RadioStreamPlayer> radioStreamPlayerProvider,
      Provider<RadioAutoStartNotificationExtenderProvider> radioAutoStartNotificationExtenderProvider) {
    return new RadioModule_ProvideAutoStartNotificationHandlerFactory(module, contextProvider, radioStreamPlayerProvider, radioAutoStartNotificationExtenderProvider);
  }

  public static RadioAutoStartNotificationHandler provideAutoStartNotificationHandler(
      RadioModule instance, Context context, RadioStreamPlayer radioStreamPlayer,
      RadioAutoStartNotificationExtenderProvider radioAutoStartNotificationExtenderProvider) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so get
    // never hands out null. Being static, this can also be called with instances already in hand,
    // skipping the providers.
    return Preconditions.checkNotNullFromProvides(instance.provideAutoStartNotificationHandler(context, radioStreamPlayer, radioAutoStartNotificationExtenderProvider));
  }
}
