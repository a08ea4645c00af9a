/*
 * Entry point a component implements to inject a ViewPreferenceFragment.
 */
package com.ellavio.blitzerde.preferences;

public interface ViewPreferenceFragment_GeneratedInjector {
  void injectViewPreferenceFragment(ViewPreferenceFragment viewPreferenceFragment);
}
