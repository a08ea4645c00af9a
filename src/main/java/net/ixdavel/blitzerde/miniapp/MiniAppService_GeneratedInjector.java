/*
 * Lets Dagger fill the injectable fields of an existing MiniAppService instance.
 */
package net.ixdavel.blitzerde.miniapp;

public interface MiniAppService_GeneratedInjector {
  void injectMiniAppService(MiniAppService miniAppService);
}
