/*
 * Registers FloatingPlayerViewModel in two Dagger map bindings under the same class key.
 * BindsModule maps the key to the view model as a ViewModel, and KeyModule maps it to true. The
 * outer class has a private constructor and exists only to hold the modules.
 */
package de.valsavik.infotainment.ui.composables.player;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FloatingPlayerViewModel_HiltModules {
  private FloatingPlayerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FloatingPlayerViewModel.class)
    public abstract ViewModel binds(FloatingPlayerViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FloatingPlayerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
