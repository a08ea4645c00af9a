/*
 * Supplies the BlitzerdeSdk by resolving a Context, a BlitzerdeClient, an InstanceIdProvider, a
 * GpsStateProvider, a GPS fix provider and a WarningProviderDelegate. It passes them, with
 * BlitzerdeSdkModule, to provideBlitzerdeSdk. The BlitzerdeClient comes from its own Provider, so
 * each get() also asks that Provider for a client, and the WarningProviderDelegate type feeds both
 * the client and the SDK. Nothing is stored here beyond the module and the Providers, and a null
 * SDK from the module throws NullPointerException.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.blitzerde.reporting.GpsStateProvider;
import net.ixdavel.blitzerde.reporting.accuracy.SchedulingGpsAccuracyNotifier;

public final class BlitzerdeSdkModule_ProvideBlitzerdeSdkFactory implements Factory<BlitzerdeSdk> {
  private final BlitzerdeSdkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  private final Provider<InstanceIdProvider> instanceIdProvider;

  private final Provider<GpsStateProvider> gpsStateProvider;

  /**
   * GpsFixProvider is the type nested in SchedulingGpsAccuracyNotifier and is supplied separately
   * from the GpsStateProvider above.
   */
  private final Provider<SchedulingGpsAccuracyNotifier.GpsFixProvider> gpsFixProvider;

  private final Provider<WarningProviderDelegate> warningProviderDelegateProvider;

  private BlitzerdeSdkModule_ProvideBlitzerdeSdkFactory(BlitzerdeSdkModule module,
      Provider<Context> contextProvider, Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<InstanceIdProvider> instanceIdProvider,
      Provider<GpsStateProvider> gpsStateProvider,
      Provider<SchedulingGpsAccuracyNotifier.GpsFixProvider> gpsFixProvider,
      Provider<WarningProviderDelegate> warningProviderDelegateProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
    this.instanceIdProvider = instanceIdProvider;
    this.gpsStateProvider = gpsStateProvider;
    this.gpsFixProvider = gpsFixProvider;
    this.warningProviderDelegateProvider = warningProviderDelegateProvider;
  }

  @Override
  public BlitzerdeSdk get() {
    // On every call the six Providers are queried left to right, the client right after the
    // Context, before the module method is invoked.
    return provideBlitzerdeSdk(module, contextProvider.get(), blitzerdeClientProvider.get(), instanceIdProvider.get(), gpsStateProvider.get(), gpsFixProvider.get(), warningProviderDelegateProvider.get());
  }

  public static BlitzerdeSdkModule_ProvideBlitzerdeSdkFactory create(BlitzerdeSdkModule module,
      Provider<Context> contextProvider, Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<InstanceIdProvider> instanceIdProvider,
      Provider<GpsStateProvider> gpsStateProvider,
      Provider<SchedulingGpsAccuracyNotifier.GpsFixProvider> gpsFixProvider,
      Provider<WarningProviderDelegate> warningProviderDelegateProvider) {
    return new BlitzerdeSdkModule_ProvideBlitzerdeSdkFactory(module, contextProvider, blitzerdeClientProvider, instanceIdProvider, gpsStateProvider, gpsFixProvider, warningProviderDelegateProvider);
  }

  public static BlitzerdeSdk provideBlitzerdeSdk(BlitzerdeSdkModule instance, Context context,
      BlitzerdeClient blitzerdeClient, InstanceIdProvider instanceIdProvider,
      GpsStateProvider gpsStateProvider, SchedulingGpsAccuracyNotifier.GpsFixProvider gpsFixProvider,
      WarningProviderDelegate warningProviderDelegate) {
    // Code that already holds all six values can call this helper directly and still gets the null
    // check.
    return Preconditions.checkNotNullFromProvides(instance.provideBlitzerdeSdk(context, blitzerdeClient, instanceIdProvider, gpsStateProvider, gpsFixProvider, warningProviderDelegate));
  }
}
