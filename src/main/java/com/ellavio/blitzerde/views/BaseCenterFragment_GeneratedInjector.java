/*
 * Declares one method that takes a BaseCenterFragment so its fields can be injected.
 */
package com.ellavio.blitzerde.views;

public interface BaseCenterFragment_GeneratedInjector {
  void injectBaseCenterFragment(BaseCenterFragment baseCenterFragment);
}
