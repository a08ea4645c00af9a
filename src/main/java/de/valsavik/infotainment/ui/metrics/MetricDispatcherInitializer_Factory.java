/*
 * Creates MetricDispatcherInitializer instances from three providers: the InfotainmentComponent,
 * the CarConnectionState and the CarSessionState. create stores the providers, get resolves them
 * and hands the values to newInstance, and newInstance invokes the constructor, so wiring that
 * already holds the three objects can call newInstance and skip the providers entirely.
 */
package de.valsavik.infotainment.ui.metrics;

import com.ellavio.blitzerde.shared.car.CarConnectionState;
import com.ellavio.blitzerde.shared.car.CarSessionState;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class MetricDispatcherInitializer_Factory implements Factory<MetricDispatcherInitializer> {
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private final Provider<CarConnectionState> carConnectionStateProvider;

  private final Provider<CarSessionState> carSessionStateProvider;

  private MetricDispatcherInitializer_Factory(
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<CarConnectionState> carConnectionStateProvider,
      Provider<CarSessionState> carSessionStateProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
    this.carConnectionStateProvider = carConnectionStateProvider;
    this.carSessionStateProvider = carSessionStateProvider;
  }

  @Override
  public MetricDispatcherInitializer get() {
    // Java evaluates these arguments left to right, so the component provider is queried first,
    // then the connection state, then the session state; each get call queries all three afresh
    // and yields a separate initializer.
    return newInstance(infotainmentComponentProvider.get(), carConnectionStateProvider.get(), carSessionStateProvider.get());
  }

  public static MetricDispatcherInitializer_Factory create(
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<CarConnectionState> carConnectionStateProvider,
      Provider<CarSessionState> carSessionStateProvider) {
    return new MetricDispatcherInitializer_Factory(infotainmentComponentProvider, carConnectionStateProvider, carSessionStateProvider);
  }

  public static MetricDispatcherInitializer newInstance(
      InfotainmentComponent infotainmentComponent, CarConnectionState carConnectionState,
      CarSessionState carSessionState) {
    return new MetricDispatcherInitializer(infotainmentComponent, carConnectionState, carSessionState);
  }
}
