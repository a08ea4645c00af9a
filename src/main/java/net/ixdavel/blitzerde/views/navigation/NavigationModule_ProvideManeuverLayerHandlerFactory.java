/*
 * Builds the ManeuverMapHandler by taking a ContextProvider from its provider and passing it to
 * NavigationModule.provideManeuverLayerHandler. The constructor only stores the module and the
 * provider. The context is resolved in get, so nothing is looked up until a handler is actually
 * requested.
 */
package net.ixdavel.blitzerde.views.navigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.blitzerde.map.handler.ManeuverMapHandler;

public final class NavigationModule_ProvideManeuverLayerHandlerFactory implements Factory<ManeuverMapHandler> {
  private final NavigationModule module;

  private final Provider<ContextProvider> contextProvider;

  public NavigationModule_ProvideManeuverLayerHandlerFactory(NavigationModule module,
      Provider<ContextProvider> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ManeuverMapHandler get() {
    // The provider is read on every call rather than once at construction. Any caching of the
    // context therefore depends on how that provider is bound, not on this factory.
    return provideManeuverLayerHandler(module, contextProvider.get());
  }

  public static NavigationModule_ProvideManeuverLayerHandlerFactory create(NavigationModule module,
      Provider<ContextProvider> contextProvider) {
    return new NavigationModule_ProvideManeuverLayerHandlerFactory(module, contextProvider);
  }

  public static ManeuverMapHandler provideManeuverLayerHandler(NavigationModule instance,
      ContextProvider contextProvider) {
    // A null from the module method becomes a NullPointerException here rather than a null
    // handler.
    return Preconditions.checkNotNullFromProvides(instance.provideManeuverLayerHandler(contextProvider));
  }
}
