/*
 * Builds CombinedAndroidAutoLocationProvider objects from four providers: the Android Auto session
 * state, a car location source, a fused GPS source and a BasicLocationPicker. The private
 * constructor leaves create as the entry point; get then resolves all four providers on each call
 * and passes the results to newInstance, the single caller of the constructor.
 */
package com.ellavio.blitzerde.location;

import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState;
import com.ellavio.blitzerde.androidauto.core.location.CarLocationProvider;
import com.ellavio.blitzerde.shared.location.provider.FusedGpsLocationProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CombinedAndroidAutoLocationProvider_Factory implements Factory<CombinedAndroidAutoLocationProvider> {
  private final Provider<AndroidAutoSessionState> androidAutoSessionStateProvider;

  // Despite its name, this field is a Provider that yields the CarLocationProvider, not the car
  // location source itself; the same holds for fusedGpsLocationProvider.
  private final Provider<CarLocationProvider> carLocationProvider;

  private final Provider<FusedGpsLocationProvider> fusedGpsLocationProvider;

  private final Provider<BasicLocationPicker> locationPickerProvider;

  private CombinedAndroidAutoLocationProvider_Factory(
      Provider<AndroidAutoSessionState> androidAutoSessionStateProvider,
      Provider<CarLocationProvider> carLocationProvider,
      Provider<FusedGpsLocationProvider> fusedGpsLocationProvider,
      Provider<BasicLocationPicker> locationPickerProvider) {
    this.androidAutoSessionStateProvider = androidAutoSessionStateProvider;
    this.carLocationProvider = carLocationProvider;
    this.fusedGpsLocationProvider = fusedGpsLocationProvider;
    this.locationPickerProvider = locationPickerProvider;
  }

  @Override
  public CombinedAndroidAutoLocationProvider get() {
    // A new combined provider is built on every call, with each dependency requested in
    // constructor order.
    return newInstance(androidAutoSessionStateProvider.get(), carLocationProvider.get(), fusedGpsLocationProvider.get(), locationPickerProvider.get());
  }

  public static CombinedAndroidAutoLocationProvider_Factory create(
      Provider<AndroidAutoSessionState> androidAutoSessionStateProvider,
      Provider<CarLocationProvider> carLocationProvider,
      Provider<FusedGpsLocationProvider> fusedGpsLocationProvider,
      Provider<BasicLocationPicker> locationPickerProvider) {
    return new CombinedAndroidAutoLocationProvider_Factory(androidAutoSessionStateProvider, carLocationProvider, fusedGpsLocationProvider, locationPickerProvider);
  }

  // Direct construction path for callers already holding the four objects; argument order must
  // match the constructor's.
  public static CombinedAndroidAutoLocationProvider newInstance(
      AndroidAutoSessionState androidAutoSessionState, CarLocationProvider carLocationProvider,
      FusedGpsLocationProvider fusedGpsLocationProvider, BasicLocationPicker locationPicker) {
    return new CombinedAndroidAutoLocationProvider(androidAutoSessionState, carLocationProvider, fusedGpsLocationProvider, locationPicker);
  }
}
