/*
 * Builds HasDriveCastPremiumUseCase objects for Dagger: the factory keeps a provider of
 * InfotainmentComponent and, on each get, takes a component from it and passes it to the use
 * case's constructor.
 */
package de.valsavik.infotainment.ui.usecases;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class HasDriveCastPremiumUseCase_Factory implements Factory<HasDriveCastPremiumUseCase> {
  /**
   * The provider is asked again on every get call, so whether use cases share a component depends
   * on how the provider is scoped.
   */
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private HasDriveCastPremiumUseCase_Factory(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public HasDriveCastPremiumUseCase get() {
    return newInstance(infotainmentComponentProvider.get());
  }

  public static HasDriveCastPremiumUseCase_Factory create(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new HasDriveCastPremiumUseCase_Factory(infotainmentComponentProvider);
  }

  /**
   * Constructs directly from a component already in hand, with no provider involved.
   */
  public static HasDriveCastPremiumUseCase newInstance(InfotainmentComponent infotainmentComponent) {
    return new HasDriveCastPremiumUseCase(infotainmentComponent);
  }
}
