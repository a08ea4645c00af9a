/*
 * Creates the MapCacheHandler from an Android Context through MapModule.provideMapCacheHandler,
 * and resolves the Context each time get() is called.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.shared.map.map.cache.MapCacheHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MapModule_ProvideMapCacheHandlerFactory implements Factory<MapCacheHandler> {
  /**
   * Every provideMapCacheHandler call from this factory goes to this one module instance, kept for
   * the factory's lifetime.
   */
  private final MapModule module;

  private final Provider<Context> contextProvider;

  private MapModule_ProvideMapCacheHandlerFactory(MapModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MapCacheHandler get() {
    return provideMapCacheHandler(module, contextProvider.get());
  }

  public static MapModule_ProvideMapCacheHandlerFactory create(MapModule module,
      Provider<Context> contextProvider) {
    return new MapModule_ProvideMapCacheHandlerFactory(module, contextProvider);
  }

  public static MapCacheHandler provideMapCacheHandler(MapModule instance, Context context) {
    // A null cache handler from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMapCacheHandler(context));
  }
}
