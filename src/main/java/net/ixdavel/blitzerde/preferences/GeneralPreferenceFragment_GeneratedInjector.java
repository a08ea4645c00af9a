/*
 * Declares the single hook that fills a GeneralPreferenceFragment's injected fields.
 */
package net.ixdavel.blitzerde.preferences;

public interface GeneralPreferenceFragment_GeneratedInjector {
  void injectGeneralPreferenceFragment(GeneralPreferenceFragment generalPreferenceFragment);
}
