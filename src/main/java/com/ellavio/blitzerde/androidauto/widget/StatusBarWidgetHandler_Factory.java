/*
 * Builds StatusBarWidgetHandler objects for Dagger from a StatusBarWidgetViewModel, the type that
 * StatusBarWidgetViewModel_Factory constructs. create() stores the view model provider, and get()
 * resolves it and passes it to newInstance().
 */
package com.ellavio.blitzerde.androidauto.widget;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StatusBarWidgetHandler_Factory implements Factory<StatusBarWidgetHandler> {
  private final Provider<StatusBarWidgetViewModel> statusBarWidgetViewModelProvider;

  private StatusBarWidgetHandler_Factory(
      Provider<StatusBarWidgetViewModel> statusBarWidgetViewModelProvider) {
    this.statusBarWidgetViewModelProvider = statusBarWidgetViewModelProvider;
  }

  @Override
  public StatusBarWidgetHandler get() {
    // Whether handlers share one view model or each get their own depends on how the provider is
    // bound; this method only calls it once per handler.
    return newInstance(statusBarWidgetViewModelProvider.get());
  }

  public static StatusBarWidgetHandler_Factory create(
      Provider<StatusBarWidgetViewModel> statusBarWidgetViewModelProvider) {
    return new StatusBarWidgetHandler_Factory(statusBarWidgetViewModelProvider);
  }

  public static StatusBarWidgetHandler newInstance(StatusBarWidgetViewModel viewModel) {
    return new StatusBarWidgetHandler(viewModel);
  }
}
