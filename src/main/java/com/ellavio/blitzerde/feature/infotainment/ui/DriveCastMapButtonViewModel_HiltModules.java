/*
 * Declares two Dagger modules that register DriveCastMapButtonViewModel under a lazy class key.
 * One binds the instance into a ViewModel map, and the other maps the same key to the constant
 * true.
 */
package com.ellavio.blitzerde.feature.infotainment.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DriveCastMapButtonViewModel_HiltModules {
  /**
   * The private constructor blocks instantiation, because the class only groups the two nested
   * modules.
   */
  private DriveCastMapButtonViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DriveCastMapButtonViewModel.class)
    public abstract ViewModel binds(DriveCastMapButtonViewModel vm);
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
}
