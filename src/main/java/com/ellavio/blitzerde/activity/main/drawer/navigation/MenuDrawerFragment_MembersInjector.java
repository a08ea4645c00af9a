/*
 * Injects a DrawerGreetingProvider and an InfotainmentFeatureHandler into a MenuDrawerFragment.
 * create keeps one provider per dependency. injectMembers fetches both values and writes them
 * through the static inject methods, which assign the fragment's fields directly.
 * MainEntryFragment's injector sets its own InfotainmentFeatureHandler field from a separate
 * provider.
 */
package com.ellavio.blitzerde.activity.main.drawer.navigation;

import com.ellavio.blitzerde.activity.main.drawer.navigation.greeting.DrawerGreetingProvider;
import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MenuDrawerFragment_MembersInjector implements MembersInjector<MenuDrawerFragment> {
  /**
   * Despite the missing Provider suffix, this field holds a Provider. Its value is fetched with
   * get in injectMembers.
   */
  private final Provider<DrawerGreetingProvider> drawerGreetingProvider;

  private final Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider;

  private MenuDrawerFragment_MembersInjector(
      Provider<DrawerGreetingProvider> drawerGreetingProvider,
      Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider) {
    this.drawerGreetingProvider = drawerGreetingProvider;
    this.infotainmentFeatureHandlerProvider = infotainmentFeatureHandlerProvider;
  }

  public static MembersInjector<MenuDrawerFragment> create(
      Provider<DrawerGreetingProvider> drawerGreetingProvider,
      Provider<InfotainmentFeatureHandler> infotainmentFeatureHandlerProvider) {
    return new MenuDrawerFragment_MembersInjector(drawerGreetingProvider, infotainmentFeatureHandlerProvider);
  }

  @Override
  public void injectMembers(MenuDrawerFragment instance) {
    // Values are fetched at injection time, not when the injector is created. Each injection
    // therefore sees whatever the providers return at that moment.
    injectDrawerGreetingProvider(instance, drawerGreetingProvider.get());
    injectInfotainmentFeatureHandler(instance, infotainmentFeatureHandlerProvider.get());
  }

  public static void injectDrawerGreetingProvider(MenuDrawerFragment instance,
      DrawerGreetingProvider drawerGreetingProvider) {
    instance.drawerGreetingProvider = drawerGreetingProvider;
  }

  public static void injectInfotainmentFeatureHandler(MenuDrawerFragment instance,
      InfotainmentFeatureHandler infotainmentFeatureHandler) {
    instance.infotainmentFeatureHandler = infotainmentFeatureHandler;
  }
}
