/*
 * Declares the single hook for injecting dependencies into a SupportPreferenceFragment.
 */
package com.ellavio.blitzerde.preferences;

public interface SupportPreferenceFragment_GeneratedInjector {
  void injectSupportPreferenceFragment(SupportPreferenceFragment supportPreferenceFragment);
}
