/*
 * Supplies a MapCacheHandler from MapModule.provideMapCacheHandler, which takes no dependencies;
 * each get() calls the module again and rejects a null result.
 */
package net.ixdavel.blitzerde.map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.ixdavel.blitzerde.views.navigation.map.cache.MapCacheHandler;

public final class MapModule_ProvideMapCacheHandlerFactory implements Factory<MapCacheHandler> {
  private final MapModule module;

  public MapModule_ProvideMapCacheHandlerFactory(MapModule module) {
    this.module = module;
  }

  @Override
  public MapCacheHandler get() {
    return provideMapCacheHandler(module);
  }

  public static MapModule_ProvideMapCacheHandlerFactory create(MapModule module) {
    return new MapModule_ProvideMapCacheHandlerFactory(module);
  }

  /**
   * Shared by get() and direct callers so both apply the same null check.
   */
  public static MapCacheHandler provideMapCacheHandler(MapModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMapCacheHandler());
  }
}
