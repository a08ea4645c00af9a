/*
 * Builds ReportDialogViewModel objects from an InfotainmentComponent. create wraps the component
 * provider. get fetches the component and forwards it to newInstance, which calls the constructor.
 * ReportDialogViewModel_HiltModules registers this view model type in class-keyed maps.
 */
package de.valsavik.infotainment.ui.composables;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class ReportDialogViewModel_Factory implements Factory<ReportDialogViewModel> {
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private ReportDialogViewModel_Factory(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public ReportDialogViewModel get() {
    // Each call returns a new view model, built with the component the provider returns at that
    // moment.
    return newInstance(infotainmentComponentProvider.get());
  }

  public static ReportDialogViewModel_Factory create(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new ReportDialogViewModel_Factory(infotainmentComponentProvider);
  }

  public static ReportDialogViewModel newInstance(
      InfotainmentComponent infotainmentComponent) {
    return new ReportDialogViewModel(infotainmentComponent);
  }
}
