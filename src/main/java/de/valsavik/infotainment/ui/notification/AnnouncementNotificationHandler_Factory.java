/*
 * Builds AnnouncementNotificationHandler for Dagger from four dependencies: an Android Context,
 * the infotainment component, the car session state and the car context provider. The factory
 * keeps one provider for each, and get resolves all four in constructor order before newInstance
 * calls the handler's constructor. create only stores the providers, so nothing is resolved until
 * get runs.
 */
package de.valsavik.infotainment.ui.notification;

import android.content.Context;

import com.ellavio.blitzerde.androidauto.core.CarContextProvider;
import com.ellavio.blitzerde.shared.car.CarSessionState;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class AnnouncementNotificationHandler_Factory implements Factory<AnnouncementNotificationHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private final Provider<CarSessionState> carSessionStateProvider;

  /**
   * Despite its name, this field is a Dagger provider wrapping a CarContextProvider, so get must
   * call its get method to obtain the CarContextProvider object itself.
   */
  private final Provider<CarContextProvider> carContextProvider;

  public AnnouncementNotificationHandler_Factory(Provider<Context> contextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<CarSessionState> carSessionStateProvider,
      Provider<CarContextProvider> carContextProvider) {
    this.contextProvider = contextProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
    this.carSessionStateProvider = carSessionStateProvider;
    this.carContextProvider = carContextProvider;
  }

  @Override
  public AnnouncementNotificationHandler get() {
    // The argument order follows newInstance's parameters. Because all four types differ, a
    // reordering would fail to compile rather than wire the wrong dependency.
    return newInstance(contextProvider.get(), infotainmentComponentProvider.get(), carSessionStateProvider.get(), carContextProvider.get());
  }

  public static AnnouncementNotificationHandler_Factory create(Provider<Context> contextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<CarSessionState> carSessionStateProvider,
      Provider<CarContextProvider> carContextProvider) {
    return new AnnouncementNotificationHandler_Factory(contextProvider, infotainmentComponentProvider, carSessionStateProvider, carContextProvider);
  }

  public static AnnouncementNotificationHandler newInstance(Context context,
      InfotainmentComponent infotainmentComponent, CarSessionState carSessionState,
      CarContextProvider carContextProvider) {
    return new AnnouncementNotificationHandler(context, infotainmentComponent, carSessionState, carContextProvider);
  }
}
