/*
 * Builds InAppNotificationRepository objects for Dagger from three providers, one each for a
 * Context, a GpsStateProvider and a BlitzerdeSdk. create() only stores the providers, and get()
 * resolves all three on every call before handing them to newInstance, which calls the repository
 * constructor. The factory caches nothing, so every get() constructs a new repository.
 */
package com.ellavio.blitzerde.feature.notification;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.reporting.GpsStateProvider;

public final class InAppNotificationRepository_Factory implements Factory<InAppNotificationRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<GpsStateProvider> gpsStateProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  /**
   * Private, so the only way to obtain a factory is through create().
   */
  private InAppNotificationRepository_Factory(Provider<Context> contextProvider,
      Provider<GpsStateProvider> gpsStateProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.contextProvider = contextProvider;
    this.gpsStateProvider = gpsStateProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public InAppNotificationRepository get() {
    // Providers are asked in constructor-parameter order: context, GPS state, then SDK.
    return newInstance(contextProvider.get(), gpsStateProvider.get(), blitzerdeSdkProvider.get());
  }

  public static InAppNotificationRepository_Factory create(Provider<Context> contextProvider,
      Provider<GpsStateProvider> gpsStateProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new InAppNotificationRepository_Factory(contextProvider, gpsStateProvider, blitzerdeSdkProvider);
  }

  public static InAppNotificationRepository newInstance(Context context,
      GpsStateProvider gpsStateProvider, BlitzerdeSdk blitzerdeSdk) {
    return new InAppNotificationRepository(context, gpsStateProvider, blitzerdeSdk);
  }
}
