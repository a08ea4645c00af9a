/*
 * Produces a BlackModeHandler from the BlitzerdeSdk. get() pulls the SDK from its provider, passes
 * it to the module's provideBlackModeHandler and then null-checks the handler.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

/**
 * AppModule_ProvideMiniAppBlackModeHandlerFactory takes the same BlitzerdeSdk input and yields the
 * same type through a different module method, so changes to one do not carry over to the other.
 */
public final class AppModule_ProvideBlackModeHandlerFactory implements Factory<BlackModeHandler> {
  private final AppModule module;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private AppModule_ProvideBlackModeHandlerFactory(AppModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.module = module;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public BlackModeHandler get() {
    return provideBlackModeHandler(module, blitzerdeSdkProvider.get());
  }

  public static AppModule_ProvideBlackModeHandlerFactory create(AppModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new AppModule_ProvideBlackModeHandlerFactory(module, blitzerdeSdkProvider);
  }

  public static BlackModeHandler provideBlackModeHandler(AppModule instance,
      BlitzerdeSdk blitzerdeSdk) {
    return Preconditions.checkNotNullFromProvides(instance.provideBlackModeHandler(blitzerdeSdk));
  }
}
