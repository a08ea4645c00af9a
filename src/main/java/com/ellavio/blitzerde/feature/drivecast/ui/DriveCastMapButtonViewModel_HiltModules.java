/*
 * Declares two binding modules for DriveCastMapButtonViewModel: KeyModule adds a true entry keyed
 * by the view model class, and BindsModule adds the view model itself, typed as ViewModel, to a
 * map under the same class key.
 */
package com.ellavio.blitzerde.feature.drivecast.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DriveCastMapButtonViewModel_HiltModules {
  private DriveCastMapButtonViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DriveCastMapButtonViewModel.class)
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
    @LazyClassKey(DriveCastMapButtonViewModel.class)
    public abstract ViewModel binds(DriveCastMapButtonViewModel vm);
  }
}
