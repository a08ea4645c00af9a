/*
 * Entry point a component implements to inject a MiniAppPreferenceFragment.
 */
package com.ellavio.blitzerde.preferences;

public interface MiniAppPreferenceFragment_GeneratedInjector {
  void injectMiniAppPreferenceFragment(MiniAppPreferenceFragment miniAppPreferenceFragment);
}
