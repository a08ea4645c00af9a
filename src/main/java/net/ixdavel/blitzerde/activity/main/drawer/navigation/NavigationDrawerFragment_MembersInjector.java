/*
 * Fills the drawerGreetingProvider field of a NavigationDrawerFragment. injectMembers fetches one
 * DrawerGreetingProvider from the stored provider and passes it to the static helper, which
 * assigns the field directly, so that field must be visible within this package.
 */
package net.ixdavel.blitzerde.activity.main.drawer.navigation;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.ixdavel.blitzerde.activity.main.drawer.navigation.greeting.DrawerGreetingProvider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NavigationDrawerFragment_MembersInjector implements MembersInjector<NavigationDrawerFragment> {
  private final Provider<DrawerGreetingProvider> drawerGreetingProvider;

  public NavigationDrawerFragment_MembersInjector(
      Provider<DrawerGreetingProvider> drawerGreetingProvider) {
    this.drawerGreetingProvider = drawerGreetingProvider;
  }

  public static MembersInjector<NavigationDrawerFragment> create(
      Provider<DrawerGreetingProvider> drawerGreetingProvider) {
    return new NavigationDrawerFragment_MembersInjector(drawerGreetingProvider);
  }

  @Override
  public void injectMembers(NavigationDrawerFragment instance) {
    // The provider is queried once per injectMembers call, so each fragment receives whatever
    // instance the binding yields at that moment.
    injectDrawerGreetingProvider(instance, drawerGreetingProvider.get());
  }

  public static void injectDrawerGreetingProvider(NavigationDrawerFragment instance,
      DrawerGreetingProvider drawerGreetingProvider) {
    instance.drawerGreetingProvider = drawerGreetingProvider;
  }
}
