/*
 * Entry point a component implements to fill a NavigationFragment's injected fields.
 */
package net.ixdavel.blitzerde.views.navigation;

public interface NavigationFragment_GeneratedInjector {
  void injectNavigationFragment(NavigationFragment navigationFragment);
}
