/*
 * Supplies GeoIntentHandler objects, each built from the Context the held provider returns; create
 * wraps the provider, and get builds a new handler per call through newInstance.
 */
package com.ellavio.blitzerde.intent;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class GeoIntentHandler_Factory implements Factory<GeoIntentHandler> {
  private final Provider<Context> contextProvider;

  private GeoIntentHandler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GeoIntentHandler get() {
    // The context is fetched again on every call, so each handler gets whatever the provider
    // returns at that moment.
    return newInstance(contextProvider.get());
  }

  public static GeoIntentHandler_Factory create(Provider<Context> contextProvider) {
    return new GeoIntentHandler_Factory(contextProvider);
  }

  public static GeoIntentHandler newInstance(Context context) {
    return new GeoIntentHandler(context);
  }
}
