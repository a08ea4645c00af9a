/*
 * Produces the WarningMapDataHandler from a Context, the BlitzerdeSdk and a FilterProvider through
 * MapLayerModule.provideTrackedWarningMapHandler. Its only own work is to resolve the three inputs
 * on each get() call and to reject a null result.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.map.data.WarningMapDataHandler;
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.ixdavel.blitzerde.BlitzerdeSdk;

public final class MapLayerModule_ProvideTrackedWarningMapHandlerFactory implements Factory<WarningMapDataHandler> {
  private final MapLayerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BlitzerdeSdk> blitzerdeSdkProvider;

  /**
   * MapModule_ProvideLayerVisibilityHandlerFactory takes the same FilterProvider type. Warning
   * data and layer visibility therefore see one filter whenever this Provider returns a shared
   * object.
   */
  private final Provider<FilterProvider> filterProvider;

  private MapLayerModule_ProvideTrackedWarningMapHandlerFactory(MapLayerModule module,
      Provider<Context> contextProvider, Provider<BlitzerdeSdk> blitzerdeSdkProvider,
      Provider<FilterProvider> filterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.blitzerdeSdkProvider = blitzerdeSdkProvider;
    this.filterProvider = filterProvider;
  }

  @Override
  public WarningMapDataHandler get() {
    // Context, SDK and filter are resolved in that order each time. If one Provider throws, the
    // later ones are not resolved.
    return provideTrackedWarningMapHandler(module, contextProvider.get(), blitzerdeSdkProvider.get(), filterProvider.get());
  }

  public static MapLayerModule_ProvideTrackedWarningMapHandlerFactory create(
      MapLayerModule module, Provider<Context> contextProvider,
      Provider<BlitzerdeSdk> blitzerdeSdkProvider, Provider<FilterProvider> filterProvider) {
    return new MapLayerModule_ProvideTrackedWarningMapHandlerFactory(module, contextProvider, blitzerdeSdkProvider, filterProvider);
  }

  public static WarningMapDataHandler provideTrackedWarningMapHandler(MapLayerModule instance,
      Context context, BlitzerdeSdk blitzerdeSdk, FilterProvider filterProvider) {
    // A null return from the module method throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTrackedWarningMapHandler(context, blitzerdeSdk, filterProvider));
  }
}
