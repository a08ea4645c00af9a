/*
 * Registers SettingsScreenViewModel under its class key in two Dagger map multibindings:
 * BindsModule maps the key to the view model as a ViewModel, and KeyModule maps the same key to
 * true, so the class can be known without being constructed.
 */
package de.valsavik.infotainment.ui.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SettingsScreenViewModel_HiltModules {
  private SettingsScreenViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed; Dagger reuses the view model's own binding for this entry.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SettingsScreenViewModel.class)
    public abstract ViewModel binds(SettingsScreenViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SettingsScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
