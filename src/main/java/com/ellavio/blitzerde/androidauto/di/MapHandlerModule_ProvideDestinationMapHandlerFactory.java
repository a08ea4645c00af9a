/*
 * Exposes MapHandlerModule.provideDestinationMapHandler as a Dagger Factory. The module method
 * takes no inputs, so get() needs only the stored module and checks the returned
 * DestinationMapHandler for null.
 */
package com.ellavio.blitzerde.androidauto.di;

import com.ellavio.blitzerde.androidauto.screen.main.map.DestinationMapHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MapHandlerModule_ProvideDestinationMapHandlerFactory implements Factory<DestinationMapHandler> {
  private final MapHandlerModule module;

  public MapHandlerModule_ProvideDestinationMapHandlerFactory(MapHandlerModule module) {
    this.module = module;
  }

  @Override
  public DestinationMapHandler get() {
    return provideDestinationMapHandler(module);
  }

  public static MapHandlerModule_ProvideDestinationMapHandlerFactory create(MapHandlerModule module) {
    return new MapHandlerModule_ProvideDestinationMapHandlerFactory(module);
  }

  public static DestinationMapHandler provideDestinationMapHandler(MapHandlerModule instance) {
    // Fails with a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideDestinationMapHandler());
  }
}
