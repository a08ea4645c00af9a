/*
 * Binds the StyleProvider type for Dagger by handing a LocalStyleProvider to
 * MapModule.provideStyleProvider, which chooses the object returned. get() resolves the local
 * provider and consults the module on each call, and create() only stores the module and the
 * provider.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.map.style.LocalStyleProvider;
import com.ellavio.blitzerde.map.style.StyleProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapModule_ProvideStyleProviderFactory implements Factory<StyleProvider> {
  private final MapModule module;

  private final Provider<LocalStyleProvider> localStyleProvider;

  public MapModule_ProvideStyleProviderFactory(MapModule module,
      Provider<LocalStyleProvider> localStyleProvider) {
    this.module = module;
    this.localStyleProvider = localStyleProvider;
  }

  @Override
  public StyleProvider get() {
    return provideStyleProvider(module, localStyleProvider.get());
  }

  public static MapModule_ProvideStyleProviderFactory create(MapModule module,
      Provider<LocalStyleProvider> localStyleProvider) {
    return new MapModule_ProvideStyleProviderFactory(module, localStyleProvider);
  }

  public static StyleProvider provideStyleProvider(MapModule instance,
      LocalStyleProvider localStyleProvider) {
    // The module's result is checked for null; a null return surfaces as a NullPointerException at
    // injection time instead of later at use.
    return Preconditions.checkNotNullFromProvides(instance.provideStyleProvider(localStyleProvider));
  }
}
