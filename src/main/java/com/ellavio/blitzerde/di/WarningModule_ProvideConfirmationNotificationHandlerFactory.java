/*
 * Supplies a ConfirmationNotificationHandler by passing a Context, a BlitzerdeSdk and a
 * ConfirmationNotificationExtenderProvider to
 * WarningModule.provideConfirmationNotificationHandler. The Context and extender provider come
 * from app code, while the BlitzerdeSdk comes from an external package. Each get fetches all three
 * again from their providers and checks the module's result for null.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.androidauto.feature.confirmation.ConfirmationNotificationExtenderProvider;
import com.ellavio.blitzerde.shared.feature.confirmation.ConfirmationNotificationHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class WarningModule_ProvideConfirmationNotificationHandlerFactory implements Factory<ConfirmationNotificationHandler> {
  private final WarningModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  /**
   * A Provider wrapping the ConfirmationNotificationExtenderProvider, unwrapped on each get.
   */
  private final Provider<ConfirmationNotificationExtenderProvider> confirmationNotificationExtenderProvider;

  private WarningModule_ProvideConfirmationNotificationHandlerFactory(WarningModule module,
      Provider<Context> contextProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<ConfirmationNotificationExtenderProvider> confirmationNotificationExtenderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.confirmationNotificationExtenderProvider = confirmationNotificationExtenderProvider;
  }

  @Override
  public ConfirmationNotificationHandler get() {
    // Providers are asked in argument order, Context first, once each per call. The module method
    // runs every time.
    return provideConfirmationNotificationHandler(module, contextProvider.get(), blitzerdeSdkProvider.get(), confirmationNotificationExtenderProvider.get());
  }

  public static WarningModule_ProvideConfirmationNotificationHandlerFactory create(
      WarningModule module, Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<ConfirmationNotificationExtenderProvider> confirmationNotificationExtenderProvider) {
    // Stores the module and providers without resolving them, so a provider failure surfaces only
    // on get.
    return new WarningModule_ProvideConfirmationNotificationHandlerFactory(module, contextProvider, blitzerdeSdkProvider, confirmationNotificationExtenderProvider);
  }

  public static ConfirmationNotificationHandler provideConfirmationNotificationHandler(
      WarningModule instance, Context context, BlitzerdeSdk blitzerdeSdk,
      ConfirmationNotificationExtenderProvider confirmationNotificationExtenderProvider) {
    // Static so it can be used with instances already in hand. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideConfirmationNotificationHandler(context, blitzerdeSdk, confirmationNotificationExtenderProvider));
  }
}
