/*
 * Registers MenuViewModel with Dagger. BindsModule puts it into the ViewModel map under its fully
 * qualified class name, and KeyModule adds that same name to a string set.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.menu;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MenuViewModel_HiltModules {
  private MenuViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key and the KeyModule.provide string must stay identical.
     */
    @Binds
    @IntoMap
    @StringKey("net.ixdavel.blitzerde.miniapp.ui.screens.menu.MenuViewModel")
    public abstract ViewModel binds(MenuViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "net.ixdavel.blitzerde.miniapp.ui.screens.menu.MenuViewModel";
    }
  }
}
