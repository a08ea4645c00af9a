/*
 * Registers DeveloperInfoViewModel under its class in two maps. BindsModule adds the view model
 * itself under the ViewModel type, and KeyModule adds a true marker under the same class key, so
 * both maps list the same view model classes.
 */
package com.ellavio.blitzerde.activity.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DeveloperInfoViewModel_HiltModules {
  private DeveloperInfoViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DeveloperInfoViewModel.class)
    public abstract ViewModel binds(DeveloperInfoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DeveloperInfoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
