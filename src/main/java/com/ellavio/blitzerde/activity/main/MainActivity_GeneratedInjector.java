/*
 * Declares the one call the component exposes to set MainActivity's injected fields.
 */
package com.ellavio.blitzerde.activity.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
