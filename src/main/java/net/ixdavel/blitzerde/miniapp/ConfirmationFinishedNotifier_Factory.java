/*
 * Builds a ConfirmationFinishedNotifier through its constructor, passing the BlitzerdeSdk that the
 * held provider returns on each get() call. The static newInstance skips the provider when the SDK
 * is already at hand.
 */
package net.ixdavel.blitzerde.miniapp;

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
    // A new notifier is built on every call, so any sharing comes from the scope set on the
    // binding, not from this factory.
    return newInstance(blitzerdeSdkProvider.get());
  }

  public static ConfirmationFinishedNotifier_Factory create(
      Provider<BlitzerdeSdk> blitzerdeSdkProvider) {
    return new ConfirmationFinishedNotifier_Factory(blitzerdeSdkProvider);
  }

  public static ConfirmationFinishedNotifier newInstance(BlitzerdeSdk blitzerdeSdk) {
    return new ConfirmationFinishedNotifier(blitzerdeSdk);
  }
}
