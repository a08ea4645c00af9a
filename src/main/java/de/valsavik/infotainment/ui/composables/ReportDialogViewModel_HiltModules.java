/*
 * Registers ReportDialogViewModel under its class key in two maps. BindsModule maps that key to
 * the view model, typed as ViewModel. KeyModule maps the same key to true.
 */
package de.valsavik.infotainment.ui.composables;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportDialogViewModel_HiltModules {
  /**
   * The private constructor means this class only groups the two nested modules.
   */
  private ReportDialogViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ReportDialogViewModel.class)
    public abstract ViewModel binds(ReportDialogViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * The value is always true; what this binding adds is an entry under the class key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ReportDialogViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
