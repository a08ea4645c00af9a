/*
 * Registers NavigationViewModel for Hilt's view model lookup. BindsModule puts it into a ViewModel
 * map under its fully qualified class name, and KeyModule adds that same string to a string set.
 * The two literals must stay identical, and must match the class name, for the key to resolve.
 */
package net.ixdavel.blitzerde.views.navigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NavigationViewModel_HiltModules {
  private NavigationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("net.ixdavel.blitzerde.views.navigation.NavigationViewModel")
    public abstract ViewModel binds(NavigationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This string has to equal the StringKey used in BindsModule.
      return "net.ixdavel.blitzerde.views.navigation.NavigationViewModel";
    }
  }
}
