/*
 * Registers MiniAppContainerViewModel with Hilt through two Dagger modules. BindsModule puts the
 * view model into a ViewModel map keyed by its fully qualified class name. KeyModule adds that
 * same name to a set of strings, and the two literals must stay identical.
 */
package com.ellavio.blitzerde.miniapp.ui.container;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MiniAppContainerViewModel_HiltModules {
  /**
   * The private constructor keeps this holder class from being instantiated.
   */
  private MiniAppContainerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerViewModel")
    public abstract ViewModel binds(MiniAppContainerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ellavio.blitzerde.miniapp.ui.container.MiniAppContainerViewModel";
    }
  }
}
