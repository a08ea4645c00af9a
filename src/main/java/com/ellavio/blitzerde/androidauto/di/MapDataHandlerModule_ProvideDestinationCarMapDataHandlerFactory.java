/*
 * Supplies DestinationCarMapDataHandler objects. It calls
 * MapDataHandlerModule.provideDestinationCarMapDataHandler, which takes no arguments, and throws a
 * NullPointerException if that returns null.
 */
package com.ellavio.blitzerde.androidauto.di;

import com.ellavio.blitzerde.androidauto.core.map.data.DestinationCarMapDataHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MapDataHandlerModule_ProvideDestinationCarMapDataHandlerFactory implements Factory<DestinationCarMapDataHandler> {
  private final MapDataHandlerModule module;

  private MapDataHandlerModule_ProvideDestinationCarMapDataHandlerFactory(MapDataHandlerModule module) {
    this.module = module;
  }

  @Override
  public DestinationCarMapDataHandler get() {
    // Only the module is needed. Each call asks it again, so whether the same handler comes back
    // depends on the module method.
    return provideDestinationCarMapDataHandler(module);
  }

  public static MapDataHandlerModule_ProvideDestinationCarMapDataHandlerFactory create(
      MapDataHandlerModule module) {
    return new MapDataHandlerModule_ProvideDestinationCarMapDataHandlerFactory(module);
  }

  public static DestinationCarMapDataHandler provideDestinationCarMapDataHandler(
      MapDataHandlerModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDestinationCarMapDataHandler());
  }
}
