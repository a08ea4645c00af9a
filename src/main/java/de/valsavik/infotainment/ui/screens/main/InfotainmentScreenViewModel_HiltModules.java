/*
 * Declares two Dagger modules, both keyed by the InfotainmentScreenViewModel class. BindsModule
 * enters the view model into a map of ViewModel bindings, and KeyModule enters a true boolean
 * under the same key, so both maps hold an entry for this class.
 */
package de.valsavik.infotainment.ui.screens.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InfotainmentScreenViewModel_HiltModules {
  private InfotainmentScreenViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(InfotainmentScreenViewModel.class)
    public abstract ViewModel binds(InfotainmentScreenViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(InfotainmentScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
