/*
 * Registers PurchasePackagesScreenViewModel in two Dagger map bindings that use its class as key.
 * BindsModule binds the key to the view model typed as ViewModel, and KeyModule binds the same key
 * to true. The enclosing class only groups the modules and cannot be instantiated.
 */
package de.valsavik.infotainment.ui.screens.purchase;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PurchasePackagesScreenViewModel_HiltModules {
  private PurchasePackagesScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PurchasePackagesScreenViewModel.class)
    public abstract ViewModel binds(PurchasePackagesScreenViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PurchasePackagesScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
