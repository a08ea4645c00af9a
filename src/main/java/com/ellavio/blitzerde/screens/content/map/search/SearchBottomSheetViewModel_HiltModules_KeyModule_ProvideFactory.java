/*
 * Supplies the key module's true entry as a boxed Boolean. get delegates to provide, which
 * forwards to KeyModule.provide. create hands back one shared instance from a nested holder class,
 * built on first use.
 */
package com.ellavio.blitzerde.screens.content.map.search;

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
