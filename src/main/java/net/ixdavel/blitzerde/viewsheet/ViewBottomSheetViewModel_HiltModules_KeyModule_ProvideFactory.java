/*
 * Supplies the view model key string. get() and provide() both return KeyModule.provide(), passed
 * through checkNotNullFromProvides so that a null fails at once. create() hands out one shared
 * instance held in InstanceHolder, which the class-loading rules create on first use.
 */
package net.ixdavel.blitzerde.viewsheet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ViewBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ViewBottomSheetViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ViewBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ViewBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
