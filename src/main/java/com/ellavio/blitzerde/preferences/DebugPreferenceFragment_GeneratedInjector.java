/*
 * Declares one method that injects dependencies into a given DebugPreferenceFragment.
 */
package com.ellavio.blitzerde.preferences;

public interface DebugPreferenceFragment_GeneratedInjector {
  void injectDebugPreferenceFragment(DebugPreferenceFragment debugPreferenceFragment);
}
