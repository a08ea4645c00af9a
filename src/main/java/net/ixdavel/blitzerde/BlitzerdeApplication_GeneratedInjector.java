/*
 * Declares one method that takes a BlitzerdeApplication so a component can inject its
 * dependencies.
 */
package net.ixdavel.blitzerde;

public interface BlitzerdeApplication_GeneratedInjector {
  void injectBlitzerdeApplication(BlitzerdeApplication blitzerdeApplication);
}
