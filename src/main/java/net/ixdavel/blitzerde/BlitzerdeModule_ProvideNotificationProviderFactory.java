/*
 * Builds a NotificationProvider from a ContextProvider and the BlitzerdeSdk by delegating to the
 * module. Construction only keeps the two Providers. get() resolves the context provider first and
 * the SDK second, then the static provideNotificationProvider calls the module and checks the
 * result. Because the SDK is one input, asking for a NotificationProvider also drives the lookups
 * the SDK needs.
 */
package net.ixdavel.blitzerde;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.blitzerde.core.common.service.notification.NotificationProvider;

public final class BlitzerdeModule_ProvideNotificationProviderFactory implements Factory<NotificationProvider> {
  private final BlitzerdeModule module;

  private final Provider<ContextProvider> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  public BlitzerdeModule_ProvideNotificationProviderFactory(
      BlitzerdeModule module,
      Provider<ContextProvider> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public NotificationProvider get() {
    // If the ContextProvider lookup fails, the SDK is never requested, because arguments are
    // evaluated left to right. Each call repeats the whole lookup.
    return provideNotificationProvider(module, contextProvider.get(), blitzerdeSdkProvider.get());
  }

  public static BlitzerdeModule_ProvideNotificationProviderFactory create(
      BlitzerdeModule module,
      Provider<ContextProvider> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new BlitzerdeModule_ProvideNotificationProviderFactory(module, contextProvider, blitzerdeSdkProvider);
  }

  public static NotificationProvider provideNotificationProvider(BlitzerdeModule instance,
      ContextProvider contextProvider, BlitzerdeSdk blitzerdeSdk) {
    // This static entry point is for callers that already hold both values. A null from the module
    // becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationProvider(contextProvider, blitzerdeSdk));
  }
}
