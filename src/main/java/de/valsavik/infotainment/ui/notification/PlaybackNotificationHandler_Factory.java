/*
 * Builds PlaybackNotificationHandler objects from three injected sources: a Context, a
 * CarContextProvider and the InfotainmentComponent. Each is kept as a Provider, so it is looked up
 * only when get runs, not when create builds the factory.
 */
package de.valsavik.infotainment.ui.notification;

import android.content.Context;

import com.ellavio.blitzerde.androidauto.core.CarContextProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;

public final class PlaybackNotificationHandler_Factory implements Factory<PlaybackNotificationHandler> {
  private final Provider<Context> contextProvider;

  /**
   * Unlike its sibling fields this one lacks a Provider suffix in its name, yet it still holds a
   * Provider whose get returns a CarContextProvider object.
   */
  private final Provider<CarContextProvider> carContextProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private PlaybackNotificationHandler_Factory(Provider<Context> contextProvider,
      Provider<CarContextProvider> carContextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    this.contextProvider = contextProvider;
    this.carContextProvider = carContextProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
  }

  @Override
  public PlaybackNotificationHandler get() {
    // Creates a separate handler on each call, resolving the three providers in argument order.
    return newInstance(contextProvider.get(), carContextProvider.get(), infotainmentComponentProvider.get());
  }

  public static PlaybackNotificationHandler_Factory create(Provider<Context> contextProvider,
      Provider<CarContextProvider> carContextProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider) {
    return new PlaybackNotificationHandler_Factory(contextProvider, carContextProvider, infotainmentComponentProvider);
  }

  public static PlaybackNotificationHandler newInstance(Context context,
      CarContextProvider carContextProvider, InfotainmentComponent infotainmentComponent) {
    return new PlaybackNotificationHandler(context, carContextProvider, infotainmentComponent);
  }
}
