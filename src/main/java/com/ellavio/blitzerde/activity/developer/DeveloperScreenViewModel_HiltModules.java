/*
 * Registers DeveloperScreenViewModel in two Dagger maps, both keyed by its class. BindsModule maps
 * that key to the view model, typed as ViewModel. KeyModule maps the same key to true.
 */
package com.ellavio.blitzerde.activity.developer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DeveloperScreenViewModel_HiltModules {
  /**
   * The constructor is private because the outer class only groups the two modules and is never
   * instantiated.
   */
  private DeveloperScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DeveloperScreenViewModel.class)
    public abstract ViewModel binds(DeveloperScreenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DeveloperScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
