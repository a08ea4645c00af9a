/*
 * Obtains the IntentHandler that consumers request from a GeoIntentHandler. get() resolves the
 * GeoIntentHandler from its provider, passes it to the module's provideIntentHandler and
 * null-checks the IntentHandler it returns.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.intent.GeoIntentHandler;
import com.ellavio.blitzerde.intent.IntentHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideIntentHandlerFactory implements Factory<IntentHandler> {
  private final AppModule module;

  /**
   * Resolved on each get() call rather than at construction, so creating this factory does not
   * build a GeoIntentHandler.
   */
  private final Provider<GeoIntentHandler> geoIntentHandlerProvider;

  private AppModule_ProvideIntentHandlerFactory(AppModule module,
      Provider<GeoIntentHandler> geoIntentHandlerProvider) {
    this.module = module;
    this.geoIntentHandlerProvider = geoIntentHandlerProvider;
  }

  @Override
  public IntentHandler get() {
    return provideIntentHandler(module, geoIntentHandlerProvider.get());
  }

  public static AppModule_ProvideIntentHandlerFactory create(AppModule module,
      Provider<GeoIntentHandler> geoIntentHandlerProvider) {
    return new AppModule_ProvideIntentHandlerFactory(module, geoIntentHandlerProvider);
  }

  public static IntentHandler provideIntentHandler(AppModule instance,
      GeoIntentHandler geoIntentHandler) {
    // NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideIntentHandler(geoIntentHandler));
  }
}
