/*
 * Supplies a DrawerGreetingProvider to Dagger by calling
 * DrawerModule.provideDrawerGreetingProvider with a ContextProvider fetched from the injected
 * provider. get() resolves that dependency on each call and passes it to the static provide
 * method, which rejects a null result.
 */
package net.ixdavel.blitzerde.activity.main.drawer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.ixdavel.blitzerde.activity.main.drawer.navigation.greeting.DrawerGreetingProvider;
import net.ixdavel.blitzerde.core.common.ContextProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DrawerModule_ProvideDrawerGreetingProviderFactory implements Factory<DrawerGreetingProvider> {
  private final DrawerModule module;

  private final Provider<ContextProvider> contextProvider;

  public DrawerModule_ProvideDrawerGreetingProviderFactory(DrawerModule module,
      Provider<ContextProvider> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DrawerGreetingProvider get() {
    // A new ContextProvider lookup happens on every get(); whether the same instance comes back
    // depends on how contextProvider was bound.
    return provideDrawerGreetingProvider(module, contextProvider.get());
  }

  public static DrawerModule_ProvideDrawerGreetingProviderFactory create(DrawerModule module,
      Provider<ContextProvider> contextProvider) {
    return new DrawerModule_ProvideDrawerGreetingProviderFactory(module, contextProvider);
  }

  public static DrawerGreetingProvider provideDrawerGreetingProvider(DrawerModule instance,
      ContextProvider contextProvider) {
    // checkNotNullFromProvides throws if the module method returns null, so a null never reaches
    // an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideDrawerGreetingProvider(contextProvider));
  }
}
