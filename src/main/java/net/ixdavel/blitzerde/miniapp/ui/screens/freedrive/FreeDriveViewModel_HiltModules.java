/*
 * Registers FreeDriveViewModel with Dagger. BindsModule adds it to the map of ViewModel bindings
 * keyed by its fully qualified class name, and KeyModule contributes that same name to a string
 * set.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.freedrive;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FreeDriveViewModel_HiltModules {
  private FreeDriveViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must stay identical to the string returned by KeyModule.provide below.
     */
    @Binds
    @IntoMap
    @StringKey("net.ixdavel.blitzerde.miniapp.ui.screens.freedrive.FreeDriveViewModel")
    public abstract ViewModel binds(FreeDriveViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "net.ixdavel.blitzerde.miniapp.ui.screens.freedrive.FreeDriveViewModel";
    }
  }
}
