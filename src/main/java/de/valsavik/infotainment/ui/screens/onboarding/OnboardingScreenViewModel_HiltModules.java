/*
 * Adds OnboardingScreenViewModel to Hilt's view model maps through two Dagger modules. BindsModule
 * maps the class key to the view model, typed as ViewModel. KeyModule maps the same class key to
 * true in a Boolean map.
 */
package de.valsavik.infotainment.ui.screens.onboarding;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OnboardingScreenViewModel_HiltModules {
  private OnboardingScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OnboardingScreenViewModel.class)
    public abstract ViewModel binds(OnboardingScreenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OnboardingScreenViewModel.class)
    public static boolean provide() {
      // The value is a constant; this entry matters for the class key it adds to the map.
      return true;
    }
  }
}
