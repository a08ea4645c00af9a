/*
 * Builds the WarningNotificationHandler from an Android Context, the BlitzerdeSdk, a
 * DisplayBehaviorProvider and a WarningNotificationExtenderProvider. create stores the module and
 * the four providers. get resolves each provider in a fixed order and passes the values to the
 * static provideWarningNotificationHandler, which delegates to WarningModule and rejects a null
 * result.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.androidauto.feature.warning.notification.WarningNotificationExtenderProvider;
import com.ellavio.blitzerde.shared.warning.dispatcher.DisplayBehaviorProvider;
import com.ellavio.blitzerde.shared.warning.dispatcher.WarningNotificationHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class WarningModule_ProvideWarningNotificationHandlerFactory implements Factory<WarningNotificationHandler> {
  private final WarningModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<DisplayBehaviorProvider> displayBehaviorProvider;

  private final Provider<WarningNotificationExtenderProvider> warningNotificationExtenderProvider;

  private WarningModule_ProvideWarningNotificationHandlerFactory(WarningModule module,
      Provider<Context> contextProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<DisplayBehaviorProvider> displayBehaviorProvider,
      Provider<WarningNotificationExtenderProvider> warningNotificationExtenderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.displayBehaviorProvider = displayBehaviorProvider;
    this.warningNotificationExtenderProvider = warningNotificationExtenderProvider;
  }

  @Override
  public WarningNotificationHandler get() {
    // The four providers are read on every call, left to right in parameter order; if one of them
    // throws, construction stops before the module is reached.
    return provideWarningNotificationHandler(module, contextProvider.get(), blitzerdeSdkProvider.get(), displayBehaviorProvider.get(), warningNotificationExtenderProvider.get());
  }

  public static WarningModule_ProvideWarningNotificationHandlerFactory create(
      WarningModule module, Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<DisplayBehaviorProvider> displayBehaviorProvider,
      Provider<WarningNotificationExtenderProvider> warningNotificationExtenderProvider) {
    // This is the only way to obtain the factory because the constructor is private; it stores the
    // providers without resolving them, so no dependency is created until get runs.
    return new WarningModule_ProvideWarningNotificationHandlerFactory(module, contextProvider, blitzerdeSdkProvider, displayBehaviorProvider, warningNotificationExtenderProvider);
  }

  public static WarningNotificationHandler provideWarningNotificationHandler(
      WarningModule instance, Context context, BlitzerdeSdk blitzerdeSdk,
      DisplayBehaviorProvider displayBehaviorProvider,
      WarningNotificationExtenderProvider warningNotificationExtenderProvider) {
    // Throws NullPointerException when the module returns null, so a handler obtained here is
    // never null.
    return Preconditions.checkNotNullFromProvides(instance.provideWarningNotificationHandler(context, blitzerdeSdk, displayBehaviorProvider, warningNotificationExtenderProvider));
  }
}
