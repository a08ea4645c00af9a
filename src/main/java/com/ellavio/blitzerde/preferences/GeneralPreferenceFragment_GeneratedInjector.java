/*
 * Entry point a component implements to inject a GeneralPreferenceFragment.
 */
package com.ellavio.blitzerde.preferences;

public interface GeneralPreferenceFragment_GeneratedInjector {
  void injectGeneralPreferenceFragment(GeneralPreferenceFragment generalPreferenceFragment);
}
