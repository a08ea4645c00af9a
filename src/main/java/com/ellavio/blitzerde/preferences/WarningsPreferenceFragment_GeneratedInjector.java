/*
 * Entry point a component implements to inject a WarningsPreferenceFragment.
 */
package com.ellavio.blitzerde.preferences;

public interface WarningsPreferenceFragment_GeneratedInjector {
  void injectWarningsPreferenceFragment(WarningsPreferenceFragment warningsPreferenceFragment);
}
