/*
 * Creates a ForegroundServiceStarter from a Context. The Context is fetched from its provider
 * inside get() and passed to the module's providerForegroundServiceStarter, and a null result is
 * rejected.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.androidauto.core.ForegroundServiceStarter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AndroidAutoModule_ProviderForegroundServiceStarterFactory implements Factory<ForegroundServiceStarter> {
  private final AndroidAutoModule module;

  private final Provider<Context> contextProvider;

  private AndroidAutoModule_ProviderForegroundServiceStarterFactory(AndroidAutoModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ForegroundServiceStarter get() {
    return providerForegroundServiceStarter(module, contextProvider.get());
  }

  /**
   * This only stores the module and the provider; the Context provider is not read until get() is
   * called, so building the factory does not touch it.
   */
  public static AndroidAutoModule_ProviderForegroundServiceStarterFactory create(
      AndroidAutoModule module, Provider<Context> contextProvider) {
    return new AndroidAutoModule_ProviderForegroundServiceStarterFactory(module, contextProvider);
  }

  public static ForegroundServiceStarter providerForegroundServiceStarter(AndroidAutoModule instance,
      Context context) {
    // NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.providerForegroundServiceStarter(context));
  }
}
