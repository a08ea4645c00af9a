/*
 * Declares one injection method through which an implementing object fills in an
 * InfotainmentPlayerService.
 */
package de.valsavik.infotainment.ui.player;

public interface InfotainmentPlayerService_GeneratedInjector {
  void injectInfotainmentPlayerService(InfotainmentPlayerService infotainmentPlayerService);
}
