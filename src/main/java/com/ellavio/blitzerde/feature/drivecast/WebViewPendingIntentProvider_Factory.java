/*
 * Produces WebViewPendingIntentProvider objects from a Context provider, fetching the Context in
 * get and constructing the object in newInstance.
 */
package com.ellavio.blitzerde.feature.drivecast;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WebViewPendingIntentProvider_Factory implements Factory<WebViewPendingIntentProvider> {
  private final Provider<Context> contextProvider;

  private WebViewPendingIntentProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WebViewPendingIntentProvider get() {
    // Returns a freshly constructed object each time; this factory keeps no instance between
    // calls.
    return newInstance(contextProvider.get());
  }

  // The constructor is private, so this is the only way to obtain the factory.
  public static WebViewPendingIntentProvider_Factory create(Provider<Context> contextProvider) {
    return new WebViewPendingIntentProvider_Factory(contextProvider);
  }

  public static WebViewPendingIntentProvider newInstance(Context context) {
    return new WebViewPendingIntentProvider(context);
  }
}
