/*
 * Produces the MiniApp BlackModeHandler. get() takes the BlitzerdeSdk from its provider, passes it
 * to the module's provideMiniAppBlackModeHandler and then null-checks the result.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

/**
 * Shares its input and output type with AppModule_ProvideBlackModeHandlerFactory and differs only
 * in the module method it calls: provideMiniAppBlackModeHandler instead of
 * provideBlackModeHandler.
 */
public final class AppModule_ProvideMiniAppBlackModeHandlerFactory implements Factory<BlackModeHandler> {
  private final AppModule module;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private AppModule_ProvideMiniAppBlackModeHandlerFactory(AppModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.module = module;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public BlackModeHandler get() {
    return provideMiniAppBlackModeHandler(module, blitzerdeSdkProvider.get());
  }

  public static AppModule_ProvideMiniAppBlackModeHandlerFactory create(AppModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new AppModule_ProvideMiniAppBlackModeHandlerFactory(module, blitzerdeSdkProvider);
  }

  public static BlackModeHandler provideMiniAppBlackModeHandler(AppModule instance,
      BlitzerdeSdk blitzerdeSdk) {
    // NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideMiniAppBlackModeHandler(blitzerdeSdk));
  }
}
