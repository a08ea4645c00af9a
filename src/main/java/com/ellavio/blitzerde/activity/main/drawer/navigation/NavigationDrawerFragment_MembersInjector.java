/*
 * Fills NavigationDrawerFragment's drawerGreetingProvider field after the fragment already exists.
 * injectMembers fetches a DrawerGreetingProvider from the stored Provider and hands it to the
 * static injectDrawerGreetingProvider, which assigns the field directly.
 */
package com.ellavio.blitzerde.activity.main.drawer.navigation;

import com.ellavio.blitzerde.activity.main.drawer.navigation.greeting.DrawerGreetingProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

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
    injectDrawerGreetingProvider(instance, drawerGreetingProvider.get());
  }

  public static void injectDrawerGreetingProvider(NavigationDrawerFragment instance,
      DrawerGreetingProvider drawerGreetingProvider) {
    // Assigning the field directly needs it to be visible from this package. A null argument is
    // stored as it is.
    instance.drawerGreetingProvider = drawerGreetingProvider;
  }
}
