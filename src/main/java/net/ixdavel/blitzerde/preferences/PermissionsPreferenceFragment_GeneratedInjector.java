/*
 * Declares the single hook that fills a PermissionsPreferenceFragment's injected fields.
 */
package net.ixdavel.blitzerde.preferences;

public interface PermissionsPreferenceFragment_GeneratedInjector {
  void injectPermissionsPreferenceFragment(
      PermissionsPreferenceFragment permissionsPreferenceFragment);
}
