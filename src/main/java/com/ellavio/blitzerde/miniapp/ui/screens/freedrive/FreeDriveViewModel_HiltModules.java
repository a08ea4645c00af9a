/*
 * Connects FreeDriveViewModel to Hilt's view-model lookup through two Dagger modules. BindsModule
 * maps the class name to the view model inside a ViewModel map. KeyModule adds that same name to a
 * string set, and the two string literals have to match exactly.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.freedrive;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FreeDriveViewModel_HiltModules {
  /**
   * Private constructor; only the nested modules are meant to be used.
   */
  private FreeDriveViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.ellavio.blitzerde.miniapp.ui.screens.freedrive.FreeDriveViewModel")
    public abstract ViewModel binds(FreeDriveViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ellavio.blitzerde.miniapp.ui.screens.freedrive.FreeDriveViewModel";
    }
  }
}
