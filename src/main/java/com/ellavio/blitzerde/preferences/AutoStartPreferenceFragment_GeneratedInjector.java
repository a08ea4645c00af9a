/*
 * Declares one method that injects dependencies into a given AutoStartPreferenceFragment.
 */
package com.ellavio.blitzerde.preferences;

public interface AutoStartPreferenceFragment_GeneratedInjector {
  void injectAutoStartPreferenceFragment(AutoStartPreferenceFragment autoStartPreferenceFragment);
}
