/*
 * Registers AudioBottomSheetViewModel in two class-keyed Dagger maps. KeyModule contributes a
 * boolean flag recording that the class is present, and BindsModule maps the same key to the view
 * model itself as a ViewModel.
 */
package com.ellavio.blitzerde.audio.sheet;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AudioBottomSheetViewModel_HiltModules {
  /**
   * A private constructor keeps this holder from being instantiated.
   */
  private AudioBottomSheetViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AudioBottomSheetViewModel.class)
    public static boolean provide() {
      // Always true; only the presence of the key carries meaning.
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding: Dagger maps the class key to the injected view model without a method
     * body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AudioBottomSheetViewModel.class)
    public abstract ViewModel binds(AudioBottomSheetViewModel viewModel);
  }
}
