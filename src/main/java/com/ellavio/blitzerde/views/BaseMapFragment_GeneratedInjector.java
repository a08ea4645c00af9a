/*
 * Declares one method that takes a BaseMapFragment so its fields can be injected.
 */
package com.ellavio.blitzerde.views;

public interface BaseMapFragment_GeneratedInjector {
  void injectBaseMapFragment(BaseMapFragment baseMapFragment);
}
