/*
 * Creates ConfirmationNotificationHandler objects for Dagger from four injected providers:
 * Context, BlitzerdeSdk, ExtenderProvider and a CoroutineScope. get() resolves each provider and
 * passes the values to newInstance, which calls the constructor in the same argument order.
 * Through the static create() and newInstance, a caller can build either the factory or a handler
 * without calling get().
 */
package com.ellavio.blitzerde.shared.feature.confirmation;

import android.content.Context;

import com.ellavio.blitzerde.shared.ExtenderProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class ConfirmationNotificationHandler_Factory
    implements Factory<ConfirmationNotificationHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<ExtenderProvider> extenderProviderProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public ConfirmationNotificationHandler_Factory(
      Provider<Context> contextProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<ExtenderProvider> extenderProviderProvider, Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.extenderProviderProvider = extenderProviderProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public ConfirmationNotificationHandler get() {
    // Nothing is stored, so each call builds a new handler. The providers are read in constructor
    // order, so if one throws, the ones after it are not read.
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get(),
        extenderProviderProvider.get(), scopeProvider.get());
  }

  public static ConfirmationNotificationHandler_Factory create(
      Provider<Context> contextProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<ExtenderProvider> extenderProviderProvider, Provider<CoroutineScope> scopeProvider) {
    return new ConfirmationNotificationHandler_Factory(contextProvider, blitzerdeSdkProvider,
        extenderProviderProvider, scopeProvider);
  }

  /**
   * Unlike the module-backed factories, this method does no null check and passes its arguments to
   * the constructor unchanged.
   */
  public static ConfirmationNotificationHandler newInstance(
      Context context, BlitzerdeSdk blitzerdeSdk, ExtenderProvider extenderProvider,
      CoroutineScope scope) {
    return new ConfirmationNotificationHandler(context, blitzerdeSdk, extenderProvider, scope);
  }
}
