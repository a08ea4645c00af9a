/*
 * Declares the hook through which a BlitzerdeService receives its injected fields.
 */
package net.ixdavel.blitzerde.service;

public interface BlitzerdeService_GeneratedInjector {
  void injectBlitzerdeService(BlitzerdeService blitzerdeService);
}
