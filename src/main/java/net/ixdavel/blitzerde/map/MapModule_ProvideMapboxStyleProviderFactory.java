/*
 * Supplies a StyleProvider from MapModule.provideMapboxStyleProvider, which combines an Android
 * Context, StyleUris and a TimeOfDayHandler. Each get() resolves the three Providers in that order
 * and invokes the module once, keeping nothing between calls. The module's result is checked, so a
 * null style provider fails with an exception during injection.
 */
package net.ixdavel.blitzerde.map;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.map.style.StyleUris;
import net.ixdavel.blitzerde.map.style.StyleProvider;
import net.ixdavel.blitzerde.map.style.timeofday.TimeOfDayHandler;

public final class MapModule_ProvideMapboxStyleProviderFactory implements Factory<StyleProvider> {
  private final MapModule module;

  private final Provider<Context> contextProvider;

  /**
   * Resolved on each get() call like the other providers; the factory never stores the fetched
   * value.
   */
  private final Provider<StyleUris> styleUrisProvider;

  private final Provider<TimeOfDayHandler> timeOfDayHandlerProvider;

  public MapModule_ProvideMapboxStyleProviderFactory(MapModule module,
      Provider<Context> contextProvider, Provider<StyleUris> styleUrisProvider,
      Provider<TimeOfDayHandler> timeOfDayHandlerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.styleUrisProvider = styleUrisProvider;
    this.timeOfDayHandlerProvider = timeOfDayHandlerProvider;
  }

  @Override
  public StyleProvider get() {
    return provideMapboxStyleProvider(module, contextProvider.get(), styleUrisProvider.get(), timeOfDayHandlerProvider.get());
  }

  public static MapModule_ProvideMapboxStyleProviderFactory create(MapModule module,
      Provider<Context> contextProvider, Provider<StyleUris> styleUrisProvider,
      Provider<TimeOfDayHandler> timeOfDayHandlerProvider) {
    return new MapModule_ProvideMapboxStyleProviderFactory(module, contextProvider, styleUrisProvider, timeOfDayHandlerProvider);
  }

  /**
   * Callable without providers when the Context, style URIs and time-of-day handler are already at
   * hand.
   */
  public static StyleProvider provideMapboxStyleProvider(MapModule instance, Context context,
      StyleUris styleUris, TimeOfDayHandler timeOfDayHandler) {
    return Preconditions.checkNotNullFromProvides(instance.provideMapboxStyleProvider(context, styleUris, timeOfDayHandler));
  }
}
