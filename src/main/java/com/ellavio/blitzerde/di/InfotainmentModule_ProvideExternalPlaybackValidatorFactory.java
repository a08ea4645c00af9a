/*
 * Supplies an ExternalPlaybackValidator built by InfotainmentModule from a Context, the
 * BlitzerdeSdk, an AudioRecordingMonitor, the IsVolumeTooLowForDriveCastUseCase and an
 * AudioPlayer. Unlike the other inputs, the AudioPlayer is not fetched in get; its provider is
 * wrapped so the module receives a Lazy handle, and the player is created only when that handle is
 * first read. create builds the factory from the module and five providers, and the static helper
 * makes the module call with a null check.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.shared.audio.AudioRecordingMonitor;
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.playback.ExternalPlaybackValidator;
import de.valsavik.infotainment.ui.usecases.IsVolumeTooLowForDriveCastUseCase;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class InfotainmentModule_ProvideExternalPlaybackValidatorFactory implements Factory<ExternalPlaybackValidator> {
  private final InfotainmentModule module;

  private final Provider<Context> contextProvider;

  /**
   * Kept as a provider rather than resolved, so get can wrap it in a Lazy and defer creating the
   * player.
   */
  private final Provider<AudioPlayer> audioPlayerProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<AudioRecordingMonitor> audioRecordingMonitorProvider;

  private final Provider<IsVolumeTooLowForDriveCastUseCase> isVolumeTooLowForDriveCastUseCaseProvider;

  private InfotainmentModule_ProvideExternalPlaybackValidatorFactory(InfotainmentModule module,
      Provider<Context> contextProvider, Provider<AudioPlayer> audioPlayerProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<AudioRecordingMonitor> audioRecordingMonitorProvider,
      Provider<IsVolumeTooLowForDriveCastUseCase> isVolumeTooLowForDriveCastUseCaseProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.audioPlayerProvider = audioPlayerProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.audioRecordingMonitorProvider = audioRecordingMonitorProvider;
    this.isVolumeTooLowForDriveCastUseCaseProvider = isVolumeTooLowForDriveCastUseCaseProvider;
  }

  @Override
  public ExternalPlaybackValidator get() {
    // DoubleCheck.lazy returns a Lazy that calls audioPlayerProvider at most once, on its first
    // get, and then keeps returning that same player; the other four providers are called
    // immediately, left to right. Each call to this get makes a new Lazy wrapper, so each
    // validator has its own.
    return provideExternalPlaybackValidator(module, contextProvider.get(), DoubleCheck.lazy(audioPlayerProvider), blitzerdeSdkProvider.get(), audioRecordingMonitorProvider.get(), isVolumeTooLowForDriveCastUseCaseProvider.get());
  }

  public static InfotainmentModule_ProvideExternalPlaybackValidatorFactory create(
      InfotainmentModule module, Provider<Context> contextProvider,
      Provider<AudioPlayer> audioPlayerProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<AudioRecordingMonitor> audioRecordingMonitorProvider,
      Provider<IsVolumeTooLowForDriveCastUseCase> isVolumeTooLowForDriveCastUseCaseProvider) {
    return new InfotainmentModule_ProvideExternalPlaybackValidatorFactory(module, contextProvider, audioPlayerProvider, blitzerdeSdkProvider, audioRecordingMonitorProvider, isVolumeTooLowForDriveCastUseCaseProvider);
  }

  public static ExternalPlaybackValidator provideExternalPlaybackValidator(InfotainmentModule instance,
      Context context, Lazy<AudioPlayer> audioPlayerLazy, BlitzerdeSdk blitzerdeSdk,
      AudioRecordingMonitor audioRecordingMonitor,
      IsVolumeTooLowForDriveCastUseCase isVolumeTooLowForDriveCastUseCase) {
    // A null validator from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideExternalPlaybackValidator(context, audioPlayerLazy, blitzerdeSdk, audioRecordingMonitor, isVolumeTooLowForDriveCastUseCase));
  }
}
