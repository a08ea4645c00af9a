/*
 * Declares the entry point a component implements to fill a NavigationDrawerFragment's injected
 * fields.
 */
package net.ixdavel.blitzerde.activity.main.drawer.navigation;

public interface NavigationDrawerFragment_GeneratedInjector {
  void injectNavigationDrawerFragment(NavigationDrawerFragment navigationDrawerFragment);
}
