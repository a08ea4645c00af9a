/*
 * Declares the single method through which a NavigationFragment instance receives its injected
 * members.
 */
package com.ellavio.blitzerde.views.navigation;

public interface NavigationFragment_GeneratedInjector {
  void injectNavigationFragment(NavigationFragment navigationFragment);
}
