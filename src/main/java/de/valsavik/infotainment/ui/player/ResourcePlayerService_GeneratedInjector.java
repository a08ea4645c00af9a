/*
 * Declares the hook through which a component injects fields into ResourcePlayerService instances.
 */
package de.valsavik.infotainment.ui.player;

public interface ResourcePlayerService_GeneratedInjector {
  void injectResourcePlayerService(ResourcePlayerService resourcePlayerService);
}
