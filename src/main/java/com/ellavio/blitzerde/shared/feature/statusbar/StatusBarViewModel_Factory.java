/*
 * Creates StatusBarViewModel instances from three dependencies: the BlitzerdeSdk, a
 * BlitzerdeClient and a RoadLabelProvider. The Providers are stored at construction and resolved
 * only inside get(), so the dependencies need not exist when the factory is built. get() passes
 * the resolved values to newInstance, which calls the constructor, so each call yields a distinct
 * view model object.
 */
package com.ellavio.blitzerde.shared.feature.statusbar;

import com.ellavio.blitzerde.shared.feature.roaddata.RoadLabelProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.communication.BlitzerdeClient;

public final class StatusBarViewModel_Factory implements Factory<StatusBarViewModel> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  private final Provider<RoadLabelProvider> roadLabelProvider;

  public StatusBarViewModel_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<RoadLabelProvider> roadLabelProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
    this.roadLabelProvider = roadLabelProvider;
  }

  @Override
  public StatusBarViewModel get() {
    // The Providers are resolved left to right: SDK, then client, then road label provider.
    return newInstance(blitzerdeSdkProvider.get(), blitzerdeClientProvider.get(), roadLabelProvider.get());
  }

  public static StatusBarViewModel_Factory create(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<RoadLabelProvider> roadLabelProvider) {
    return new StatusBarViewModel_Factory(blitzerdeSdkProvider, blitzerdeClientProvider, roadLabelProvider);
  }

  public static StatusBarViewModel newInstance(BlitzerdeSdk blitzerdeSdk,
      BlitzerdeClient blitzerdeClient, RoadLabelProvider roadLabelProvider) {
    // No null checks are made; whatever the Providers returned is passed straight to the
    // constructor.
    return new StatusBarViewModel(blitzerdeSdk, blitzerdeClient, roadLabelProvider);
  }
}
