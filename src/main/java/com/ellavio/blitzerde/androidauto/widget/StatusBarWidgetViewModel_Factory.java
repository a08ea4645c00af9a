/*
 * Builds StatusBarWidgetViewModel objects for Dagger from five dependencies: an Android Context,
 * the SDK, the client, the road data provider and the radio stream player. create() captures one
 * provider for each and resolves none of them. get() calls all five in constructor order and
 * passes the results to newInstance(), which runs the view model's constructor. newInstance() can
 * also be called directly with ready-made dependencies.
 */
package com.ellavio.blitzerde.androidauto.widget;

import android.content.Context;

import com.ellavio.blitzerde.androidauto.feature.roaddata.CarMapTileRoadDataProvider;
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.communication.BlitzerdeClient;

public final class StatusBarWidgetViewModel_Factory implements Factory<StatusBarWidgetViewModel> {
  /**
   * Which Context the view model gets depends on the binding behind this provider.
   */
  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  private final Provider<CarMapTileRoadDataProvider> carMapRoadDataProvider;

  private final Provider<RadioStreamPlayer> radioStreamPlayerProvider;

  private StatusBarWidgetViewModel_Factory(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<CarMapTileRoadDataProvider> carMapRoadDataProvider,
      Provider<RadioStreamPlayer> radioStreamPlayerProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
    this.carMapRoadDataProvider = carMapRoadDataProvider;
    this.radioStreamPlayerProvider = radioStreamPlayerProvider;
  }

  @Override
  public StatusBarWidgetViewModel get() {
    // The arguments are evaluated left to right, so the Context is fetched first and the radio
    // player last. If any provider throws, no view model is built, and any providers already
    // called have already done their work.
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get(), blitzerdeClientProvider.get(), carMapRoadDataProvider.get(), radioStreamPlayerProvider.get());
  }

  public static StatusBarWidgetViewModel_Factory create(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<CarMapTileRoadDataProvider> carMapRoadDataProvider,
      Provider<RadioStreamPlayer> radioStreamPlayerProvider) {
    return new StatusBarWidgetViewModel_Factory(contextProvider, blitzerdeSdkProvider, blitzerdeClientProvider, carMapRoadDataProvider, radioStreamPlayerProvider);
  }

  /**
   * Arguments pass straight through to the constructor in this order.
   */
  public static StatusBarWidgetViewModel newInstance(Context context, BlitzerdeSdk blitzerdeSdk,
      BlitzerdeClient blitzerdeClient, CarMapTileRoadDataProvider carMapRoadDataProvider,
      RadioStreamPlayer radioStreamPlayer) {
    return new StatusBarWidgetViewModel(context, blitzerdeSdk, blitzerdeClient, carMapRoadDataProvider, radioStreamPlayer);
  }
}
