/*
 * Builds TriggerPlaybackHandler objects from four dependencies. The InfotainmentComponent,
 * ManualPlaybackHandler and ExternalPlaybackValidator are resolved at once on each get call, while
 * the ResourcePlayer is handed over as a Lazy wrapper around its provider, so obtaining a handler
 * does not by itself create or fetch a ResourcePlayer. create and the constructor only store the
 * providers.
 */
package de.valsavik.infotainment.ui;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.ExternalPlaybackValidator;
import de.valsavik.infotainment.core.InfotainmentComponent;
import de.valsavik.infotainment.core.ManualPlaybackHandler;
import de.valsavik.infotainment.core.ResourcePlayer;

public final class TriggerPlaybackHandler_Factory implements Factory<TriggerPlaybackHandler> {
  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  /**
   * Kept as a provider and wrapped afresh on each get call rather than resolved up front.
   */
  private final Provider<ResourcePlayer> resourcePlayerProvider;

  private final Provider<ManualPlaybackHandler> manualPlaybackHandlerProvider;

  private final Provider<ExternalPlaybackValidator> externalPlaybackValidatorProvider;

  public TriggerPlaybackHandler_Factory(
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<ResourcePlayer> resourcePlayerProvider,
      Provider<ManualPlaybackHandler> manualPlaybackHandlerProvider,
      Provider<ExternalPlaybackValidator> externalPlaybackValidatorProvider) {
    this.infotainmentComponentProvider = infotainmentComponentProvider;
    this.resourcePlayerProvider = resourcePlayerProvider;
    this.manualPlaybackHandlerProvider = manualPlaybackHandlerProvider;
    this.externalPlaybackValidatorProvider = externalPlaybackValidatorProvider;
  }

  /**
   * Eager dependencies are fetched in argument order: component, then manual handler, then
   * validator.
   */
  @Override
  public TriggerPlaybackHandler get() {
    // DoubleCheck.lazy returns a Lazy that calls resourcePlayerProvider.get the first time its own
    // get is called and returns that same instance afterwards, with thread-safe initialisation.
    // Each handler receives its own Lazy, so two handlers can hold different ResourcePlayer
    // objects unless the provider returns a shared one.
    return newInstance(infotainmentComponentProvider.get(), DoubleCheck.lazy(resourcePlayerProvider), manualPlaybackHandlerProvider.get(), externalPlaybackValidatorProvider.get());
  }

  public static TriggerPlaybackHandler_Factory create(
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<ResourcePlayer> resourcePlayerProvider,
      Provider<ManualPlaybackHandler> manualPlaybackHandlerProvider,
      Provider<ExternalPlaybackValidator> externalPlaybackValidatorProvider) {
    return new TriggerPlaybackHandler_Factory(infotainmentComponentProvider, resourcePlayerProvider, manualPlaybackHandlerProvider, externalPlaybackValidatorProvider);
  }

  /**
   * Takes a Lazy rather than a ResourcePlayer, so a direct caller must supply its own wrapper;
   * passing a provider-backed one keeps creation deferred.
   */
  public static TriggerPlaybackHandler newInstance(InfotainmentComponent infotainmentComponent,
      Lazy<ResourcePlayer> resourcePlayer, ManualPlaybackHandler manualPlaybackHandler,
      ExternalPlaybackValidator externalPlaybackValidator) {
    return new TriggerPlaybackHandler(infotainmentComponent, resourcePlayer, manualPlaybackHandler, externalPlaybackValidator);
  }
}
