/*
 * Exposes KeyModule's map value as a Factory. get() and the static provide() both delegate to
 * KeyModule.provide(), so each call yields true, boxed by get(). create() returns one shared
 * instance from a holder class initialized on first access.
 */
package com.ellavio.blitzerde.screens.map.search;

import dagger.internal.Factory;

public final class SearchBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SearchBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SearchBottomSheetViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SearchBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SearchBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
