/*
 * Entry point a component implements to fill a ClassicFragment's injected fields.
 */
package net.ixdavel.blitzerde.views.classic;

public interface ClassicFragment_GeneratedInjector {
  void injectClassicFragment(ClassicFragment classicFragment);
}
