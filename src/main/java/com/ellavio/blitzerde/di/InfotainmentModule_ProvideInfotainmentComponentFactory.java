/*
 * Builds the InfotainmentComponent from nine dependencies: Context, InstanceIdProvider,
 * LocationProvider, LocaleProvider, the car connection and session states, an InfotainmentPlayer,
 * a ManualPlaybackNotificationHandler and an ExternalPlaybackValidator. The factory keeps a
 * provider for each plus the module, and resolves all nine on every get before calling
 * InfotainmentModule.provideInfotainmentComponent. create is the only public way to build the
 * factory, and the static helper takes ready instances through the same non-null check. Parameter
 * order is identical across the constructor, create, get and the helper.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.shared.car.CarConnectionState;
import com.ellavio.blitzerde.shared.car.CarSessionState;
import com.ellavio.blitzerde.shared.localization.LocaleProvider;
import com.ellavio.blitzerde.shared.location.provider.LocationProvider;
import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;
import de.valsavik.infotainment.core.playback.ExternalPlaybackValidator;
import de.valsavik.infotainment.ui.notification.ManualPlaybackNotificationHandler;
import de.valsavik.infotainment.ui.player.InfotainmentPlayer;

public final class InfotainmentModule_ProvideInfotainmentComponentFactory implements Factory<InfotainmentComponent> {
  private final InfotainmentModule module;

  private final Provider<Context> contextProvider;

  /**
   * Calling get on this field returns an InstanceIdProvider, which is what the module receives;
   * locationProvider and localeProvider work the same way for their types.
   */
  private final Provider<InstanceIdProvider> instanceIdProvider;

  private final Provider<LocationProvider> locationProvider;

  private final Provider<LocaleProvider> localeProvider;

  private final Provider<CarConnectionState> carConnectionStateProvider;

  private final Provider<CarSessionState> carSessionStateProvider;

  private final Provider<InfotainmentPlayer> infotainmentPlayerProvider;

  /**
   * Typed for ManualPlaybackNotificationHandler; the helper's matching parameter is named
   * manualPlaybackNotificationHandler.
   */
  private final Provider<ManualPlaybackNotificationHandler> manualPlaybackHandlerProvider;

  private final Provider<ExternalPlaybackValidator> externalPlaybackValidatorProvider;

  /**
   * Only stores the providers; none of the nine dependencies is created until get runs.
   */
  private InfotainmentModule_ProvideInfotainmentComponentFactory(InfotainmentModule module,
      Provider<Context> contextProvider, Provider<InstanceIdProvider> instanceIdProvider,
      Provider<LocationProvider> locationProvider, Provider<LocaleProvider> localeProvider,
      Provider<CarConnectionState> carConnectionStateProvider,
      Provider<CarSessionState> carSessionStateProvider,
      Provider<InfotainmentPlayer> infotainmentPlayerProvider,
      Provider<ManualPlaybackNotificationHandler> manualPlaybackHandlerProvider,
      Provider<ExternalPlaybackValidator> externalPlaybackValidatorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.instanceIdProvider = instanceIdProvider;
    this.locationProvider = locationProvider;
    this.localeProvider = localeProvider;
    this.carConnectionStateProvider = carConnectionStateProvider;
    this.carSessionStateProvider = carSessionStateProvider;
    this.infotainmentPlayerProvider = infotainmentPlayerProvider;
    this.manualPlaybackHandlerProvider = manualPlaybackHandlerProvider;
    this.externalPlaybackValidatorProvider = externalPlaybackValidatorProvider;
  }

  @Override
  public InfotainmentComponent get() {
    // All nine providers are called left to right on every call with no caching here; the
    // ExternalPlaybackValidator is resolved last, so a failure while building it shows up only
    // after the other eight have already been obtained.
    return provideInfotainmentComponent(module, contextProvider.get(), instanceIdProvider.get(), locationProvider.get(), localeProvider.get(), carConnectionStateProvider.get(), carSessionStateProvider.get(), infotainmentPlayerProvider.get(), manualPlaybackHandlerProvider.get(), externalPlaybackValidatorProvider.get());
  }

  public static InfotainmentModule_ProvideInfotainmentComponentFactory create(
      InfotainmentModule module, Provider<Context> contextProvider,
      Provider<InstanceIdProvider> instanceIdProvider,
      Provider<LocationProvider> locationProvider, Provider<LocaleProvider> localeProvider,
      Provider<CarConnectionState> carConnectionStateProvider,
      Provider<CarSessionState> carSessionStateProvider,
      Provider<InfotainmentPlayer> infotainmentPlayerProvider,
      Provider<ManualPlaybackNotificationHandler> manualPlaybackHandlerProvider,
      Provider<ExternalPlaybackValidator> externalPlaybackValidatorProvider) {
    return new InfotainmentModule_ProvideInfotainmentComponentFactory(module, contextProvider, instanceIdProvider, locationProvider, localeProvider, carConnectionStateProvider, carSessionStateProvider, infotainmentPlayerProvider, manualPlaybackHandlerProvider, externalPlaybackValidatorProvider);
  }

  public static InfotainmentComponent provideInfotainmentComponent(InfotainmentModule instance,
      Context context, InstanceIdProvider instanceIdProvider, LocationProvider locationProvider,
      LocaleProvider localeProvider, CarConnectionState carConnectionState,
      CarSessionState carSessionState, InfotainmentPlayer infotainmentPlayer,
      ManualPlaybackNotificationHandler manualPlaybackNotificationHandler,
      ExternalPlaybackValidator externalPlaybackValidator) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideInfotainmentComponent(context, instanceIdProvider, locationProvider, localeProvider, carConnectionState, carSessionState, infotainmentPlayer, manualPlaybackNotificationHandler, externalPlaybackValidator));
  }
}
