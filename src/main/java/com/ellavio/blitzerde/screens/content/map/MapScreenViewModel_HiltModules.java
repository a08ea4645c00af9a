/*
 * Declares the two Dagger modules for MapScreenViewModel's lazy class key. BindsModule maps the
 * key to the view model typed as ViewModel, and KeyModule maps the same key to true, so each map
 * has an entry for the class.
 */
package com.ellavio.blitzerde.screens.content.map;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "cast",
    "deprecation"
})
public final class MapScreenViewModel_HiltModules {
  private MapScreenViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MapScreenViewModel.class)
    public abstract ViewModel binds(MapScreenViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MapScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
