/*
 * Supplies a MapboxLocalizationHandler by passing the current LocaleProvider to
 * MapModule.provideMapboxLocalizationHandler. The locale provider is fetched at each get() call,
 * not at construction. The module's result must be non-null, or an exception is thrown.
 */
package net.ixdavel.blitzerde.map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.views.MapboxLocalizationHandler;
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider;

public final class MapModule_ProvideMapboxLocalizationHandlerFactory implements Factory<MapboxLocalizationHandler> {
  private final MapModule module;

  private final Provider<LocaleProvider> localeProvider;

  public MapModule_ProvideMapboxLocalizationHandlerFactory(MapModule module,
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

  /**
   * Direct entry point for callers that already hold a LocaleProvider; get() delegates here, so
   * both share the null check.
   */
  public static MapboxLocalizationHandler provideMapboxLocalizationHandler(MapModule instance,
      LocaleProvider localeProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideMapboxLocalizationHandler(localeProvider));
  }
}
