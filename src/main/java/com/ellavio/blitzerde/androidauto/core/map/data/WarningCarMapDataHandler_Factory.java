/*
 * Builds WarningCarMapDataHandler objects for Dagger from a BlitzerdeSdk and a FilterProvider.
 * create stores providers for both, and get resolves them at call time and passes the values to
 * newInstance, which invokes the handler's constructor.
 */
package com.ellavio.blitzerde.androidauto.core.map.data;

import com.ellavio.blitzerde.shared.warning.filter.FilterProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class WarningCarMapDataHandler_Factory implements Factory<WarningCarMapDataHandler> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<FilterProvider> filterProvider;

  private WarningCarMapDataHandler_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<FilterProvider> filterProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.filterProvider = filterProvider;
  }

  @Override
  public WarningCarMapDataHandler get() {
    // Every call resolves both providers again and constructs a new handler. This factory caches
    // nothing, so any reuse of a handler has to come from the caller.
    return newInstance(blitzerdeSdkProvider.get(), filterProvider.get());
  }

  public static WarningCarMapDataHandler_Factory create(
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<FilterProvider> filterProvider) {
    return new WarningCarMapDataHandler_Factory(blitzerdeSdkProvider, filterProvider);
  }

  public static WarningCarMapDataHandler newInstance(BlitzerdeSdk blitzerdeSdk,
      FilterProvider filterProvider) {
    return new WarningCarMapDataHandler(blitzerdeSdk, filterProvider);
  }
}
