/*
 * Supplies a ManeuverMapDataHandler that NavigationModule.provideManeuverLayerHandler builds from
 * an Android Context taken from its provider. Only the module and the provider are stored at
 * create time.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.map.data.ManeuverMapDataHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NavigationModule_ProvideManeuverLayerHandlerFactory implements Factory<ManeuverMapDataHandler> {
  private final NavigationModule module;

  private final Provider<Context> contextProvider;

  private NavigationModule_ProvideManeuverLayerHandlerFactory(NavigationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ManeuverMapDataHandler get() {
    // The Context is fetched on each get call, so the handler is built with whatever Context the
    // provider returns at that moment, and the module is called again every time.
    return provideManeuverLayerHandler(module, contextProvider.get());
  }

  public static NavigationModule_ProvideManeuverLayerHandlerFactory create(NavigationModule module,
      Provider<Context> contextProvider) {
    return new NavigationModule_ProvideManeuverLayerHandlerFactory(module, contextProvider);
  }

  public static ManeuverMapDataHandler provideManeuverLayerHandler(NavigationModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideManeuverLayerHandler(context));
  }
}
