/*
 * Declares two Dagger modules that register WarningBarViewModel under a lazy class key.
 * BindsModule puts the view model, typed as ViewModel, into a map under that key. KeyModule puts
 * true under the same key, so the key set of its map lists the registered view model classes.
 */
package com.ellavio.blitzerde.screens.content.components.warningbar;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "cast",
    "deprecation"
})
public final class WarningBarViewModel_HiltModules {
  private WarningBarViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WarningBarViewModel.class)
    public abstract ViewModel binds(WarningBarViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WarningBarViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
