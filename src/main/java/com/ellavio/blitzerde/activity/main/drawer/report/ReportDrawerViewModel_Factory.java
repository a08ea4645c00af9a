/*
 * Builds ReportDrawerViewModel instances from a Context provider. create only wraps the provider.
 * get pulls a Context on each call and passes it to newInstance, which calls the constructor, so
 * no view model is cached here.
 */
package com.ellavio.blitzerde.activity.main.drawer.report;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReportDrawerViewModel_Factory implements Factory<ReportDrawerViewModel> {
  private final Provider<Context> contextProvider;

  public ReportDrawerViewModel_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ReportDrawerViewModel get() {
    return newInstance(contextProvider.get());
  }

  public static ReportDrawerViewModel_Factory create(Provider<Context> contextProvider) {
    return new ReportDrawerViewModel_Factory(contextProvider);
  }

  public static ReportDrawerViewModel newInstance(Context context) {
    return new ReportDrawerViewModel(context);
  }
}
