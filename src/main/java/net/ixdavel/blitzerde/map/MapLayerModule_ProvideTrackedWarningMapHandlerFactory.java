/*
 * Supplies a TrackedWarningMapHandler by passing a context provider, the blitzerde SDK and a
 * warning filter provider to MapLayerModule.provideTrackedWarningMapHandler. Dependencies are
 * pulled from their Providers only when get() runs. Each call builds through the module again
 * rather than reusing an earlier result. The module's return value goes through a non-null check,
 * so a null from the module shows up as an exception at injection time.
 */
package net.ixdavel.blitzerde.map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;
import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.blitzerde.core.common.warning.filter.FilterProvider;
import net.ixdavel.blitzerde.map.handler.TrackedWarningMapHandler;

public final class MapLayerModule_ProvideTrackedWarningMapHandlerFactory implements Factory<TrackedWarningMapHandler> {
  private final MapLayerModule module;

  private final Provider<ContextProvider> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  private final Provider<FilterProvider> filterProvider;

  public MapLayerModule_ProvideTrackedWarningMapHandlerFactory(MapLayerModule module,
      Provider<ContextProvider> contextProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<FilterProvider> filterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.filterProvider = filterProvider;
  }

  @Override
  public TrackedWarningMapHandler get() {
    // Providers are queried in parameter order: context, SDK, filter.
    return provideTrackedWarningMapHandler(module, contextProvider.get(), blitzerdeSdkProvider.get(), filterProvider.get());
  }

  public static MapLayerModule_ProvideTrackedWarningMapHandlerFactory create(MapLayerModule module,
      Provider<ContextProvider> contextProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<FilterProvider> filterProvider) {
    return new MapLayerModule_ProvideTrackedWarningMapHandlerFactory(module, contextProvider, blitzerdeSdkProvider, filterProvider);
  }

  /**
   * Used by get() and also callable directly with already resolved arguments; throws if the module
   * returns null.
   */
  public static TrackedWarningMapHandler provideTrackedWarningMapHandler(MapLayerModule instance,
      ContextProvider contextProvider, BlitzerdeSdk blitzerdeSdk, FilterProvider filterProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideTrackedWarningMapHandler(contextProvider, blitzerdeSdk, filterProvider));
  }
}
