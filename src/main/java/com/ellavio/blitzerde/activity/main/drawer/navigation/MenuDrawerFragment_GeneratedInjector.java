/*
 * Declares the single method through which a MenuDrawerFragment gets its fields injected.
 */
package com.ellavio.blitzerde.activity.main.drawer.navigation;

public interface MenuDrawerFragment_GeneratedInjector {
  void injectMenuDrawerFragment(MenuDrawerFragment menuDrawerFragment);
}
