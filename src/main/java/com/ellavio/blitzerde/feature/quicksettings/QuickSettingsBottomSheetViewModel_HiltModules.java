/*
 * Registers QuickSettingsBottomSheetViewModel in Hilt's view model multibinding maps, using a lazy
 * class key.
 */
package com.ellavio.blitzerde.feature.quicksettings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QuickSettingsBottomSheetViewModel_HiltModules {
  private QuickSettingsBottomSheetViewModel_HiltModules() {
  }

  /**
   * Exposes the concrete view model as a ViewModel map entry under its class key.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(QuickSettingsBottomSheetViewModel.class)
    public abstract ViewModel binds(QuickSettingsBottomSheetViewModel vm);
  }

  /**
   * Adds true under the same class key, so the key set includes this view model.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(QuickSettingsBottomSheetViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
