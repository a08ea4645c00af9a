/*
 * Supplies a MapboxLocalizationHandler that MapModule builds from a LocaleProvider taken from its
 * provider. create only stores the module and the provider, and no result is kept, so every get
 * call fetches the LocaleProvider and builds a new handler.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.shared.localization.LocaleProvider;
import com.ellavio.blitzerde.views.MapboxLocalizationHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MapModule_ProvideMapboxLocalizationHandlerFactory implements Factory<MapboxLocalizationHandler> {
  private final MapModule module;

  private final Provider<LocaleProvider> localeProvider;

  private MapModule_ProvideMapboxLocalizationHandlerFactory(MapModule module,
      Provider<LocaleProvider> localeProvider) {
    this.module = module;
    this.localeProvider = localeProvider;
  }

  @Override
  public MapboxLocalizationHandler get() {
    return provideMapboxLocalizationHandler(module, localeProvider.get());
  }

  public static MapModule_ProvideMapboxLocalizationHandlerFactory create(MapModule module,
      Provider<LocaleProvider> localeProvider) {
    return new MapModule_ProvideMapboxLocalizationHandlerFactory(module, localeProvider);
  }

  public static MapboxLocalizationHandler provideMapboxLocalizationHandler(MapModule instance,
      LocaleProvider localeProvider) {
    // Throws NullPointerException rather than return null when the module method yields null, so a
    // missing handler fails here and not later when it is used.
    return Preconditions.checkNotNullFromProvides(instance.provideMapboxLocalizationHandler(localeProvider));
  }
}
