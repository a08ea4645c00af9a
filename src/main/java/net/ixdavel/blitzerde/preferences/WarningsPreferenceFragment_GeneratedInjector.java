/*
 * Declares one method that injects a WarningsPreferenceFragment's dependencies.
 */
package net.ixdavel.blitzerde.preferences;

public interface WarningsPreferenceFragment_GeneratedInjector {
  void injectWarningsPreferenceFragment(WarningsPreferenceFragment unsafeCastedFragment);
}
