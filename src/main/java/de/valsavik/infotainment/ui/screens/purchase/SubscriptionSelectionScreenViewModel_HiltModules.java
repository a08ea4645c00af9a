/*
 * Adds SubscriptionSelectionScreenViewModel to Hilt's view model maps through two Dagger modules.
 * BindsModule maps the class key to the view model, typed as ViewModel. KeyModule maps that same
 * class key to true in a Boolean map.
 */
package de.valsavik.infotainment.ui.screens.purchase;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SubscriptionSelectionScreenViewModel_HiltModules {
  private SubscriptionSelectionScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SubscriptionSelectionScreenViewModel.class)
    public abstract ViewModel binds(SubscriptionSelectionScreenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SubscriptionSelectionScreenViewModel.class)
    public static boolean provide() {
      // The value is constant; the entry contributes its class key to the Boolean map.
      return true;
    }
  }
}
