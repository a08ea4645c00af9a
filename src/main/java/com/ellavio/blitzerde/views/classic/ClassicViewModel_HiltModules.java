/*
 * Declares two Dagger modules keyed by the ClassicViewModel class. BindsModule adds the view model
 * to a map of ViewModel bindings. KeyModule adds a true entry under the same key to a map of
 * Boolean values.
 */
package com.ellavio.blitzerde.views.classic;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClassicViewModel_HiltModules {
  private ClassicViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ClassicViewModel.class)
    public abstract ViewModel binds(ClassicViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ClassicViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
