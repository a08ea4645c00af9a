/*
 * Builds TemporaryImageCache objects. create wraps a Context provider, and each get call fetches a
 * Context from it and passes it to newInstance.
 */
package de.valsavik.infotainment.ui;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TemporaryImageCache_Factory implements Factory<TemporaryImageCache> {
  private final Provider<Context> contextProvider;

  private TemporaryImageCache_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TemporaryImageCache get() {
    // This factory caches nothing: every call constructs a separate cache object around the
    // Context the provider returns.
    return newInstance(contextProvider.get());
  }

  public static TemporaryImageCache_Factory create(Provider<Context> contextProvider) {
    return new TemporaryImageCache_Factory(contextProvider);
  }

  public static TemporaryImageCache newInstance(Context context) {
    return new TemporaryImageCache(context);
  }
}
