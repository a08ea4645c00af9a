/*
 * Adapts NavigationModule's provideDestinationLayerHandler method to the Provider interface. The
 * factory keeps the module instance it was created with and calls that method again on every get,
 * with no caching here, so repeated gets return whatever the module returns each time. A null
 * result is rejected with a NullPointerException by checkNotNullFromProvides.
 */
package net.ixdavel.blitzerde.views.navigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.ixdavel.blitzerde.map.handler.DestinationLayerHandler;

public final class NavigationModule_ProvideDestinationLayerHandlerFactory implements Factory<DestinationLayerHandler> {
  private final NavigationModule module;

  public NavigationModule_ProvideDestinationLayerHandlerFactory(NavigationModule module) {
    this.module = module;
  }

  @Override
  public DestinationLayerHandler get() {
    return provideDestinationLayerHandler(module);
  }

  public static NavigationModule_ProvideDestinationLayerHandlerFactory create(
      NavigationModule module) {
    return new NavigationModule_ProvideDestinationLayerHandlerFactory(module);
  }

  public static DestinationLayerHandler provideDestinationLayerHandler(NavigationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDestinationLayerHandler());
  }
}
