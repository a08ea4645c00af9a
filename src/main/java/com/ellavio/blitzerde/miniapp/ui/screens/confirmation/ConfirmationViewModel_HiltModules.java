/*
 * Wires ConfirmationViewModel into Hilt with a pair of Dagger modules. BindsModule binds the view
 * model into a string-keyed map of ViewModel instances. KeyModule contributes the identical fully
 * qualified class name to a string set, so both literals must change together if the class moves.
 */
package com.ellavio.blitzerde.miniapp.ui.screens.confirmation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ConfirmationViewModel_HiltModules {
  /**
   * Private so the outer class serves only as a namespace for the two modules.
   */
  private ConfirmationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.ellavio.blitzerde.miniapp.ui.screens.confirmation.ConfirmationViewModel")
    public abstract ViewModel binds(ConfirmationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.ellavio.blitzerde.miniapp.ui.screens.confirmation.ConfirmationViewModel";
    }
  }
}
