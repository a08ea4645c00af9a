/*
 * Registers MainViewModel under its class name. One module adds the name to a string set, and the
 * other binds the class into a ViewModel map under the same key.
 */
package net.ixdavel.blitzerde.activity.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the StringKey on binds below, so that both entries name the same view model.
      return "net.ixdavel.blitzerde.activity.main.MainViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("net.ixdavel.blitzerde.activity.main.MainViewModel")
    public abstract ViewModel binds(MainViewModel vm);
  }
}
