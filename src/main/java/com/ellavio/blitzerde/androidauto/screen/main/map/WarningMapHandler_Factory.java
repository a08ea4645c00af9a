/*
 * Builds WarningMapHandler objects for Dagger from a BlitzerdeSdk provider and a FilterProvider
 * provider. get() resolves both providers and passes the values to newInstance, which calls the
 * constructor. Each get() therefore makes a new handler, while create() only stores the providers.
 */
package com.ellavio.blitzerde.androidauto.screen.main.map;

import com.ellavio.blitzerde.shared.warning.filter.FilterProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class WarningMapHandler_Factory implements Factory<WarningMapHandler> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<FilterProvider> filterProvider;

  public WarningMapHandler_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<FilterProvider> filterProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.filterProvider = filterProvider;
  }

  @Override
  public WarningMapHandler get() {
    // The SDK is resolved before the filter provider, matching the constructor's parameter order;
    // swapping them would not compile, since the types differ.
    return newInstance(blitzerdeSdkProvider.get(), filterProvider.get());
  }

  public static WarningMapHandler_Factory create(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<FilterProvider> filterProvider) {
    return new WarningMapHandler_Factory(blitzerdeSdkProvider, filterProvider);
  }

  public static WarningMapHandler newInstance(BlitzerdeSdk blitzerdeSdk,
      FilterProvider filterProvider) {
    return new WarningMapHandler(blitzerdeSdk, filterProvider);
  }
}
