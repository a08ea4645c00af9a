/*
 * Builds DriveCastMapButtonViewModel instances for Dagger from three dependencies: a
 * ResourcePlayer, the infotainment component and the DriveCast feature handler. The factory keeps
 * one provider per constructor argument, and each get call asks every provider for a value and
 * passes the results to newInstance in constructor order. create only stores the providers, so no
 * dependency is resolved until get runs.
 */
package com.ellavio.blitzerde.feature.infotainment.ui;

import com.ellavio.blitzerde.shared.feature.drivecast.DriveCastFeatureHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import de.valsavik.infotainment.core.InfotainmentComponent;
import de.valsavik.infotainment.core.ResourcePlayer;

public final class DriveCastMapButtonViewModel_Factory implements Factory<DriveCastMapButtonViewModel> {
  private final Provider<ResourcePlayer> playerHandlerProvider;

  private final Provider<InfotainmentComponent> infotainmentComponentProvider;

  private final Provider<DriveCastFeatureHandler> driveCastFeatureHandlerProvider;

  public DriveCastMapButtonViewModel_Factory(Provider<ResourcePlayer> playerHandlerProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<DriveCastFeatureHandler> driveCastFeatureHandlerProvider) {
    this.playerHandlerProvider = playerHandlerProvider;
    this.infotainmentComponentProvider = infotainmentComponentProvider;
    this.driveCastFeatureHandlerProvider = driveCastFeatureHandlerProvider;
  }

  @Override
  public DriveCastMapButtonViewModel get() {
    // Each call asks all three providers again, so whether view models share a player, component
    // or handler depends on how those providers are scoped, not on this factory.
    return newInstance(playerHandlerProvider.get(), infotainmentComponentProvider.get(), driveCastFeatureHandlerProvider.get());
  }

  public static DriveCastMapButtonViewModel_Factory create(
      Provider<ResourcePlayer> playerHandlerProvider,
      Provider<InfotainmentComponent> infotainmentComponentProvider,
      Provider<DriveCastFeatureHandler> driveCastFeatureHandlerProvider) {
    return new DriveCastMapButtonViewModel_Factory(playerHandlerProvider, infotainmentComponentProvider, driveCastFeatureHandlerProvider);
  }

  /**
   * Static path that skips the providers, so callers can build the view model from arguments they
   * have already resolved.
   */
  public static DriveCastMapButtonViewModel newInstance(ResourcePlayer playerHandler,
      InfotainmentComponent infotainmentComponent,
      DriveCastFeatureHandler driveCastFeatureHandler) {
    return new DriveCastMapButtonViewModel(playerHandler, infotainmentComponent, driveCastFeatureHandler);
  }
}
