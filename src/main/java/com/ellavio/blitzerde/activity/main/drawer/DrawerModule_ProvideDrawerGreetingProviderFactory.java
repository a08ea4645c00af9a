/*
 * Supplies a DrawerGreetingProvider by delegating to DrawerModule.provideDrawerGreetingProvider.
 * create keeps the module instance and a ResourcesProvider provider. Each get fetches the
 * resources value and passes it to the static provideDrawerGreetingProvider, which makes the
 * module call and applies the null check.
 */
package com.ellavio.blitzerde.activity.main.drawer;

import com.ellavio.blitzerde.activity.main.drawer.navigation.greeting.DrawerGreetingProvider;
import com.ellavio.blitzerde.shared.ResourcesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DrawerModule_ProvideDrawerGreetingProviderFactory implements Factory<DrawerGreetingProvider> {
  private final DrawerModule module;

  private final Provider<ResourcesProvider> resourcesProvider;

  private DrawerModule_ProvideDrawerGreetingProviderFactory(DrawerModule module,
      Provider<ResourcesProvider> resourcesProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public DrawerGreetingProvider get() {
    // The module is reused on every call, but a ResourcesProvider is fetched again each time.
    return provideDrawerGreetingProvider(module, resourcesProvider.get());
  }

  public static DrawerModule_ProvideDrawerGreetingProviderFactory create(DrawerModule module,
      Provider<ResourcesProvider> resourcesProvider) {
    return new DrawerModule_ProvideDrawerGreetingProviderFactory(module, resourcesProvider);
  }

  public static DrawerGreetingProvider provideDrawerGreetingProvider(DrawerModule instance,
      ResourcesProvider resourcesProvider) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null. A
    // null greeting provider therefore fails here instead of reaching the drawer.
    return Preconditions.checkNotNullFromProvides(instance.provideDrawerGreetingProvider(resourcesProvider));
  }
}
