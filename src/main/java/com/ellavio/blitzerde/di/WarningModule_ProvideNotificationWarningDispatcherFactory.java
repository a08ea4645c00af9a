/*
 * Supplies a NotificationWarningDispatcher by calling WarningModule's
 * provideNotificationWarningDispatcher with a ContextProvider and the BlitzerdeSdk from injected
 * providers. Each get() resolves the providers in that order and passes the results to the static
 * helper, which turns a null from the module into an exception. The factory stores only the module
 * and providers, so repeated get() calls return whatever the module method returns each time.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.ContextProvider;
import com.ellavio.blitzerde.warning.dispatcher.NotificationWarningDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class WarningModule_ProvideNotificationWarningDispatcherFactory implements Factory<NotificationWarningDispatcher> {
  /**
   * Needed because the provision method is invoked on this module instance, not statically.
   */
  private final WarningModule module;

  private final Provider<ContextProvider> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  public WarningModule_ProvideNotificationWarningDispatcherFactory(WarningModule module,
      Provider<ContextProvider> contextProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public NotificationWarningDispatcher get() {
    return provideNotificationWarningDispatcher(module, contextProvider.get(), blitzerdeSdkProvider.get());
  }

  public static WarningModule_ProvideNotificationWarningDispatcherFactory create(WarningModule module,
      Provider<ContextProvider> contextProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new WarningModule_ProvideNotificationWarningDispatcherFactory(module, contextProvider, blitzerdeSdkProvider);
  }

  /**
   * Usable without a factory when the module and both dependencies are already at hand; the null
   * check still applies.
   */
  public static NotificationWarningDispatcher provideNotificationWarningDispatcher(
      WarningModule instance, ContextProvider contextProvider, BlitzerdeSdk blitzerdeSdk) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationWarningDispatcher(contextProvider, blitzerdeSdk));
  }
}
