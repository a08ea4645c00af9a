/*
 * Builds a ConfirmationFinishedNotifier around a BlitzerdeSdk taken from its provider; get()
 * resolves the SDK and delegates to newInstance, which only calls the constructor.
 */
package com.ellavio.blitzerde.miniapp;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class ConfirmationFinishedNotifier_Factory implements Factory<ConfirmationFinishedNotifier> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  public ConfirmationFinishedNotifier_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
  }

  @Override
  public ConfirmationFinishedNotifier get() {
    // The SDK is fetched on each call rather than at construction, so creating the factory never
    // touches the SDK provider.
    return newInstance(blitzerdeSdkProvider.get());
  }

  public static ConfirmationFinishedNotifier_Factory create(
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new ConfirmationFinishedNotifier_Factory(blitzerdeSdkProvider);
  }

  public static ConfirmationFinishedNotifier newInstance(BlitzerdeSdk blitzerdeSdk) {
    // No null check is applied here, unlike the module-based factories, because a constructor call
    // cannot return null.
    return new ConfirmationFinishedNotifier(blitzerdeSdk);
  }
}
