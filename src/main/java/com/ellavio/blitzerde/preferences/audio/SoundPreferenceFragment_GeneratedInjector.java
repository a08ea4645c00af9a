/*
 * Entry point a component implements to inject a SoundPreferenceFragment.
 */
package com.ellavio.blitzerde.preferences.audio;

public interface SoundPreferenceFragment_GeneratedInjector {
  void injectSoundPreferenceFragment(SoundPreferenceFragment soundPreferenceFragment);
}
