/*
 * Registers StatusBarViewModel in two maps keyed by the view model's class name. BindsModule puts
 * the view model into a map of ViewModel. KeyModule puts the constant true into a map of Boolean
 * under the same key, which marks the class as present. The private constructors stop either
 * module from being instantiated.
 */
package com.ellavio.blitzerde.compose.components.stautsbar;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StatusBarViewModel_HiltModules {
  private StatusBarViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StatusBarViewModel.class)
    public abstract ViewModel binds(StatusBarViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StatusBarViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
