/*
 * Builds MiniAppMainWindowHandler objects for Dagger from three stored providers. Each get() call
 * asks every provider for a current value and passes the three values to newInstance, which calls
 * the handler's constructor. create is a static alternative to the constructor. newInstance can be
 * called directly when the caller already holds the dependencies. The factory keeps no built
 * handler, so each get() call constructs a new one.
 */
package net.ixdavel.blitzerde.miniapp.windowhandler;

import android.app.Service;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.blitzerde.miniapp.ConfirmationFinishedNotifier;

public final class MiniAppMainWindowHandler_Factory
    implements Factory<MiniAppMainWindowHandler> {
  /**
   * Stored unresolved; only get() asks the provider for a value, on every call.
   */
  private final Provider<ContextProvider> contextProvider;

  private final Provider<Service> serviceProvider;

  private final Provider<ConfirmationFinishedNotifier> confirmationFinishedNotifierProvider;

  public MiniAppMainWindowHandler_Factory(Provider<ContextProvider> contextProvider,
      Provider<Service> serviceProvider,
      Provider<ConfirmationFinishedNotifier> confirmationFinishedNotifierProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.confirmationFinishedNotifierProvider = confirmationFinishedNotifierProvider;
  }

  @Override
  public MiniAppMainWindowHandler get() {
    // Java evaluates arguments left to right, so the ContextProvider is fetched first; if an
    // earlier provider throws, the later ones are never queried and no handler is built.
    return newInstance(contextProvider.get(), serviceProvider.get(), confirmationFinishedNotifierProvider.get());
  }

  public static MiniAppMainWindowHandler_Factory create(
      Provider<ContextProvider> contextProvider, Provider<Service> serviceProvider,
      Provider<ConfirmationFinishedNotifier> confirmationFinishedNotifierProvider) {
    return new MiniAppMainWindowHandler_Factory(contextProvider, serviceProvider, confirmationFinishedNotifierProvider);
  }

  public static MiniAppMainWindowHandler newInstance(ContextProvider contextProvider,
      Service service, ConfirmationFinishedNotifier confirmationFinishedNotifier) {
    return new MiniAppMainWindowHandler(contextProvider, service, confirmationFinishedNotifier);
  }
}
