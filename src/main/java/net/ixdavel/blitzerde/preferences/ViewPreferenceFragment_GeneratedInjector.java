/*
 * Declares the single hook that fills a ViewPreferenceFragment's injected fields.
 */
package net.ixdavel.blitzerde.preferences;

public interface ViewPreferenceFragment_GeneratedInjector {
  void injectViewPreferenceFragment(ViewPreferenceFragment viewPreferenceFragment);
}
