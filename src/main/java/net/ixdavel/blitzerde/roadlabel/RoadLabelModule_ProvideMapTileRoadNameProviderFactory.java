/*
 * Produces a MapTileRoadLabelProvider by passing a ContextProvider, the BlitzerdeSdk and an
 * Android Handler to RoadLabelModule. The module and the three providers are fixed at
 * construction. Each get() call fetches all three dependencies again and forwards them, together
 * with the module, to the static provide method, whose result must not be null.
 */
package net.ixdavel.blitzerde.roadlabel;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.blitzerde.roadlabel.map.MapTileRoadLabelProvider;

public final class RoadLabelModule_ProvideMapTileRoadNameProviderFactory implements Factory<MapTileRoadLabelProvider> {
  private final RoadLabelModule module;

  private final Provider<ContextProvider> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<Handler> handlerProvider;

  public RoadLabelModule_ProvideMapTileRoadNameProviderFactory(RoadLabelModule module,
      Provider<ContextProvider> contextProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<Handler> handlerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public MapTileRoadLabelProvider get() {
    // Dependencies are fetched in argument order: context provider, then SDK, then handler. If one
    // get() throws, the later ones are not requested.
    return provideMapTileRoadNameProvider(module, contextProvider.get(), blitzerdeSdkProvider.get(), handlerProvider.get());
  }

  public static RoadLabelModule_ProvideMapTileRoadNameProviderFactory create(
      RoadLabelModule module, Provider<ContextProvider> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<Handler> handlerProvider) {
    return new RoadLabelModule_ProvideMapTileRoadNameProviderFactory(module, contextProvider, blitzerdeSdkProvider, handlerProvider);
  }

  public static MapTileRoadLabelProvider provideMapTileRoadNameProvider(RoadLabelModule instance,
      ContextProvider contextProvider, BlitzerdeSdk blitzerdeSdk, Handler handler) {
    // Throws a NullPointerException if the module's method returns null, so callers of get() never
    // receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideMapTileRoadNameProvider(contextProvider, blitzerdeSdk, handler));
  }
}
