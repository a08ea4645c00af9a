/*
 * Registers ConfirmationViewModel with Dagger in two ways. BindsModule puts it into a map of
 * ViewModel bindings keyed by its fully qualified class name. KeyModule adds that same name to a
 * set of strings.
 */
package net.ixdavel.blitzerde.miniapp.ui.screens.confirmation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ConfirmationViewModel_HiltModules {
  private ConfirmationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The string key must match KeyModule.provide character for character, or the map entry and
     * the key set would name different entries.
     */
    @Binds
    @IntoMap
    @StringKey("net.ixdavel.blitzerde.miniapp.ui.screens.confirmation.ConfirmationViewModel")
    public abstract ViewModel binds(ConfirmationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "net.ixdavel.blitzerde.miniapp.ui.screens.confirmation.ConfirmationViewModel";
    }
  }
}
