/*
 * Supplies a BatterySavingModeNotificationHandler to Dagger by delegating to
 * BlitzerdeModule.provideBatterySavingModeNotificationHandler. Each get call resolves a
 * ContextProvider from its Provider and passes the module and that value to the static provide
 * method. Other code can call the static method directly with arguments it has already resolved,
 * and create builds the factory from the module and the provider.
 */
package net.ixdavel.blitzerde;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.blitzerde.notification.energy.BatterySavingModeNotificationHandler;

public final class BlitzerdeModule_ProvideBatterySavingModeNotificationHandlerFactory implements Factory<BatterySavingModeNotificationHandler> {
  private final BlitzerdeModule module;

  private final Provider<ContextProvider> contextProvider;

  public BlitzerdeModule_ProvideBatterySavingModeNotificationHandlerFactory(
      BlitzerdeModule module, Provider<ContextProvider> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BatterySavingModeNotificationHandler get() {
    return provideBatterySavingModeNotificationHandler(module, contextProvider.get());
  }

  public static BlitzerdeModule_ProvideBatterySavingModeNotificationHandlerFactory create(
      BlitzerdeModule module, Provider<ContextProvider> contextProvider) {
    return new BlitzerdeModule_ProvideBatterySavingModeNotificationHandlerFactory(module, contextProvider);
  }

  public static BatterySavingModeNotificationHandler provideBatterySavingModeNotificationHandler(
      BlitzerdeModule instance, ContextProvider contextProvider) {
    // A null result from the module is rejected here with a NullPointerException, so dependents
    // never receive a null handler.
    return Preconditions.checkNotNullFromProvides(instance.provideBatterySavingModeNotificationHandler(contextProvider));
  }
}
