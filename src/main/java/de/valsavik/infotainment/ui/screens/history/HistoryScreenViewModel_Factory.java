/*
 * Builds HistoryScreenViewModel instances for Dagger. create wraps a provider of
 * InfotainmentComponent, and each get call asks that provider for a component and passes it to
 * newInstance, which calls the view model's constructor.
 */
package de.valsavik.infotainment.ui.screens.history;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class HistoryScreenViewModel_Factory implements Factory<HistoryScreenViewModel> {
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private HistoryScreenViewModel_Factory(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public HistoryScreenViewModel get() {
    // The component is fetched again on every call, so whether two view models share one component
    // depends on how the provider is scoped.
    return newInstance(infotainmentComponentProvider.get());
  }

  public static HistoryScreenViewModel_Factory create(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new HistoryScreenViewModel_Factory(infotainmentComponentProvider);
  }

  /**
   * Lets callers that already hold a component build the view model directly, without going
   * through a provider.
   */
  public static HistoryScreenViewModel newInstance(InfotainmentComponent infotainmentComponent) {
    return new HistoryScreenViewModel(infotainmentComponent);
  }
}
