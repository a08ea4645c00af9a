/*
 * Supplies a WakeupHandler by calling AppModule's provideLegacyWakeupHandler with a
 * ContextProvider and the BlitzerdeSdk, both fetched from injected providers. get() pulls fresh
 * values from the providers each time and routes them through the static helper, which throws if
 * the module returns null. Caching of the handler, if any, is left to the module method or an
 * outer scope.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.feature.waking.WakeupHandler;
import com.ellavio.blitzerde.shared.ContextProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class AppModule_ProvideLegacyWakeupHandlerFactory implements Factory<WakeupHandler> {
  /**
   * Held because provideLegacyWakeupHandler is an instance method of the module.
   */
  private final AppModule module;

  private final Provider<ContextProvider> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  public AppModule_ProvideLegacyWakeupHandlerFactory(AppModule module,
      Provider<ContextProvider> contextProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public WakeupHandler get() {
    return provideLegacyWakeupHandler(module, contextProvider.get(), blitzerdeSdkProvider.get());
  }

  public static AppModule_ProvideLegacyWakeupHandlerFactory create(AppModule module,
      Provider<ContextProvider> contextProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new AppModule_ProvideLegacyWakeupHandlerFactory(module, contextProvider, blitzerdeSdkProvider);
  }

  /**
   * Callable directly with ready-made arguments, skipping the Provider lookups in get().
   */
  public static WakeupHandler provideLegacyWakeupHandler(AppModule instance,
      ContextProvider contextProvider, BlitzerdeSdk blitzerdeSdk) {
    return Preconditions.checkNotNullFromProvides(instance.provideLegacyWakeupHandler(contextProvider, blitzerdeSdk));
  }
}
