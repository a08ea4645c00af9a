/*
 * Supplies StyleUris from MapModule.provideStyleUrls, which needs no dependencies; the result is
 * null-checked on each get() call and not cached here.
 */
package net.ixdavel.blitzerde.map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.ixdavel.blitzerde.core.common.map.style.StyleUris;

public final class MapModule_ProvideStyleUrlsFactory implements Factory<StyleUris> {
  private final MapModule module;

  public MapModule_ProvideStyleUrlsFactory(MapModule module) {
    this.module = module;
  }

  @Override
  public StyleUris get() {
    return provideStyleUrls(module);
  }

  public static MapModule_ProvideStyleUrlsFactory create(MapModule module) {
    return new MapModule_ProvideStyleUrlsFactory(module);
  }

  /**
   * Static path shared with get(); a null from the module raises an exception.
   */
  public static StyleUris provideStyleUrls(MapModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideStyleUrls());
  }
}
