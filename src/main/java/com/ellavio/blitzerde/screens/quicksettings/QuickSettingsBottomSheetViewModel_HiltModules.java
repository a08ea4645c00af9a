/*
 * Declares two Dagger modules that register QuickSettingsBottomSheetViewModel under the same lazy
 * class key. BindsModule puts the view model into a map of ViewModel, and KeyModule puts true into
 * a map of Boolean. The private constructors keep the outer class and both modules from being
 * instantiated.
 */
package com.ellavio.blitzerde.screens.quicksettings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QuickSettingsBottomSheetViewModel_HiltModules {
  private QuickSettingsBottomSheetViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(QuickSettingsBottomSheetViewModel.class)
    public abstract ViewModel binds(QuickSettingsBottomSheetViewModel vm);
  }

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
