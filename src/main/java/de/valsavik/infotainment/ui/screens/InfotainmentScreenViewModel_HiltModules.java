/*
 * Registers InfotainmentScreenViewModel with Hilt through two map contributions sharing one lazy
 * class key. BindsModule adds the view model as a ViewModel entry, and KeyModule adds a true
 * Boolean entry under that same key.
 */
package de.valsavik.infotainment.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InfotainmentScreenViewModel_HiltModules {
  private InfotainmentScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(InfotainmentScreenViewModel.class)
    public abstract ViewModel binds(InfotainmentScreenViewModel vm);
  }

  @dagger.Module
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
