/*
 * Registers SearchBottomSheetViewModel in two Dagger map bindings keyed by its class. BindsModule
 * maps the key to the view model exposed as a ViewModel, and KeyModule maps the same key to true.
 * The outer class cannot be instantiated and only holds the modules.
 */
package com.ellavio.blitzerde.screens.map.search;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SearchBottomSheetViewModel_HiltModules {
  private SearchBottomSheetViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SearchBottomSheetViewModel.class)
    public abstract ViewModel binds(SearchBottomSheetViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SearchBottomSheetViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
