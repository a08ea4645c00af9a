/*
 * Registers WarningViewModel with Hilt using two Dagger modules. BindsModule places it in a
 * ViewModel map keyed by the class's full name. KeyModule contributes that exact name to a string
 * set, so both literals must be edited together.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.warning;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class WarningViewModel_HiltModules {
  /**
   * Private, since the class exists only to group its modules.
   */
  private WarningViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.ellavio.blitzerde.miniapp.ui.screens.warning.WarningViewModel")
    public abstract ViewModel binds(WarningViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ellavio.blitzerde.miniapp.ui.screens.warning.WarningViewModel";
    }
  }
}
