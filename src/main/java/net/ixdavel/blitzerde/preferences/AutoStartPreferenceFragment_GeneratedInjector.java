/*
 * Declares the single hook that fills an AutoStartPreferenceFragment's injected fields.
 */
package net.ixdavel.blitzerde.preferences;

public interface AutoStartPreferenceFragment_GeneratedInjector {
  void injectAutoStartPreferenceFragment(AutoStartPreferenceFragment autoStartPreferenceFragment);
}
