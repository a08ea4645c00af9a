/*
 * Entry point a component implements to inject a WarningSoundPreferenceFragment.
 */
package com.ellavio.blitzerde.preferences.audio;

public interface WarningSoundPreferenceFragment_GeneratedInjector {
  void injectWarningSoundPreferenceFragment(
      WarningSoundPreferenceFragment warningSoundPreferenceFragment);
}
