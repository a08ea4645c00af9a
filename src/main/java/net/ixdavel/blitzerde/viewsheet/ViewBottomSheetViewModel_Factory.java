/*
 * Builds a ViewBottomSheetViewModel for dependency injection. Each get() asks the stored Provider
 * for a ContextProvider and passes it to newInstance, so every call returns a new view model
 * rather than a cached one.
 */
package net.ixdavel.blitzerde.viewsheet;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;

public final class ViewBottomSheetViewModel_Factory implements Factory<ViewBottomSheetViewModel> {
  private final Provider<ContextProvider> contextProvider;

  public ViewBottomSheetViewModel_Factory(Provider<ContextProvider> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewBottomSheetViewModel get() {
    return newInstance(contextProvider.get());
  }

  public static ViewBottomSheetViewModel_Factory create(
      Provider<ContextProvider> contextProvider) {
    return new ViewBottomSheetViewModel_Factory(contextProvider);
  }

  /**
   * Static, so code that already holds a ContextProvider can build the view model without wrapping
   * it in a Provider first.
   */
  public static ViewBottomSheetViewModel newInstance(ContextProvider contextProvider) {
    return new ViewBottomSheetViewModel(contextProvider);
  }
}
