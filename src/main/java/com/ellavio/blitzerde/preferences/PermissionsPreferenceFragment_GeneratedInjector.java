/*
 * Entry point a component implements to inject a PermissionsPreferenceFragment.
 */
package com.ellavio.blitzerde.preferences;

public interface PermissionsPreferenceFragment_GeneratedInjector {
  void injectPermissionsPreferenceFragment(
      PermissionsPreferenceFragment permissionsPreferenceFragment);
}
