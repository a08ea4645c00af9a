/*
 * Declares the hook the dependency component implements to inject an AppIconSelectionFragment's
 * fields.
 */
package com.ellavio.blitzerde.feature.appicon;

public interface AppIconSelectionFragment_GeneratedInjector {
  void injectAppIconSelectionFragment(AppIconSelectionFragment appIconSelectionFragment);
}
