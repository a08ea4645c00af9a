/*
 * Builds an AutoStartHandler for Dagger from an Android Handler, an AudioPlayer and a
 * MeasurementInfoAttachmentProvider, passing them to AutoStartModule.provideAutoStartHandler.
 * get() resolves the three providers and routes through the static provideAutoStartHandler, which
 * wraps the module's return value in a null check. The AudioPlayer input has the same type that
 * AudioModule_ProvidesAudioPlayerFactory produces.
 */
package net.ixdavel.blitzerde.autostart;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.MeasurementInfoAttachmentProvider;
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer;

public final class AutoStartModule_ProvideAutoStartHandlerFactory implements Factory<AutoStartHandler> {
  private final AutoStartModule module;

  private final Provider<Handler> handlerProvider;

  private final Provider<AudioPlayer> audioPlayerProvider;

  private final Provider<MeasurementInfoAttachmentProvider> measurementInfoAttachmentProvider;

  public AutoStartModule_ProvideAutoStartHandlerFactory(AutoStartModule module,
      Provider<Handler> handlerProvider, Provider<AudioPlayer> audioPlayerProvider,
      Provider<MeasurementInfoAttachmentProvider> measurementInfoAttachmentProvider) {
    this.module = module;
    this.handlerProvider = handlerProvider;
    this.audioPlayerProvider = audioPlayerProvider;
    this.measurementInfoAttachmentProvider = measurementInfoAttachmentProvider;
  }

  @Override
  public AutoStartHandler get() {
    // Each call resolves all three providers in argument order, handler first, and then calls the
    // module method again; no instance is kept here.
    return provideAutoStartHandler(module, handlerProvider.get(), audioPlayerProvider.get(), measurementInfoAttachmentProvider.get());
  }

  public static AutoStartModule_ProvideAutoStartHandlerFactory create(AutoStartModule module,
      Provider<Handler> handlerProvider, Provider<AudioPlayer> audioPlayerProvider,
      Provider<MeasurementInfoAttachmentProvider> measurementInfoAttachmentProvider) {
    return new AutoStartModule_ProvideAutoStartHandlerFactory(module, handlerProvider, audioPlayerProvider, measurementInfoAttachmentProvider);
  }

  public static AutoStartHandler provideAutoStartHandler(AutoStartModule instance, Handler handler,
      AudioPlayer audioPlayer, MeasurementInfoAttachmentProvider measurementInfoAttachmentProvider) {
    // If the module returns null, checkNotNullFromProvides throws NullPointerException instead of
    // returning the null.
    return Preconditions.checkNotNullFromProvides(instance.provideAutoStartHandler(handler, audioPlayer, measurementInfoAttachmentProvider));
  }
}
