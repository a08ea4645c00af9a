/*
 * Builds the BlitzerdeSdk from six inputs: an Android Context, an executor, the BlitzerdeClient,
 * an InstanceIdProvider, a GpsStateProvider and a GpsFixProvider. Construction only records the
 * module and the six Providers, so creating the factory touches none of them. On get(), each
 * Provider is asked for its value from left to right. provideBlitzerdeSdk then passes those values
 * to the module and checks the result for null. Because the client is one of the inputs, fetching
 * the SDK also calls whatever Provider supplies the client.
 */
package net.ixdavel.blitzerde;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.communication.BlitzerdeClient;
import net.ixdavel.blitzerde.persistence.InstanceIdProvider;
import net.ixdavel.blitzerde.reporting.GpsStateProvider;
import net.ixdavel.blitzerde.reporting.accuracy.SchedulingGpsAccuracyNotifier.GpsFixProvider;
import net.ixdavel.multiplatform.core.Executor;

public final class BlitzerdeModule_ProvideBlitzerdeSdkFactory implements Factory<BlitzerdeSdk> {
  private final BlitzerdeModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  private final Provider<InstanceIdProvider> instanceIdProvider;

  private final Provider<GpsStateProvider> gpsStateProvider;

  private final Provider<GpsFixProvider> gpsFixProvider;

  public BlitzerdeModule_ProvideBlitzerdeSdkFactory(
      BlitzerdeModule module,
      Provider<Context> contextProvider,
      Provider<Executor> executorProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<InstanceIdProvider> instanceIdProvider,
      Provider<GpsStateProvider> gpsStateProvider,
      Provider<GpsFixProvider> gpsFixProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.executorProvider = executorProvider;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
    this.instanceIdProvider = instanceIdProvider;
    this.gpsStateProvider = gpsStateProvider;
    this.gpsFixProvider = gpsFixProvider;
  }

  @Override
  public BlitzerdeSdk get() {
    // Arguments are evaluated in order, so a throwing Provider stops the lookup before the later
    // Providers and the module method run. Nothing is cached here, so a second get() repeats the
    // whole lookup.
    return provideBlitzerdeSdk(module, contextProvider.get(), executorProvider.get(), blitzerdeClientProvider.get(), instanceIdProvider.get(), gpsStateProvider.get(), gpsFixProvider.get());
  }

  public static BlitzerdeModule_ProvideBlitzerdeSdkFactory create(
      BlitzerdeModule module,
      Provider<Context> contextProvider,
      Provider<Executor> executorProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider,
      Provider<InstanceIdProvider> instanceIdProvider,
      Provider<GpsStateProvider> gpsStateProvider,
      Provider<GpsFixProvider> gpsFixProvider) {
    return new BlitzerdeModule_ProvideBlitzerdeSdkFactory(module, contextProvider, executorProvider, blitzerdeClientProvider, instanceIdProvider, gpsStateProvider, gpsFixProvider);
  }

  public static BlitzerdeSdk provideBlitzerdeSdk(BlitzerdeModule instance, Context context, Executor executor, BlitzerdeClient blitzerdeClient, InstanceIdProvider instanceIdProvider, GpsStateProvider gpsStateProvider, GpsFixProvider gpsFixProvider) {
    // This static entry point is for callers that already hold all six values. If the module
    // returns null, checkNotNullFromProvides throws NullPointerException instead of returning.
    return Preconditions.checkNotNullFromProvides(instance.provideBlitzerdeSdk(context, executor, blitzerdeClient, instanceIdProvider, gpsStateProvider, gpsFixProvider));
  }
}
