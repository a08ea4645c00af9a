/*
 * Declares the single hook that fills a MiniAppPreferenceFragment's injected fields.
 */
package net.ixdavel.blitzerde.preferences;

public interface MiniAppPreferenceFragment_GeneratedInjector {
  void injectMiniAppPreferenceFragment(MiniAppPreferenceFragment miniAppPreferenceFragment);
}
