/*
 * Declares the method through which a SearchBottomSheetWrapper receives its injected members.
 */
package com.ellavio.blitzerde.screens.content.map.search;

public interface SearchBottomSheetWrapper_GeneratedInjector {
  void injectSearchBottomSheetWrapper(SearchBottomSheetWrapper searchBottomSheetWrapper);
}
