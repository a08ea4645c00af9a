/*
 * Declares the method that injects dependencies into an existing SearchBottomSheetWrapper
 * instance.
 */
package com.ellavio.blitzerde.screens.map.search;

public interface SearchBottomSheetWrapper_GeneratedInjector {
  void injectSearchBottomSheetWrapper(SearchBottomSheetWrapper searchBottomSheetWrapper);
}
