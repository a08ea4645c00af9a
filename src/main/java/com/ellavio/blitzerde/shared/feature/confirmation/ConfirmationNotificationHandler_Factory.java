package com.ellavio.blitzerde.shared.feature.confirmation;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class ConfirmationNotificationHandler_Factory
    implements Factory<ConfirmationNotificationHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  public ConfirmationNotificationHandler_Factory(
      Provider<Context> contextProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public ConfirmationNotificationHandler get() {
    // Context is resolved before the SDK. No null check is needed because a constructor call
    // cannot yield null. Nothing is cached, so each get() builds a new handler.
    return newInstance(contextProvider.get(), blitzerdeSdkProvider.get());
  }

  public static ConfirmationNotificationHandler_Factory create(
      Provider<Context> contextProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new ConfirmationNotificationHandler_Factory(contextProvider, blitzerdeSdkProvider);
  }

  /**
   * Builds the handler from already-resolved dependencies without going through providers.
   */
  public static ConfirmationNotificationHandler newInstance(
      Context context, BlitzerdeSdk blitzerdeSdk) {
    return new ConfirmationNotificationHandler(context, blitzerdeSdk);
  }
}
