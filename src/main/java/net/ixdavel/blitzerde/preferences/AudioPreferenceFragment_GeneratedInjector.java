/*
 * Declares the single hook that fills an AudioPreferenceFragment's injected fields.
 */
package net.ixdavel.blitzerde.preferences;

public interface AudioPreferenceFragment_GeneratedInjector {
  void injectAudioPreferenceFragment(AudioPreferenceFragment audioPreferenceFragment);
}
