/*
 * Declares one method that takes a ClassicFragment so its fields can be injected.
 */
package com.ellavio.blitzerde.views.classic;

public interface ClassicFragment_GeneratedInjector {
  void injectClassicFragment(ClassicFragment classicFragment);
}
