/*
 * Supplies the BlackModeHandler built by the module's provideMiniAppBlackModeHandler, whose only
 * input is the BlitzerdeSdk. The SDK Provider is stored unresolved. Each get() asks that Provider
 * for an SDK before the module is called, so this factory also depends on the chain that builds
 * the SDK.
 */
package net.ixdavel.blitzerde;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.blackmode.BlackModeHandler;

public final class BlitzerdeModule_ProvideMiniAppBlackModeHandlerFactory implements Factory<BlackModeHandler> {
  private final BlitzerdeModule module;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  public BlitzerdeModule_ProvideMiniAppBlackModeHandlerFactory(
      BlitzerdeModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.module = module;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public BlackModeHandler get() {
    // Nothing is cached, so each call fetches the SDK again and asks the module again.
    return provideMiniAppBlackModeHandler(module, blitzerdeSdkProvider.get());
  }

  public static BlitzerdeModule_ProvideMiniAppBlackModeHandlerFactory create(
      BlitzerdeModule module,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new BlitzerdeModule_ProvideMiniAppBlackModeHandlerFactory(module, blitzerdeSdkProvider);
  }

  public static BlackModeHandler provideMiniAppBlackModeHandler(BlitzerdeModule instance,
      BlitzerdeSdk blitzerdeSdk) {
    // If the module returns null, checkNotNullFromProvides throws NullPointerException instead of
    // returning.
    return Preconditions.checkNotNullFromProvides(instance.provideMiniAppBlackModeHandler(blitzerdeSdk));
  }
}
