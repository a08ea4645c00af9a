/*
 * Builds MenuBottomSheetViewModel from a single ObserveRichNewsUseCase provider. create stores the
 * provider, and each get resolves it and passes the result through newInstance to the constructor.
 */
package com.ellavio.blitzerde.screens.menu;

import com.ellavio.blitzerde.shared.usecases.ObserveRichNewsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MenuBottomSheetViewModel_Factory implements Factory<MenuBottomSheetViewModel> {
  private final Provider<ObserveRichNewsUseCase> observeRichNewsProvider;

  private MenuBottomSheetViewModel_Factory(
      Provider<ObserveRichNewsUseCase> observeRichNewsProvider) {
    this.observeRichNewsProvider = observeRichNewsProvider;
  }

  @Override
  public MenuBottomSheetViewModel get() {
    // Resolves the provider on every call, so each view model is new. Whether they share one use
    // case depends on the provider's scope.
    return newInstance(observeRichNewsProvider.get());
  }

  public static MenuBottomSheetViewModel_Factory create(
      Provider<ObserveRichNewsUseCase> observeRichNewsProvider) {
    return new MenuBottomSheetViewModel_Factory(observeRichNewsProvider);
  }

  public static MenuBottomSheetViewModel newInstance(
      ObserveRichNewsUseCase observeRichNewsUseCase) {
    return new MenuBottomSheetViewModel(observeRichNewsUseCase);
  }
}
