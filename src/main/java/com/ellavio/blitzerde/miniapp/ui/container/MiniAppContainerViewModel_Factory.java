/*
 * Builds a MiniAppContainerViewModel for Dagger from three providers: a Context, the BlitzerdeSdk
 * and a BlitzerdeClient. create stores the providers. Each get call pulls one value from each
 * provider and passes them to newInstance, which calls the constructor. newInstance can also be
 * called directly with ready values and skips the providers.
 */
package com.ellavio.blitzerde.miniapp.ui.container;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.communication.BlitzerdeClient;

public final class MiniAppContainerViewModel_Factory implements Factory<MiniAppContainerViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<BlitzerdeClient> blitzerdeClientProvider;

  private MiniAppContainerViewModel_Factory(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.blitzerdeClientProvider = blitzerdeClientProvider;
  }

  @Override
  public MiniAppContainerViewModel get() {
    // Providers are read in constructor-parameter order on every call. Whether the values are
    // reused across view models is decided by the providers, not by this factory.
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get(), blitzerdeClientProvider.get());
  }

  public static MiniAppContainerViewModel_Factory create(Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<BlitzerdeClient> blitzerdeClientProvider) {
    return new MiniAppContainerViewModel_Factory(contextProvider, blitzerdeSdkProvider, blitzerdeClientProvider);
  }

  public static MiniAppContainerViewModel newInstance(Context context, BlitzerdeSdk blitzerdeSdk,
      BlitzerdeClient blitzerdeClient) {
    return new MiniAppContainerViewModel(context, blitzerdeSdk, blitzerdeClient);
  }
}
