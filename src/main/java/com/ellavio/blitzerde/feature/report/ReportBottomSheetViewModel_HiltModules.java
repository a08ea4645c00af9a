/*
 * Registers ReportBottomSheetViewModel in Hilt's ViewModel maps under a LazyClassKey for its
 * class. BindsModule makes the view model the ViewModel entry for that key, and KeyModule stores
 * true under the same key, marking the class as one that can be injected.
 */
package com.ellavio.blitzerde.feature.report;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportBottomSheetViewModel_HiltModules {
  private ReportBottomSheetViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReportBottomSheetViewModel.class)
    public abstract ViewModel binds(ReportBottomSheetViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportBottomSheetViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
