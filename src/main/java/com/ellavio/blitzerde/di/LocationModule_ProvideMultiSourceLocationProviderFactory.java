/*
 * Builds the MultiSourceLocationProvider from five location sources: fused-only, fused GPS, car,
 * simulating and combined Android Auto. Each source arrives as its own Provider and is resolved
 * only inside get(). All five then go to LocationModule.provideMultiSourceLocationProvider, which
 * decides how they are combined. The result is the input that
 * LocationModule_ProvideLocationProviderFactory narrows to a LocationProvider.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.androidauto.core.location.CarLocationProvider;
import com.ellavio.blitzerde.location.CombinedAndroidAutoLocationProvider;
import com.ellavio.blitzerde.shared.location.provider.FusedGpsLocationProvider;
import com.ellavio.blitzerde.shared.location.provider.FusedOnlyLocationProvider;
import com.ellavio.blitzerde.shared.location.provider.MultiSourceLocationProvider;
import com.ellavio.blitzerde.shared.location.provider.SimulatingLocationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LocationModule_ProvideMultiSourceLocationProviderFactory implements Factory<MultiSourceLocationProvider> {
  private final LocationModule module;

  /**
   * There is one Provider per source. The fields are final and set once in the constructor, so the
   * set of sources cannot change after create().
   */
  private final Provider<FusedOnlyLocationProvider> fusedOnlyLocationProvider;

  private final Provider<FusedGpsLocationProvider> fusedGpsLocationProvider;

  private final Provider<CarLocationProvider> carLocationProvider;

  private final Provider<SimulatingLocationProvider> simulatingLocationProvider;

  private final Provider<CombinedAndroidAutoLocationProvider> combinedAndroidAutoLocationProvider;

  private LocationModule_ProvideMultiSourceLocationProviderFactory(LocationModule module,
      Provider<FusedOnlyLocationProvider> fusedOnlyLocationProvider,
      Provider<FusedGpsLocationProvider> fusedGpsLocationProvider,
      Provider<CarLocationProvider> carLocationProvider,
      Provider<SimulatingLocationProvider> simulatingLocationProvider,
      Provider<CombinedAndroidAutoLocationProvider> combinedAndroidAutoLocationProvider) {
    this.module = module;
    this.fusedOnlyLocationProvider = fusedOnlyLocationProvider;
    this.fusedGpsLocationProvider = fusedGpsLocationProvider;
    this.carLocationProvider = carLocationProvider;
    this.simulatingLocationProvider = simulatingLocationProvider;
    this.combinedAndroidAutoLocationProvider = combinedAndroidAutoLocationProvider;
  }

  @Override
  public MultiSourceLocationProvider get() {
    // Java evaluates arguments left to right, so the sources are resolved in parameter order,
    // fused-only first and combined Android Auto last. If one Provider throws, the later ones are
    // not resolved and no multi-source provider is built.
    return provideMultiSourceLocationProvider(module, fusedOnlyLocationProvider.get(), fusedGpsLocationProvider.get(), carLocationProvider.get(), simulatingLocationProvider.get(), combinedAndroidAutoLocationProvider.get());
  }

  /**
   * The parameter order here matches the constructor, get() and the static method. A new source
   * must be added in all four places, with its Provider passed in the same position.
   */
  public static LocationModule_ProvideMultiSourceLocationProviderFactory create(LocationModule module,
      Provider<FusedOnlyLocationProvider> fusedOnlyLocationProvider,
      Provider<FusedGpsLocationProvider> fusedGpsLocationProvider,
      Provider<CarLocationProvider> carLocationProvider,
      Provider<SimulatingLocationProvider> simulatingLocationProvider,
      Provider<CombinedAndroidAutoLocationProvider> combinedAndroidAutoLocationProvider) {
    return new LocationModule_ProvideMultiSourceLocationProviderFactory(module, fusedOnlyLocationProvider, fusedGpsLocationProvider, carLocationProvider, simulatingLocationProvider, combinedAndroidAutoLocationProvider);
  }

  public static MultiSourceLocationProvider provideMultiSourceLocationProvider(LocationModule instance,
      FusedOnlyLocationProvider fusedOnlyLocationProvider,
      FusedGpsLocationProvider fusedGpsLocationProvider,
      CarLocationProvider carLocationProvider, SimulatingLocationProvider simulatingLocationProvider,
      CombinedAndroidAutoLocationProvider combinedAndroidAutoLocationProvider) {
    // If the module method returns null, checkNotNullFromProvides throws NullPointerException with
    // the result unused.
    return Preconditions.checkNotNullFromProvides(instance.provideMultiSourceLocationProvider(fusedOnlyLocationProvider, fusedGpsLocationProvider, carLocationProvider, simulatingLocationProvider, combinedAndroidAutoLocationProvider));
  }
}
