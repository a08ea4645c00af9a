/*
 * Registers WarningBarViewModel with Hilt's view-model maps through two Dagger modules.
 * BindsModule adds the injected instance as a ViewModel keyed by the class, and KeyModule adds a
 * true flag under the same class key.
 */
package com.ellavio.blitzerde.compose.components.warningbar;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WarningBarViewModel_HiltModules {
  private WarningBarViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WarningBarViewModel.class)
    public abstract ViewModel binds(WarningBarViewModel vm);
  }

  @dagger.Module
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
