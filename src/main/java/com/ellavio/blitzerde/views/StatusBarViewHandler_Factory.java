/*
 * Builds StatusBarViewHandler from a ContextProvider, a StatusBarViewModel and a BlackModeHandler.
 * The view model it receives is the type that StatusBarViewModel_Factory produces. If that factory
 * is the Provider given here, each get() also creates a new view model along with the handler. The
 * static newInstance lets callers that already hold all three objects skip the Providers.
 */
package com.ellavio.blitzerde.views;

import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler;
import com.ellavio.blitzerde.shared.ContextProvider;
import com.ellavio.blitzerde.shared.feature.statusbar.StatusBarViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatusBarViewHandler_Factory implements Factory<StatusBarViewHandler> {
  private final Provider<ContextProvider> contextProvider;

  private final Provider<StatusBarViewModel> statusBarViewModelProvider;

  private final Provider<BlackModeHandler> blackModeHandlerProvider;

  public StatusBarViewHandler_Factory(Provider<ContextProvider> contextProvider,
      Provider<StatusBarViewModel> statusBarViewModelProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider) {
    this.contextProvider = contextProvider;
    this.statusBarViewModelProvider = statusBarViewModelProvider;
    this.blackModeHandlerProvider = blackModeHandlerProvider;
  }

  @Override
  public StatusBarViewHandler get() {
    // Dependencies are resolved on each call in this order: context, then view model, then black
    // mode handler.
    return newInstance(contextProvider.get(), statusBarViewModelProvider.get(), blackModeHandlerProvider.get());
  }

  public static StatusBarViewHandler_Factory create(Provider<ContextProvider> contextProvider,
      Provider<StatusBarViewModel> statusBarViewModelProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider) {
    return new StatusBarViewHandler_Factory(contextProvider, statusBarViewModelProvider, blackModeHandlerProvider);
  }

  public static StatusBarViewHandler newInstance(ContextProvider contextProvider,
      StatusBarViewModel statusBarViewModel, BlackModeHandler blackModeHandler) {
    // This constructs a new handler every time and never reuses an earlier one.
    return new StatusBarViewHandler(contextProvider, statusBarViewModel, blackModeHandler);
  }
}
