/*
 * Declares one method that injects dependencies into a given AudioPreferenceFragment.
 */
package com.ellavio.blitzerde.preferences;

public interface AudioPreferenceFragment_GeneratedInjector {
  void injectAudioPreferenceFragment(AudioPreferenceFragment audioPreferenceFragment);
}
