/*
 * Builds IsDriveCastAvailableUseCase objects around an InfotainmentComponent obtained from a
 * provider; create wraps the provider, get resolves it, and newInstance runs the constructor.
 */
package com.ellavio.blitzerde.feature.drivecast;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IsDriveCastAvailableUseCase_Factory implements Factory<IsDriveCastAvailableUseCase> {
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private IsDriveCastAvailableUseCase_Factory(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public IsDriveCastAvailableUseCase get() {
    // The component is fetched on each call rather than cached in this factory, so the use case
    // gets whatever the provider returns at that moment.
    return newInstance(infotainmentComponentProvider.get());
  }

  public static IsDriveCastAvailableUseCase_Factory create(
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new IsDriveCastAvailableUseCase_Factory(infotainmentComponentProvider);
  }

  // Builds the use case directly from a ready component, with no provider involved.
  public static IsDriveCastAvailableUseCase newInstance(
      InfotainmentComponent infotainmentComponent) {
    return new IsDriveCastAvailableUseCase(infotainmentComponent);
  }
}
