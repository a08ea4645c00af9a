/*
 * Creates the RouteFeatureCreator from a ContextProvider and a RouteDetachStateProvider via
 * NavigationModule.provideRouteFeatureCreator. Its output is the input that
 * NavigationModule_ProvideRouteLayerHandlerFactory requests. This factory is therefore one step
 * upstream of the RouteLayerHandler binding. Nothing is resolved at construction; both
 * dependencies are fetched each time get runs.
 */
package net.ixdavel.blitzerde.views.navigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.core.common.ContextProvider;
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider;
import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RouteFeatureCreator;

public final class NavigationModule_ProvideRouteFeatureCreatorFactory implements Factory<RouteFeatureCreator> {
  private final NavigationModule module;

  private final Provider<ContextProvider> contextProvider;

  private final Provider<RouteDetachStateProvider> routeDetachStateProvider;

  public NavigationModule_ProvideRouteFeatureCreatorFactory(NavigationModule module,
      Provider<ContextProvider> contextProvider,
      Provider<RouteDetachStateProvider> routeDetachStateProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.routeDetachStateProvider = routeDetachStateProvider;
  }

  @Override
  public RouteFeatureCreator get() {
    // The context is read first, then the detach state, in the same order the module method
    // declares its parameters.
    return provideRouteFeatureCreator(module, contextProvider.get(), routeDetachStateProvider.get());
  }

  public static NavigationModule_ProvideRouteFeatureCreatorFactory create(NavigationModule module,
      Provider<ContextProvider> contextProvider,
      Provider<RouteDetachStateProvider> routeDetachStateProvider) {
    return new NavigationModule_ProvideRouteFeatureCreatorFactory(module, contextProvider, routeDetachStateProvider);
  }

  public static RouteFeatureCreator provideRouteFeatureCreator(NavigationModule instance,
      ContextProvider contextProvider, RouteDetachStateProvider routeDetachStateProvider) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException. That
    // stops the failure before it reaches the route layer handler factory that consumes this
    // value.
    return Preconditions.checkNotNullFromProvides(instance.provideRouteFeatureCreator(contextProvider, routeDetachStateProvider));
  }
}
