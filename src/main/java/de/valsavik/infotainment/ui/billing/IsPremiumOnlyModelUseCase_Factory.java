/*
 * Creates IsPremiumOnlyModelUseCase objects whose only dependency is an InfotainmentComponent,
 * which each get call resolves from the stored provider and passes through newInstance to the
 * constructor.
 */
package de.valsavik.infotainment.ui.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class IsPremiumOnlyModelUseCase_Factory implements Factory<IsPremiumOnlyModelUseCase> {
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  public IsPremiumOnlyModelUseCase_Factory(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  /**
   * A new use case is built per call; the component it receives is whatever the provider returns
   * at that moment.
   */
  @Override
  public IsPremiumOnlyModelUseCase get() {
    return newInstance(infotainmentComponentProvider.get());
  }

  public static IsPremiumOnlyModelUseCase_Factory create(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new IsPremiumOnlyModelUseCase_Factory(infotainmentComponentProvider);
  }

  public static IsPremiumOnlyModelUseCase newInstance(InfotainmentComponent infotainmentComponent) {
    return new IsPremiumOnlyModelUseCase(infotainmentComponent);
  }
}
