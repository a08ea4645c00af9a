/*
 * Declares the single hook that fills a DebugPreferenceFragment's injected fields.
 */
package net.ixdavel.blitzerde.preferences;

public interface DebugPreferenceFragment_GeneratedInjector {
  void injectDebugPreferenceFragment(DebugPreferenceFragment debugPreferenceFragment);
}
