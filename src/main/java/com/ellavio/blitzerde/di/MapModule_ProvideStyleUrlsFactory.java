/*
 * Supplies StyleUris from MapModule.provideStyleUrls, which takes no other dependencies, so the
 * only state is the module instance.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.map.style.StyleUris;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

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

  public static StyleUris provideStyleUrls(MapModule instance) {
    // A null from the module method fails here with an exception rather than reaching injected
    // code.
    return Preconditions.checkNotNullFromProvides(instance.provideStyleUrls());
  }
}
