/*
 * Declares the method a component implements to fill a BlitzerdeService's injected members.
 */
package com.ellavio.blitzerde.shared.service;

public interface BlitzerdeService_GeneratedInjector {
  void injectBlitzerdeService(BlitzerdeService blitzerdeService);
}
