/*
 * Registers MiniAppContainerViewModel with Hilt's view model support. BindsModule adds the view
 * model to a map keyed by its class-name string. KeyModule adds the same string to a set of known
 * keys.
 */
package net.ixdavel.blitzerde.miniapp.ui.container;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MiniAppContainerViewModel_HiltModules {
  private MiniAppContainerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The StringKey value must equal the string KeyModule returns, or the view model's key will
     * not match its map entry.
     */
    @Binds
    @IntoMap
    @StringKey(value = "net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerViewModel")
    public abstract ViewModel binds(MiniAppContainerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "net.ixdavel.blitzerde.miniapp.ui.container.MiniAppContainerViewModel";
    }
  }
}
