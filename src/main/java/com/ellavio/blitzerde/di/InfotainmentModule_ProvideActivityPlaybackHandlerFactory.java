/*
 * Builds a TriggerPlaybackHandler by resolving six dependencies and handing them to
 * InfotainmentModule.provideActivityPlaybackHandler. Five of them are fetched eagerly on every
 * get(). The ResourcePlayer is passed as a Lazy instead, so it is only created when the handler
 * first asks for it. The factory stores only the module and its providers, so each get() calls the
 * module again; any sharing of one handler must come from how the graph wraps this factory.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.shared.audio.player.AudioPlayer;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;
import de.valsavik.infotainment.core.ResourcePlayer;
import de.valsavik.infotainment.ui.TriggerPlaybackHandler;
import de.valsavik.infotainment.ui.notification.ManualPlaybackNotificationHandler;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class InfotainmentModule_ProvideActivityPlaybackHandlerFactory implements Factory<TriggerPlaybackHandler> {
  private final InfotainmentModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AudioPlayer> audioPlayerProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  /**
   * Kept as a plain Provider despite its name, and turned into a Lazy inside get() below.
   */
  private final Provider<ResourcePlayer> resourcePlayerLazyProvider;

  private final Provider<ManualPlaybackNotificationHandler> manualPlaybackNotificationHandlerProvider;

  public InfotainmentModule_ProvideActivityPlaybackHandlerFactory(InfotainmentModule module,
      Provider<Context> contextProvider, Provider<AudioPlayer> audioPlayerProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<ResourcePlayer> resourcePlayerLazyProvider,
      Provider<ManualPlaybackNotificationHandler> manualPlaybackNotificationHandlerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.audioPlayerProvider = audioPlayerProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
    this.resourcePlayerLazyProvider = resourcePlayerLazyProvider;
    this.manualPlaybackNotificationHandlerProvider = manualPlaybackNotificationHandlerProvider;
  }

  @Override
  public TriggerPlaybackHandler get() {
    // DoubleCheck.lazy yields a Lazy that calls the provider at most once and then returns the
    // cached ResourcePlayer. The player is therefore not built until the handler first calls get()
    // on it.
    return provideActivityPlaybackHandler(module, contextProvider.get(), audioPlayerProvider.get(), blitzerdeSdkProvider.get(), infotainmentComponentProvider.get(), DoubleCheck.lazy(resourcePlayerLazyProvider), manualPlaybackNotificationHandlerProvider.get());
  }

  public static InfotainmentModule_ProvideActivityPlaybackHandlerFactory create(
      InfotainmentModule module, Provider<Context> contextProvider,
      Provider<AudioPlayer> audioPlayerProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<ResourcePlayer> resourcePlayerLazyProvider,
      Provider<ManualPlaybackNotificationHandler> manualPlaybackNotificationHandlerProvider) {
    return new InfotainmentModule_ProvideActivityPlaybackHandlerFactory(module, contextProvider, audioPlayerProvider, blitzerdeSdkProvider, infotainmentComponentProvider, resourcePlayerLazyProvider, manualPlaybackNotificationHandlerProvider);
  }

  public static TriggerPlaybackHandler provideActivityPlaybackHandler(InfotainmentModule instance,
      Context context, AudioPlayer audioPlayer, BlitzerdeSdk blitzerdeSdk,
      InfotainmentComponent infotainmentComponent, Lazy<ResourcePlayer> resourcePlayer,
      ManualPlaybackNotificationHandler manualPlaybackNotificationHandler) {
    // If the module returns null, this throws a NullPointerException, so a caller never receives a
    // null handler.
    return Preconditions.checkNotNullFromProvides(instance.provideActivityPlaybackHandler(context, audioPlayer, blitzerdeSdk, infotainmentComponent, resourcePlayer, manualPlaybackNotificationHandler));
  }
}
