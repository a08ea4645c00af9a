/*
 * Declares one method that injects a WarningSoundPreferenceFragment's dependencies.
 */
package net.ixdavel.blitzerde.preferences.audio;

public interface WarningSoundPreferenceFragment_GeneratedInjector {
  void injectWarningSoundPreferenceFragment(
      WarningSoundPreferenceFragment unsafeCastedFragment);
}
