/*
 * Declares two Dagger modules, both keyed by the ChannelScreenViewModel class. BindsModule enters
 * the view model into a map of ViewModel bindings, and KeyModule enters a true boolean under the
 * same key, so both maps hold an entry for this class.
 */
package de.valsavik.infotainment.ui.screens.channel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChannelScreenViewModel_HiltModules {
  private ChannelScreenViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChannelScreenViewModel.class)
    public abstract ViewModel binds(ChannelScreenViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChannelScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
