/*
 * Registers DebugSettingsViewModel in two Dagger maps under a lazy class key. BindsModule supplies
 * the instance typed as ViewModel, and KeyModule supplies true under the same key.
 */
package com.ellavio.blitzerde.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DebugSettingsViewModel_HiltModules {
  private DebugSettingsViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(DebugSettingsViewModel.class)
    public abstract ViewModel binds(DebugSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(DebugSettingsViewModel.class)
    public static boolean provide() {
      // Always true; the map entry acts as a presence flag for this key.
      return true;
    }
  }
}
