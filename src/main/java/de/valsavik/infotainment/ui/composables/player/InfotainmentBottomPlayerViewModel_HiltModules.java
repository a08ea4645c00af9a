/*
 * Registers InfotainmentBottomPlayerViewModel under its class key in two maps. BindsModule exposes
 * the view model as a ViewModel, and KeyModule adds a true entry under the same key.
 */
package de.valsavik.infotainment.ui.composables.player;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InfotainmentBottomPlayerViewModel_HiltModules {
  private InfotainmentBottomPlayerViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(InfotainmentBottomPlayerViewModel.class)
    public abstract ViewModel binds(InfotainmentBottomPlayerViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Both modules key on the same class, and the LazyMapKey holders spell out that class's name
     * as a string.
     */
    @Provides
    @IntoMap
    @LazyClassKey(InfotainmentBottomPlayerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
