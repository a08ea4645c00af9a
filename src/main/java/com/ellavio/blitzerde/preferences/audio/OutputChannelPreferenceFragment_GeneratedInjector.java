/*
 * Entry point a component implements to inject an OutputChannelPreferenceFragment.
 */
package com.ellavio.blitzerde.preferences.audio;

public interface OutputChannelPreferenceFragment_GeneratedInjector {
  void injectOutputChannelPreferenceFragment(
      OutputChannelPreferenceFragment outputChannelPreferenceFragment);
}
