/*
 * Builds the WakeupHandler returned by the module's provideLegacyWakeupHandler from a
 * ContextProvider and the BlitzerdeSdk. Both Providers stay unresolved until get() runs. get()
 * asks for the context provider first and the SDK second, then passes both to the module. The SDK
 * is itself built from the client and five other inputs, so one get() here can trigger that whole
 * chain.
 */
package net.ixdavel.blitzerde;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.blitzerde.waking.WakeupHandler;

public final class BlitzerdeModule_ProvideLegacyWakeupHandlerFactory implements Factory<WakeupHandler> {
  private final BlitzerdeModule module;

  private final Provider<ContextProvider> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  public BlitzerdeModule_ProvideLegacyWakeupHandlerFactory(
      BlitzerdeModule module,
      Provider<ContextProvider> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public WakeupHandler get() {
    // Argument order matters for failures: if the ContextProvider lookup throws, the SDK is never
    // requested. Each call repeats both lookups, because this class stores no handler.
    return provideLegacyWakeupHandler(module, contextProvider.get(), blitzerdeSdkProvider.get());
  }

  public static BlitzerdeModule_ProvideLegacyWakeupHandlerFactory create(
      BlitzerdeModule module,
      Provider<ContextProvider> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new BlitzerdeModule_ProvideLegacyWakeupHandlerFactory(module, contextProvider, blitzerdeSdkProvider);
  }

  public static WakeupHandler provideLegacyWakeupHandler(BlitzerdeModule instance, ContextProvider contextProvider, BlitzerdeSdk blitzerdeSdk) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException, so
    // callers get a handler or an exception.
    return Preconditions.checkNotNullFromProvides(instance.provideLegacyWakeupHandler(contextProvider, blitzerdeSdk));
  }
}
