/*
 * Declares the one method through which a component injects NavigationDrawerFragment's fields.
 */
package com.ellavio.blitzerde.activity.main.drawer.navigation;

public interface NavigationDrawerFragment_GeneratedInjector {
  void injectNavigationDrawerFragment(NavigationDrawerFragment navigationDrawerFragment);
}
