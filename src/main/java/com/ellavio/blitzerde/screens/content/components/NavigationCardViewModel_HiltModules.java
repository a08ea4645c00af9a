/*
 * Adds NavigationCardViewModel to two maps keyed by its class name. BindsModule supplies the
 * instance itself as a ViewModel, and KeyModule records a constant true under the same key. The
 * boolean map therefore marks only that an entry exists.
 */
package com.ellavio.blitzerde.screens.content.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NavigationCardViewModel_HiltModules {
  private NavigationCardViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NavigationCardViewModel.class)
    public abstract ViewModel binds(NavigationCardViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NavigationCardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
