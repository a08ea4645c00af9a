/*
 * Builds a MiniAppContainerViewModel from a BlitzerdeSdk, a ConfirmationFinishedNotifier and a
 * MiniAppSplashHandler. get() resolves each from its provider and then hands them to newInstance,
 * which calls the view model constructor. The view model map binding in
 * MiniAppContainerViewModel_HiltModules points at this class, so the view model factory reaches it
 * when it needs this view model. The static newInstance can build the view model from values that
 * are already resolved.
 */
package net.ixdavel.blitzerde.miniapp.ui.container;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.miniapp.ConfirmationFinishedNotifier;
import net.ixdavel.blitzerde.miniapp.MiniAppSplashHandler;

public final class MiniAppContainerViewModel_Factory implements Factory<MiniAppContainerViewModel> {
  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<ConfirmationFinishedNotifier> confirmationFinishedNotifierProvider;

  private final Provider<MiniAppSplashHandler> miniAppSplashHandlerProvider;

  public MiniAppContainerViewModel_Factory(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<ConfirmationFinishedNotifier> confirmationFinishedNotifierProvider,
      Provider<MiniAppSplashHandler> miniAppSplashHandlerProvider) {
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.confirmationFinishedNotifierProvider = confirmationFinishedNotifierProvider;
    this.miniAppSplashHandlerProvider = miniAppSplashHandlerProvider;
  }

  @Override
  public MiniAppContainerViewModel get() {
    // All three providers are resolved on every call, so each view model created gets whatever
    // instances those providers return at that moment, shared only if their bindings are scoped.
    return newInstance(blitzerdeSdkProvider.get(), confirmationFinishedNotifierProvider.get(), miniAppSplashHandlerProvider.get());
  }

  public static MiniAppContainerViewModel_Factory create(Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<ConfirmationFinishedNotifier> confirmationFinishedNotifierProvider,
      Provider<MiniAppSplashHandler> miniAppSplashHandlerProvider) {
    return new MiniAppContainerViewModel_Factory(blitzerdeSdkProvider, confirmationFinishedNotifierProvider, miniAppSplashHandlerProvider);
  }

  public static MiniAppContainerViewModel newInstance(BlitzerdeSdk blitzerdeSdk,
      ConfirmationFinishedNotifier confirmationFinishedNotifier,
      MiniAppSplashHandler miniAppSplashHandler) {
    // Argument order must match the view model constructor: SDK, then notifier, then splash
    // handler.
    return new MiniAppContainerViewModel(blitzerdeSdk, confirmationFinishedNotifier, miniAppSplashHandler);
  }
}
