/*
 * Builds this package's StatusBarViewModel for Dagger from four providers: Context, BlitzerdeSdk,
 * BlitzerdeClient and RoadLabelProvider. create only captures the providers. get resolves each one
 * in that order and passes the results to newInstance, which calls the constructor with the same
 * argument order, so every call makes a fresh view model.
 */
package com.ellavio.blitzerde.feature.statusbar;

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

  /**
   * Typed by RoadLabelProvider from the shared roaddata package; whatever the graph binds to that
   * type is what the view model receives.
   */
  private final Provider<RoadLabelProvider> roadLabelProvider;

  private StatusBarViewModel_Factory(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<RoadLabelProvider> roadLabelProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
    this.roadLabelProvider = roadLabelProvider;
  }

  @Override
  public StatusBarViewModel get() {
    // The four get calls run left to right, so the context is resolved before the SDK, the client
    // and the road label provider.
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get(), blitzerdeClientProvider.get(), roadLabelProvider.get());
  }

  public static StatusBarViewModel_Factory create(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<RoadLabelProvider> roadLabelProvider) {
    return new StatusBarViewModel_Factory(contextProvider, blitzerdeSdkProvider, blitzerdeClientProvider, roadLabelProvider);
  }

  /**
   * Lets callers build the view model without providers, provided they pass the arguments in the
   * constructor's order.
   */
  public static StatusBarViewModel newInstance(Context context, BlitzerdeSdk blitzerdeSdk,
      BlitzerdeClient blitzerdeClient, RoadLabelProvider roadLabelProvider) {
    return new StatusBarViewModel(context, blitzerdeSdk, blitzerdeClient, roadLabelProvider);
  }
}
