/*
 * Builds ViewBottomSheetViewModel objects for Dagger from a Context provider. create wraps the
 * provider in a new factory, and each get asks the provider for a Context and passes it to
 * newInstance, which calls the constructor.
 */
package com.ellavio.blitzerde.viewsheet;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ViewBottomSheetViewModel_Factory implements Factory<ViewBottomSheetViewModel> {
  private final Provider<Context> contextProvider;

  private ViewBottomSheetViewModel_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewBottomSheetViewModel get() {
    return newInstance(contextProvider.get());
  }

  public static ViewBottomSheetViewModel_Factory create(Provider<Context> contextProvider) {
    return new ViewBottomSheetViewModel_Factory(contextProvider);
  }

  public static ViewBottomSheetViewModel newInstance(Context context) {
    return new ViewBottomSheetViewModel(context);
  }
}
