/*
 * Supplies Dagger with ConfirmationViewModel instances, built from one BlitzerdeSdk and one
 * ConfirmationFinishedNotifier. The constructor and create only store the two providers. Each get
 * call resolves both providers and hands the values to newInstance, which is the one place the
 * view model constructor is called.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.confirmation;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.miniapp.ConfirmationFinishedNotifier;

public final class ConfirmationViewModel_Factory implements Factory<ConfirmationViewModel> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<ConfirmationFinishedNotifier> confirmationFinishedNotifierProvider;

  public ConfirmationViewModel_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<ConfirmationFinishedNotifier> confirmationFinishedNotifierProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.confirmationFinishedNotifierProvider = confirmationFinishedNotifierProvider;
  }

  @Override
  public ConfirmationViewModel get() {
    // Both providers are asked again on every call, and a new view model is returned each time;
    // the SDK is resolved before the notifier.
    return newInstance(blitzerdeSdkProvider.get(), confirmationFinishedNotifierProvider.get());
  }

  public static ConfirmationViewModel_Factory create(
      Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<ConfirmationFinishedNotifier> confirmationFinishedNotifierProvider) {
    return new ConfirmationViewModel_Factory(blitzerdeSdkProvider, confirmationFinishedNotifierProvider);
  }

  public static ConfirmationViewModel newInstance(BlitzerdeSdk blitzerdeSdk,
      ConfirmationFinishedNotifier confirmationFinishedNotifier) {
    return new ConfirmationViewModel(blitzerdeSdk, confirmationFinishedNotifier);
  }
}
