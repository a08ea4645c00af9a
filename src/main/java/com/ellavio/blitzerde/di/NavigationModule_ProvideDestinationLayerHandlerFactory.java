/*
 * Supplies a DestinationMapDataHandler by calling NavigationModule.provideDestinationLayerHandler,
 * which takes no arguments, so the factory needs only the module.
 */
package com.ellavio.blitzerde.di;

import com.ellavio.blitzerde.map.data.DestinationMapDataHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavigationModule_ProvideDestinationLayerHandlerFactory implements Factory<DestinationMapDataHandler> {
  private final NavigationModule module;

  private NavigationModule_ProvideDestinationLayerHandlerFactory(NavigationModule module) {
    this.module = module;
  }

  @Override
  public DestinationMapDataHandler get() {
    // No instance is stored, so each get call asks the module for a handler again; this class does
    // not by itself ensure one shared handler.
    return provideDestinationLayerHandler(module);
  }

  public static NavigationModule_ProvideDestinationLayerHandlerFactory create(
      NavigationModule module) {
    return new NavigationModule_ProvideDestinationLayerHandlerFactory(module);
  }

  public static DestinationMapDataHandler provideDestinationLayerHandler(NavigationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDestinationLayerHandler());
  }
}
