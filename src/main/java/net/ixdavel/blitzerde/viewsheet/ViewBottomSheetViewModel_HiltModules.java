/*
 * Registers ViewBottomSheetViewModel with Hilt's view model lookup. BindsModule puts the view
 * model into the map of ViewModel bindings, keyed by its class name string. KeyModule adds the
 * identical string to a set of keys, and that shared literal is what links the key to the map
 * entry.
 */
package net.ixdavel.blitzerde.viewsheet;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ViewBottomSheetViewModel_HiltModules {
  private ViewBottomSheetViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("net.ixdavel.blitzerde.viewsheet.ViewBottomSheetViewModel")
    public abstract ViewModel binds(ViewBottomSheetViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "net.ixdavel.blitzerde.viewsheet.ViewBottomSheetViewModel";
    }
  }
}
