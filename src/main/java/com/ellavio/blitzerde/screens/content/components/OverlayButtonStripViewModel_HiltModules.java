/*
 * Contributes OverlayButtonStripViewModel to two class-keyed maps. BindsModule binds the instance
 * as a ViewModel value, and KeyModule stores a constant true under the same key. LazyClassKey keys
 * both maps by class name rather than by a loaded Class object.
 */
package com.ellavio.blitzerde.screens.content.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OverlayButtonStripViewModel_HiltModules {
  private OverlayButtonStripViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OverlayButtonStripViewModel.class)
    public abstract ViewModel binds(OverlayButtonStripViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OverlayButtonStripViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
