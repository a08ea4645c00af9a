/*
 * Declares the hook that fills a MiniAppService's injected fields.
 */
package com.ellavio.blitzerde.miniapp;

public interface MiniAppService_GeneratedInjector {
  void injectMiniAppService(MiniAppService miniAppService);
}
