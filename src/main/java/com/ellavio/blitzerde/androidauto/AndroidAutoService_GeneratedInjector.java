/*
 * Declares the method through which a component fills an AndroidAutoService's dependencies.
 */
package com.ellavio.blitzerde.androidauto;

public interface AndroidAutoService_GeneratedInjector {
  void injectAndroidAutoService(AndroidAutoService androidAutoService);
}
