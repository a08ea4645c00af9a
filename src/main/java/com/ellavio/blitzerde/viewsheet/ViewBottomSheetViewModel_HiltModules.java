/*
 * Registers ViewBottomSheetViewModel with Hilt's view-model map through two Dagger modules, each
 * keyed lazily by that class. KeyModule contributes a true marker entry under the key, and
 * BindsModule maps the same key to the ViewModel instance Dagger builds.
 */
package com.ellavio.blitzerde.viewsheet;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ViewBottomSheetViewModel_HiltModules {
  private ViewBottomSheetViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ViewBottomSheetViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ViewBottomSheetViewModel.class)
    public abstract ViewModel binds(ViewBottomSheetViewModel vm);
  }
}
