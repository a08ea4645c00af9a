/*
 * Registers WarningViewModel with Dagger. BindsModule maps its fully qualified class name to the
 * view model in the ViewModel map, and KeyModule adds the same name to a string set.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.warning;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class WarningViewModel_HiltModules {
  private WarningViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This string key must equal the value returned by KeyModule.provide.
     */
    @Binds
    @IntoMap
    @StringKey("net.ixdavel.blitzerde.miniapp.ui.screens.warning.WarningViewModel")
    public abstract ViewModel binds(WarningViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "net.ixdavel.blitzerde.miniapp.ui.screens.warning.WarningViewModel";
    }
  }
}
