/*
 * Builds ClassicViewModel objects through Dagger's Factory interface. The factory holds seven
 * Providers, and each get call asks every one of them for a value in constructor order. It passes
 * those values to newInstance, which calls the ClassicViewModel constructor. create wraps a given
 * set of Providers, while newInstance builds a view model directly from values that are already at
 * hand.
 */
package com.ellavio.blitzerde.views.classic;

import android.content.Context;

import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler;
import com.ellavio.blitzerde.feature.radio.IsRadioNewBatchVisibleUseCase;
import com.ellavio.blitzerde.shared.audio.AudioStateRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.blitzerde.reporting.GpsStateProvider;

public final class ClassicViewModel_Factory implements Factory<ClassicViewModel> {
  /**
   * The kind of Context supplied is decided wherever this Provider is bound. This class passes it
   * on unchanged.
   */
  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  private final Provider<BlackModeHandler> blackModeHandlerProvider;

  private final Provider<GpsStateProvider> gpsStateProvider;

  private final Provider<AudioStateRepository> audioStateRepositoryProvider;

  /**
   * Holds the Provider for the IsRadioNewBatchVisibleUseCase argument, which is the seventh and
   * last constructor argument.
   */
  private final Provider<IsRadioNewBatchVisibleUseCase> showShowNewFeatureRadioBatchProvider;

  private ClassicViewModel_Factory(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider,
      Provider<GpsStateProvider> gpsStateProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider,
      Provider<IsRadioNewBatchVisibleUseCase> showShowNewFeatureRadioBatchProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
    this.blackModeHandlerProvider = blackModeHandlerProvider;
    this.gpsStateProvider = gpsStateProvider;
    this.audioStateRepositoryProvider = audioStateRepositoryProvider;
    this.showShowNewFeatureRadioBatchProvider = showShowNewFeatureRadioBatchProvider;
  }

  @Override
  public ClassicViewModel get() {
    // All seven Providers are called on every get, so each call yields a new ClassicViewModel and,
    // for unscoped bindings, new dependencies. If any get throws, no view model is built.
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get(), blitzerdeClientProvider.get(), blackModeHandlerProvider.get(), gpsStateProvider.get(), audioStateRepositoryProvider.get(), showShowNewFeatureRadioBatchProvider.get());
  }

  public static ClassicViewModel_Factory create(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider,
      Provider<GpsStateProvider> gpsStateProvider,
      Provider<AudioStateRepository> audioStateRepositoryProvider,
      Provider<IsRadioNewBatchVisibleUseCase> showShowNewFeatureRadioBatchProvider) {
    return new ClassicViewModel_Factory(contextProvider, blitzerdeSdkProvider, blitzerdeClientProvider, blackModeHandlerProvider, gpsStateProvider, audioStateRepositoryProvider, showShowNewFeatureRadioBatchProvider);
  }

  /**
   * Lets callers that already hold all seven values build the view model without Providers. The
   * argument order must follow the ClassicViewModel constructor.
   */
  public static ClassicViewModel newInstance(Context context, BlitzerdeSdk blitzerdeSdk,
      BlitzerdeClient blitzerdeClient, BlackModeHandler blackModeHandler,
      GpsStateProvider gpsStateProvider, AudioStateRepository audioStateRepository,
      IsRadioNewBatchVisibleUseCase showShowNewFeatureRadioBatchProvider) {
    return new ClassicViewModel(context, blitzerdeSdk, blitzerdeClient, blackModeHandler, gpsStateProvider, audioStateRepository, showShowNewFeatureRadioBatchProvider);
  }
}
