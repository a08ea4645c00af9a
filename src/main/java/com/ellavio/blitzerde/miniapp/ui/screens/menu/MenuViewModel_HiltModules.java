/*
 * Declares two Dagger modules for MenuViewModel. One binds the view model into a ViewModel map
 * under its fully qualified class name. The other adds the same class name to a string set for
 * Hilt, so keep the two literals in step.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.menu;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MenuViewModel_HiltModules {
  /**
   * Prevents instantiation of the enclosing namespace class.
   */
  private MenuViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.ellavio.blitzerde.miniapp.ui.screens.menu.MenuViewModel")
    public abstract ViewModel binds(MenuViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ellavio.blitzerde.miniapp.ui.screens.menu.MenuViewModel";
    }
  }
}
