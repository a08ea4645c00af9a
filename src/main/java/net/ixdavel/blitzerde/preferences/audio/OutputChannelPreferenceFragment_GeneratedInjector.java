/*
 * Declares one method that injects an OutputChannelPreferenceFragment's dependencies.
 */
package net.ixdavel.blitzerde.preferences.audio;

public interface OutputChannelPreferenceFragment_GeneratedInjector {
  void injectOutputChannelPreferenceFragment(
      OutputChannelPreferenceFragment unsafeCastedFragment);
}
