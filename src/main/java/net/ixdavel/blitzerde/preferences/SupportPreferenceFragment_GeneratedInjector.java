/*
 * Declares the single hook that fills a SupportPreferenceFragment's injected fields.
 */
package net.ixdavel.blitzerde.preferences;

public interface SupportPreferenceFragment_GeneratedInjector {
  void injectSupportPreferenceFragment(SupportPreferenceFragment supportPreferenceFragment);
}
