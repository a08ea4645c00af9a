/*
 * Supplies a BlackModeHandler by passing the BlitzerdeSdk from its provider to
 * BlitzerdeModule.provideBlackModeHandler, calling the module again on each get().
 */
package net.ixdavel.blitzerde;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.blackmode.BlackModeHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BlitzerdeModule_ProvideBlackModeHandlerFactory implements Factory<BlackModeHandler> {
  private final BlitzerdeModule module;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  public BlitzerdeModule_ProvideBlackModeHandlerFactory(BlitzerdeModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.module = module;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public BlackModeHandler get() {
    // The SDK is resolved on each call, not captured at construction.
    return provideBlackModeHandler(module, blitzerdeSdkProvider.get());
  }

  public static BlitzerdeModule_ProvideBlackModeHandlerFactory create(BlitzerdeModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new BlitzerdeModule_ProvideBlackModeHandlerFactory(module, blitzerdeSdkProvider);
  }

  public static BlackModeHandler provideBlackModeHandler(BlitzerdeModule instance,
      BlitzerdeSdk blitzerdeSdk) {
    // A null from the module becomes a NullPointerException here and never reaches a dependent.
    return Preconditions.checkNotNullFromProvides(instance.provideBlackModeHandler(blitzerdeSdk));
  }
}
