/*
 * Builds StatusBarViewModel instances for dependency injection. A factory object can only be made
 * through create, which stores four providers. Each get call asks every provider for a value and
 * passes the four values to newInstance, which calls the view model constructor directly.
 * newInstance can also be called on its own when the dependencies are already at hand.
 */
package com.ellavio.blitzerde.compose.components.stautsbar;

import android.content.Context;

import com.ellavio.blitzerde.shared.feature.roaddata.RoadLabelProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.communication.BlitzerdeClient;

public final class StatusBarViewModel_Factory implements Factory<StatusBarViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  private final Provider<RoadLabelProvider> roadLabelProvider;

  private StatusBarViewModel_Factory(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<RoadLabelProvider> roadLabelProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
    this.roadLabelProvider = roadLabelProvider;
  }

  @Override
  public StatusBarViewModel get() {
    // The providers are queried on every call, in the constructor's argument order. Whether the
    // view model gets fresh or shared dependencies depends on how each provider is scoped.
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get(), blitzerdeClientProvider.get(), roadLabelProvider.get());
  }

  public static StatusBarViewModel_Factory create(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<RoadLabelProvider> roadLabelProvider) {
    return new StatusBarViewModel_Factory(contextProvider, blitzerdeSdkProvider, blitzerdeClientProvider, roadLabelProvider);
  }

  public static StatusBarViewModel newInstance(Context context, BlitzerdeSdk blitzerdeSdk,
      BlitzerdeClient blitzerdeClient, RoadLabelProvider roadLabelProvider) {
    return new StatusBarViewModel(context, blitzerdeSdk, blitzerdeClient, roadLabelProvider);
  }
}
