/*
 * Builds StatusBarViewHandler for Dagger from three providers: an Android Context, a
 * StatusBarViewModel and a BlackModeHandler. The factory stores the providers without calling
 * them. get resolves all three in declaration order and hands them to newInstance, which passes
 * them to the constructor in that same order.
 */
package com.ellavio.blitzerde.feature.statusbar;

import android.content.Context;

import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler;
import com.ellavio.blitzerde.shared.feature.statusbar.StatusBarViewModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StatusBarViewHandler_Factory implements Factory<StatusBarViewHandler> {
  private final Provider<Context> contextProvider;

  /**
   * This StatusBarViewModel is the type from the shared statusbar package, not the
   * StatusBarViewModel that the factory in this package builds.
   */
  private final Provider<StatusBarViewModel> statusBarViewModelProvider;

  private final Provider<BlackModeHandler> blackModeHandlerProvider;

  private StatusBarViewHandler_Factory(Provider<Context> contextProvider,
      Provider<StatusBarViewModel> statusBarViewModelProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider) {
    this.contextProvider = contextProvider;
    this.statusBarViewModelProvider = statusBarViewModelProvider;
    this.blackModeHandlerProvider = blackModeHandlerProvider;
  }

  @Override
  public StatusBarViewHandler get() {
    return newInstance(contextProvider.get(), statusBarViewModelProvider.get(), blackModeHandlerProvider.get());
  }

  public static StatusBarViewHandler_Factory create(Provider<Context> contextProvider,
      Provider<StatusBarViewModel> statusBarViewModelProvider,
      Provider<BlackModeHandler> blackModeHandlerProvider) {
    return new StatusBarViewHandler_Factory(contextProvider, statusBarViewModelProvider, blackModeHandlerProvider);
  }

  public static StatusBarViewHandler newInstance(Context context,
      StatusBarViewModel statusBarViewModel, BlackModeHandler blackModeHandler) {
    return new StatusBarViewHandler(context, statusBarViewModel, blackModeHandler);
  }
}
