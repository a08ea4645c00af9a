/*
 * Registers ReportDrawerViewModel in two multibinding maps that are both keyed lazily by its
 * class. BindsModule maps the key to the instance, typed as a ViewModel. KeyModule maps the same
 * key to true, marking the class as present.
 */
package com.ellavio.blitzerde.activity.main.drawer.report;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportDrawerViewModel_HiltModules {
  /**
   * The private constructor keeps this holder of the two nested modules from being instantiated
   * from outside.
   */
  private ReportDrawerViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReportDrawerViewModel.class)
    public abstract ViewModel binds(ReportDrawerViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportDrawerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
