/*
 * Builds GetOrFetchImageUseCase objects, handing each one a Lazy around the component provider
 * instead of a component, so no component is fetched until the use case first asks for it.
 */
package de.valsavik.infotainment.ui.usecases;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class GetOrFetchImageUseCase_Factory implements Factory<GetOrFetchImageUseCase> {
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private GetOrFetchImageUseCase_Factory(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public GetOrFetchImageUseCase get() {
    // DoubleCheck.lazy calls the provider at most once per Lazy and returns that same component
    // afterwards; a fresh Lazy is made on each get, so separate use cases do not share it.
    return newInstance(DoubleCheck.lazy(infotainmentComponentProvider));
  }

  public static GetOrFetchImageUseCase_Factory create(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new GetOrFetchImageUseCase_Factory(infotainmentComponentProvider);
  }

  /**
   * Takes the Lazy as given, leaving its caching to whoever built it.
   */
  public static GetOrFetchImageUseCase newInstance(
      Lazy<InfotainmentComponent> infotainmentComponentLazy) {
    return new GetOrFetchImageUseCase(infotainmentComponentLazy);
  }
}
