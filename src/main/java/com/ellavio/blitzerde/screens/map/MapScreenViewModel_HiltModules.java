/*
 * Registers MapScreenViewModel in two Dagger map multibindings under the same lazy class key. One
 * map holds the view model as a ViewModel, and the other holds a constant true.
 */
package com.ellavio.blitzerde.screens.map;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MapScreenViewModel_HiltModules {
  private MapScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MapScreenViewModel.class)
    public abstract ViewModel binds(MapScreenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MapScreenViewModel.class)
    public static boolean provide() {
      // The value is constant, so the entry conveys only which key is present.
      return true;
    }
  }
}
