/*
 * Supplies a WearableNotificationWarningDispatcher from WarningModule, which needs both a
 * ContextProvider and the BlitzerdeSdk. The three references are fixed at construction. The two
 * dependencies are pulled from their Providers only inside get(), in argument order, context
 * first. create() and the constructor build the same object. A caller that already holds both
 * values can use the static provide method and skip the Providers.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.ContextProvider;
import com.ellavio.blitzerde.warning.dispatcher.WearableNotificationWarningDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class WarningModule_ProvideWearableNotificationWarningDispatcherFactory implements Factory<WearableNotificationWarningDispatcher> {
  private final WarningModule module;

  private final Provider<ContextProvider> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  public WarningModule_ProvideWearableNotificationWarningDispatcherFactory(WarningModule module,
      Provider<ContextProvider> contextProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public WearableNotificationWarningDispatcher get() {
    // Both Providers are queried on every call. Whether they return shared or fresh objects
    // depends on how they were bound.
    return provideWearableNotificationWarningDispatcher(module, contextProvider.get(), blitzerdeSdkProvider.get());
  }

  public static WarningModule_ProvideWearableNotificationWarningDispatcherFactory create(
      WarningModule module, Provider<ContextProvider> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new WarningModule_ProvideWearableNotificationWarningDispatcherFactory(module, contextProvider, blitzerdeSdkProvider);
  }

  public static WearableNotificationWarningDispatcher provideWearableNotificationWarningDispatcher(
      WarningModule instance, ContextProvider contextProvider, BlitzerdeSdk blitzerdeSdk) {
    // Keeps the non-null contract: a null dispatcher from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideWearableNotificationWarningDispatcher(contextProvider, blitzerdeSdk));
  }
}
