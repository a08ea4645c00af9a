/*
 * Declares the single method through which a BlitzerdeService receives its injected fields.
 */
package net.ixdavel.blitzerde.core.common.service;

public interface BlitzerdeService_GeneratedInjector {
  void injectBlitzerdeService(BlitzerdeService blitzerdeService);
}
