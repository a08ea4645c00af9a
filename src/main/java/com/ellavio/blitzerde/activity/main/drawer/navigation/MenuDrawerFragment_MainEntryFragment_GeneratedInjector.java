/*
 * Declares the single method through which a MenuDrawerFragment.MainEntryFragment gets its fields
 * injected.
 */
package com.ellavio.blitzerde.activity.main.drawer.navigation;

public interface MenuDrawerFragment_MainEntryFragment_GeneratedInjector {
  void injectMenuDrawerFragment_MainEntryFragment(MenuDrawerFragment.MainEntryFragment mainEntryFragment);
}
