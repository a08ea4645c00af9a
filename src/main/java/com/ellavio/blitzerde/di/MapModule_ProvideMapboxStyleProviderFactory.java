/*
 * Supplies a StyleProvider by pulling a Context, StyleUris and TimeOfDayHandler from their
 * providers on each get() and passing them to MapModule.provideMapboxStyleProvider. The static
 * helper makes the module call and rejects a null result, so get() and any direct caller of the
 * helper go through the same null check.
 */
package com.ellavio.blitzerde.di;

import android.content.Context;

import com.ellavio.blitzerde.map.style.StyleProvider;
import com.ellavio.blitzerde.map.style.timeofday.TimeOfDayHandler;
import com.ellavio.blitzerde.shared.map.style.StyleUris;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapModule_ProvideMapboxStyleProviderFactory implements Factory<StyleProvider> {
  private final MapModule module;

  /**
   * Providers are kept instead of resolved values, so each get() asks them again; whether that
   * yields a fresh or shared object depends on how each is bound.
   */
  private final Provider<Context> contextProvider;

  private final Provider<StyleUris> styleUrisProvider;

  private final Provider<TimeOfDayHandler> timeOfDayHandlerProvider;

  public MapModule_ProvideMapboxStyleProviderFactory(
      MapModule module,
      Provider<Context> contextProvider,
      Provider<StyleUris> styleUrisProvider,
      Provider<TimeOfDayHandler> timeOfDayHandlerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.styleUrisProvider = styleUrisProvider;
    this.timeOfDayHandlerProvider = timeOfDayHandlerProvider;
  }

  @Override
  public StyleProvider get() {
    // Dependencies are resolved in argument order: context, then style URIs, then the time-of-day
    // handler.
    return provideMapboxStyleProvider(module, contextProvider.get(), styleUrisProvider.get(), timeOfDayHandlerProvider.get());
  }

  public static MapModule_ProvideMapboxStyleProviderFactory create(MapModule module,
      Provider<Context> contextProvider, Provider<StyleUris> styleUrisProvider,
      Provider<TimeOfDayHandler> timeOfDayHandlerProvider) {
    return new MapModule_ProvideMapboxStyleProviderFactory(module, contextProvider, styleUrisProvider, timeOfDayHandlerProvider);
  }

  public static StyleProvider provideMapboxStyleProvider(MapModule instance, Context context,
      StyleUris styleUris, TimeOfDayHandler timeOfDayHandler) {
    // checkNotNullFromProvides throws if the module method returns null, so consumers never
    // receive a null StyleProvider.
    return Preconditions.checkNotNullFromProvides(instance.provideMapboxStyleProvider(context, styleUris, timeOfDayHandler));
  }
}
