/*
 * Creates a MetricHandler around a BlitzerdeClient. get() resolves the client from its provider,
 * hands it to the module's provideMetricHandler and null-checks the returned handler.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.analytics.MetricHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.communication.BlitzerdeClient;

public final class AppModule_ProvideMetricHandlerFactory implements Factory<MetricHandler> {
  private final AppModule module;

  /**
   * Read once per get() call, so each MetricHandler is built from the client this provider
   * supplies at that moment.
   */
  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  private AppModule_ProvideMetricHandlerFactory(AppModule module,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    this.module = module;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
  }

  @Override
  public MetricHandler get() {
    return provideMetricHandler(module, blitzerdeClientProvider.get());
  }

  public static AppModule_ProvideMetricHandlerFactory create(AppModule module,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    return new AppModule_ProvideMetricHandlerFactory(module, blitzerdeClientProvider);
  }

  public static MetricHandler provideMetricHandler(AppModule instance,
      BlitzerdeClient blitzerdeClient) {
    // A null from the module raises NullPointerException instead of reaching consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideMetricHandler(blitzerdeClient));
  }
}
